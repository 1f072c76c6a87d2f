/*
 * Builds a modal coin-shop popup with two panels on one layer: a grid of five coin packages and a
 * single-package purchase card, switched by setContents according to which. One button group
 * routes all presses to actionPerformed. Purchase, confirm and exit presses first play the
 * shrink-out motion. When that motion finishes, onMotionFinish forwards the stored event to the
 * owning listener and marks the layer for re-entry, which cycle then plays. While a
 * customer-service layer is open, input and cycling go to it instead, until an event with id 111
 * closes it.
 */
package com.raldador.tar.xui.components;

import a5game.client.A5GameState;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.motion.XBitmapLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.widget.Toast;

import com.raldador.tar.data.UserDataNew;
import com.raldador.tar.pay.RaldadorPay;
import com.raldador.tar.service.Utils;
import com.raldador.tools.ScreenManager;

import java.util.ArrayList;

public class BuyCoinsLayer extends XNode implements A5GameState,  
		XActionListener, XMotionDelegate{
	/**
	 * Index of the package to show: 0 to 5 selects a purchase card from the price tables, and 6
	 * shows the package grid. cycle compares it with count to notice changes.
	 */
	int which;
	/**
	 * Per-package first-purchase flags passed to each BuyCoinsItem. init overwrites entries 2 to 4
	 * from the stored first-buy flag, so entries 0 and 1 stay false and entry 5 stays true.
	 */
	boolean[] bFristBuys ={false, false, true, true, true, true};
	
	
	/**
	 * Parallel by index to coinsNums. Because the array is static, the price change init makes for
	 * pay type 16 also applies to every later instance.
	 */
	public static int[] rmbNums = {  2, 6, 10, 14, 29, 50}; //人民币价格
	/**
	 * Coin amount per package. actionPerformed checks these against the 2,000,000 coin cap, and
	 * moneyID and giftMoneyID return indices into this table.
	 */
	public static int[] coinsNums = {
		 40000, 126000, 220000,345000, 720000, 1280000
	}; 

	//常规界面元素
	XButton closeButton;
	XButton exitButton;
	XButton[] buyCoinButtons;
	XButton sureButton;
	
	XSprite bgSprite;
	XSprite titleItemSprite;
	XSprite contentSprite;
	XSprite fristBuySprite;
	XSprite coinSprite;
	
	XBitmapLabel coinNum;
	XBitmapLabel goldNum;
	
	XSprite textSprite;
	XSprite anZhijieSprite;
	XSprite jfBGSprite;		//计费点的整体背景

	private KefuShowLayer kefuLayer;
	private final int STATE_NORMAL = 0;
	private final int STATE_KEFUSHOW = 1;
	private int state;
	private XButton kefuBtn;
	private XButton kefuBtn1;
	
	BuyCoinsItem[] buyCoinsOnBtnSprites;
	XButtonGroup btnGroup;
	float w; 
	float h;
	int count;
	XActionListener listener;
	/**
	 * Nodes of the single-package card; setContents shows or hides them as one block.
	 */
	ArrayList<XNode> jifeidianNodes;
	/**
	 * Nodes of the package grid, always toggled opposite to jifeidianNodes.
	 */
	ArrayList<XNode> buyCoinNodes;
	
	public BuyCoinsLayer(XActionListener listener){
		w = ScreenManager.sharedScreenManager().getWidth();
		h = ScreenManager.sharedScreenManager().getHeight();
		this.listener = listener;
		
		init();
	}
	
	public BuyCoinsLayer(XActionListener listener, int which){
		w = ScreenManager.sharedScreenManager().getWidth();
		h = ScreenManager.sharedScreenManager().getHeight();
		this.listener = listener;
		this.which = which;
		// Stores the chosen package in shared user data so that other code reads the same index
		// the card displays.
		UserDataNew.instance().realMoneyId = which;
		init();
	}

	public void init() {
		super.init();

		// This writes to the static table, so it overrides prices 3 and 4 for the whole process,
		// not only for this layer.
		if(RaldadorPay.PAY_TYPE==16){
			rmbNums[3]=15;
			rmbNums[4]=30;
		}
		
		inOutIndex = 0;
		XMotionInterval[] xx = {
				new XScaleTo(0.06f,1.0f),
				new XScaleTo(0.06f,0.9f),
				new XScaleTo(0.06f,1.0f)
		};
		// onMotionFinish recognises motions by identity, so the entrance and exit must run these
		// exact instances held in inTo and outTo.
		inTo = new XScaleTo(0.06f,1.0f);
		inTo.setDelegate(this);
		
		outTo = new XScaleTo(0.1f,0.5f);
		outTo.setDelegate(this);
		
		// Every button of both panels is registered in this one group. handleEvent feeds it input
		// only in the normal state.
		btnGroup = new XButtonGroup();
		buyCoinNodes = new ArrayList<XNode>();
		jifeidianNodes = new ArrayList<XNode>();
		
		//创建计费点
		bgSprite = new XSprite("UI/jifei_bg0.png");
		float dx = w / 2 ;
		float dy = h / 2 ;
		this.addChild(bgSprite);
		bgSprite.setPos(dx , dy);
		buyCoinNodes.add(bgSprite);
		
		titleItemSprite = new XSprite("UI/jifei_titleitem.png");
		this.addChild(titleItemSprite);
		dx = w / 2  + titleItemSprite.getWidth() * 0.15f;
		dy = h / 2 -  bgSprite.getHeight() / 2 + titleItemSprite.getHeight() / 4 -4 ;
		titleItemSprite.setPos(dx, dy);
		buyCoinNodes.add(titleItemSprite);
		
		coinSprite = new XSprite("UI/jifei_coin.png");
		this.addChild(coinSprite);
		dx = w / 2 + bgSprite.getWidth() / 4 - coinSprite.getWidth() / 2 ;
		dy = h / 2 + bgSprite.getHeight() / 2 - coinSprite.getHeight() ;
		coinSprite.setPos(dx, dy);
		buyCoinNodes.add(coinSprite);
		
		coinNum = new XBitmapLabel(UserDataNew.instance().getGold(), XTextureCache.getInstance().getBitmap("UI/jifei_num.png"));
		this.addChild(coinNum);
		dx = w / 2 + bgSprite.getWidth() / 4 + coinSprite.getWidth() / 2 + coinNum.getWidth() / 3 ;
		dy = h / 2 + bgSprite.getHeight() / 2 - coinSprite.getHeight() - coinNum.getHeight() / 2; 
		coinNum.setPos(dx, dy);
		buyCoinNodes.add(coinNum);
		
		Bitmap[] bbs0 = new Bitmap[3];
		bbs0[0] = XTextureCache.getInstance().getBitmap("UI/jifei_exit_btn0.png");
		exitButton =  XButton.createImgsButton(bbs0);
		exitButton.init();
		dx = w / 2 - exitButton.getWidth() / 2 ;
		dy = h / 2 + bgSprite.getHeight() / 2 - exitButton.getHeight() * 1.1f ;
		exitButton.setActionListener(this);
		// Command 4116 marks an exit. The event reaches the listener only after the out motion
		// finishes.
		exitButton.setCommand(4116);
		this.addChild(exitButton);
		btnGroup.addButton(exitButton);
		exitButton.setPos(dx, dy);
		buyCoinNodes.add(exitButton);
		
		//创建5个金币按钮
		buyCoinButtons = new XButton[5];
		buyCoinsOnBtnSprites = new BuyCoinsItem[5];
		for ( int i = 0; i < buyCoinButtons.length; i++){
			// Packages from index 2 up show as first-purchase offers only while the stored
			// first-buy flag is false.
			if (i >= 2){
				bFristBuys[i] =  !UserDataNew.instance().bFirstBuys[0];
			}
			// gold_addition is read one index ahead of the package index, so package 0 uses entry
			// 1.
			buyCoinsOnBtnSprites[i] = new BuyCoinsItem(rmbNums[i], RaldadorPay.gold_addition[i+1], coinsNums[i], bFristBuys[i]);
			buyCoinButtons[i] = XButton.createSpriteButton(buyCoinsOnBtnSprites[i]);
			buyCoinButtons[i].init();
			this.addChild(buyCoinButtons[i]);
			btnGroup.addButton(buyCoinButtons[i]);
			buyCoinButtons[i].setActionListener(this);
			// All five packages share command 4123 with sureButton. actionPerformed stores the
			// chosen index in realMoneyId before the event is forwarded.
			buyCoinButtons[i].setCommand(4123);
			UserDataNew.instance().layerPayId = 1002;
			buyCoinNodes.add(buyCoinButtons[i]);
			// Indices 0 and 1 form the top row, and indices 2 to 4 form the bottom row. The bottom
			// row's x has no half-width term, and its columns restart from 0 at i = 2.
			if ( i / 2 == 0){
				dx = w / 4.0f + 12 + ( buyCoinButtons[i].getWidth() + 10) * i + buyCoinButtons[i].getWidth() / 2;
				dy = h / 2 - buyCoinButtons[i].getHeight() / 2 - 8.0f;
				buyCoinButtons[i].setPos(dx, dy);
				// The touch area is anchored at the button's top-left corner, found by subtracting
				// half its size from the centre position.
				buyCoinButtons[i].setCustomTouchPos((int)(dx - buyCoinButtons[i].getWidth() / 2) , (int)(dy - buyCoinButtons[i].getHeight() / 2));
			}else{
				dx = w / 4.0f + 12 + ( i - 2) * ( buyCoinButtons[i].getWidth() + 10) ;
				dy = h / 2 + buyCoinButtons[i].getHeight() / 2 - 2.0f  ;
				buyCoinButtons[i].setPos(dx, dy);
				buyCoinButtons[i].setCustomTouchPos((int)(dx - buyCoinButtons[i].getWidth() / 2) , (int)(dy - buyCoinButtons[i].getHeight() / 2));
			}
		}
		
		jfBGSprite = new XSprite("UI/jifei_bg1.png");
		dx = w / 2 ;
		dy = h / 2 ;
		this.addChild(jfBGSprite);
		jfBGSprite.setPos(dx , dy);
		jifeidianNodes.add(jfBGSprite);
		
		anZhijieSprite = new XSprite("UI/role17.png");
		anZhijieSprite.setScale(0.72f);
		dx = w / 2 - (jfBGSprite.getWidth() - anZhijieSprite.getWidth()) / 2;
		dy = h / 2 - 62f + (jfBGSprite.getHeight() - anZhijieSprite.getHeight()) / 2 ;
		this.addChild(anZhijieSprite);
		anZhijieSprite.setPos(dx, dy);
		jifeidianNodes.add(anZhijieSprite);
		
		contentSprite = new XSprite("UI/jifei_getgold.png");
		dx = w / 2  + contentSprite.getWidth() / 2;
		dy = h / 2 ;
		this.addChild(contentSprite);
		contentSprite.setPos(dx, dy);
		jifeidianNodes.add(contentSprite);
		
		fristBuySprite = new XSprite("UI/vip_shouchong.png");
		dx = w / 2 - jfBGSprite.getWidth() / 2 + fristBuySprite.getWidth() / 3 + 2 ;
		dy = h / 2 + jfBGSprite.getHeight() / 2 - fristBuySprite.getHeight() / 2 + 2 ;
		fristBuySprite.setPos(dx, dy);
		
		textSprite = new XSprite("UI/jifei_introgold.png");
		dx = fristBuySprite.getPosX() + fristBuySprite.getWidth() / 4 + textSprite.getWidth() / 2 + 10 ;
		dy = fristBuySprite.getPosY() + 4 ;
		
		this.addChild(textSprite);
		textSprite.setPos(dx, dy);
		jifeidianNodes.add(textSprite);
		
		//创建特价的金额
		XSprite rmb29 = new XSprite("UI/jifei_29.png");
		rmb29.setAnchorPoint(0, 1);
		rmb29.setPos(w / 2 - jfBGSprite.getWidth() / 2 + 4 , h / 2 + jfBGSprite.getHeight() / 2 - fristBuySprite.getHeight() + 17 );
		this.addChild(rmb29);
		jifeidianNodes.add(rmb29);
		
		this.addChild(fristBuySprite);
		jifeidianNodes.add(fristBuySprite);
		
		Bitmap[] bbs1 = new Bitmap[3];
		bbs1[0] = XTextureCache.getInstance().getBitmap("UI/prop_sure_n.png");
		sureButton = XButton.createImgsButton(bbs1);
		dx = w / 2 + jfBGSprite.getWidth() / 2 - sureButton.getWidth() * 1.2f;
		dy = h / 2 + jfBGSprite.getHeight() / 2 - sureButton.getHeight() * 1.15f + 5 ;
		this.addChild(sureButton);
		sureButton.setActionListener(this);
		sureButton.setCommand(4123);
		btnGroup.addButton(sureButton);
		sureButton.setPos(dx, dy);
		jifeidianNodes.add(sureButton);
		
		// Invisible 50×50 hit area at the card's top-right corner. It has no command, and
		// actionPerformed recognises it by identity.
		closeButton = XButton.createNoImgButton((int)(w / 2 + jfBGSprite.getWidth() / 2 - 50), (int)(h / 2 - jfBGSprite.getHeight() / 2), 50, 50);
		closeButton.init();
		this.addChild(closeButton);
		btnGroup.addButton(closeButton);
		closeButton.setActionListener(this);
		jifeidianNodes.add(closeButton);
			
		goldNum = new XBitmapLabel(0, XTextureCache.getInstance().getBitmap("UI/jifei_coins_num1.png"));
		dx = w / 2 + contentSprite.getWidth() / 2;
		dy = h / 2 + goldNum.getHeight() / 2;
		this.addChild(goldNum);
		goldNum.setPos(dx, dy);
		jifeidianNodes.add(goldNum);
		
		XSprite jinbiziSprite = new XSprite("UI/jifei_jinbizi.png");
		this.addChild(jinbiziSprite);
		dx = w / 2 + contentSprite.getWidth() / 2 + jinbiziSprite.getWidth() + jinbiziSprite.getWidth() / 2;
		dy = h / 2 + goldNum.getHeight();
		jinbiziSprite.setPos(dx, dy);
		jifeidianNodes.add(jinbiziSprite);
		
		// Seeding count with which lets cycle detect later changes to which, such as the close
		// button setting it to 6.
		count = which;
		
		//客服按钮
		Bitmap[] btnBmp = new Bitmap[1];
		btnBmp[0] = XTextureCache.getInstance().getBitmap("UI/button_kefu.png");
		this.kefuBtn = XButton.createImgsButton(btnBmp);
		kefuBtn.setPos(w / 2 - 250, h / 2 - 152);
		kefuBtn.setActionListener(this);
		this.addChild(kefuBtn);
		// Starts hidden, and setContents hides both service buttons again whichever panel it
		// shows.
		kefuBtn.setVisible(false);
		btnGroup.addButton(kefuBtn);
		jifeidianNodes.add(kefuBtn);
		
		
		//平台上的客服按钮
		kefuBtn1 = XButton.createImgsButton(btnBmp);
		kefuBtn1.setPos(w / 2 - 319, h / 2 - 175);
		kefuBtn1.setActionListener(this);
		this.addChild(kefuBtn1);
		buyCoinNodes.add(kefuBtn1);
		btnGroup.addButton(kefuBtn1);
		//设置状态
		state = STATE_NORMAL;
		// Must run after every node has been added to its list, because it sets visibility through
		// the lists.
		setContents(count);
		UiInToEff();
	}
	
	/**
	 * 进入动画
	 */
	private void UiInToEff(){
		// The layer starts at half size, shifted a quarter screen right and down, then scales to
		// full size and moves to the origin over 0.06 s. The out motion returns it to that same
		// quarter-screen offset.
		this.setScale(0.5f);
		this.setPos(w/4, h/4);
		this.runMotion(inTo);
		
		XMotion xx = new  XMoveTo(0.06f,0,0);
		this.runMotion(xx);
	}
	/**
	 * 退出动画
	 */
	private void UiOutToEff(){
		this.runMotion(outTo);
		
		XMotion xx = new  XMoveTo(0.1f,w/4,h/4);
		this.runMotion(xx);
	}

	XMotion inTo;
	XMotion outTo;
	/**
	 * 进出动画状态，0无，1进入动画完成，2退出动画完成
	 */
	int inOutIndex;
	/**
	 * For i = 6 this shows the package grid. For any other i it shows the card for package i with
	 * coinsNums[i]. Packages 0 and 1 never show the first-purchase badge; higher ones show it only
	 * before the first purchase. An i below 0 or above 6 indexes past coinsNums.
	 */
	public void setContents(int i){
		
		if (i == 6){
			nodesVisible(buyCoinNodes, true);
			nodesVisible(jifeidianNodes, false);
			kefuBtn1.setVisible(false);
			kefuBtn.setVisible(false);
		}else{
			nodesVisible(buyCoinNodes, false);
			nodesVisible(jifeidianNodes, true);
			goldNum.setNum(coinsNums[i]);
			kefuBtn1.setVisible(false);
			kefuBtn.setVisible(false);
			if (i < 2){
				fristBuySprite.setVisible(false);
				textSprite.setVisible(false);
			}else{
				if ( UserDataNew.instance().bFirstBuys[0]){
					fristBuySprite.setVisible(false);
					textSprite.setVisible(false);
				}else{
					fristBuySprite.setVisible(true);
					textSprite.setVisible(true);
				}
			}
		}
	}
	
	public void nodesVisible(ArrayList<XNode> nodes, boolean bVisible){
		for ( int j = 0; j < nodes.size(); j++){
			((XNode)(nodes.get(j))).setVisible(bVisible);
		}
	}

	/**
	 * Event held while the out motion plays; onMotionFinish forwards it when outTo completes.
	 */
	XActionEvent pendingEvent;
	public void actionPerformed(XActionEvent e) {
		Object object = e.getSource();
		for (int i = 0; i < buyCoinButtons.length; i++){
			if (object == buyCoinButtons[i]){
				// Refuses a purchase that would push gold past 2,000,000. For example, with
				// 1,900,000 held, package 1 (126,000) gives 2,026,000 and is refused. The toast is
				// posted to the activity's UI thread, as Android requires for toasts.
				if ( UserDataNew.instance().getGold() + coinsNums[i]> 2000000 ){
					Utils.getActivity().runOnUiThread(new Runnable() { 
				        
			            @Override
			            public void run() {
			                Toast.makeText(Utils.getActivity(), "购买失败，金币已达到上限", Toast.LENGTH_SHORT).show();
			            }
			        });
					return;
				}
				UserDataNew.instance().realMoneyId = i;
				pendingEvent = e;
				Log.e("购买金币按钮", "按钮" + i);
				// The purchase event reaches the listener only after the out motion ends.
				UiOutToEff();
			}
		}

		
		if (object == sureButton){
			UiOutToEff();
			pendingEvent = e;
		}
		
		if (object == exitButton){
			UiOutToEff();
			pendingEvent = e;
		}
		
		// Switches to the package grid: cycle sees which differ from count and calls
		// setContents(6), while the entrance motion replays.
		if (object == closeButton){
			Log.e("购买金币按钮", "关闭金币不足按钮");
			which = 6;
			UiInToEff();
			
		}
		if(object == kefuBtn){
			kefuLayer = new KefuShowLayer(this);
			this.addChild(kefuLayer);
			state = STATE_KEFUSHOW;
		}else if(object == kefuBtn1){
			kefuLayer = new KefuShowLayer(this);
			this.addChild(kefuLayer);
			state = STATE_KEFUSHOW;
		}
		// Id 111 is checked on every event, whatever its source, and closes the service layer.
		if(e.getId() == 111){
			this.removeChild(kefuLayer);
			kefuLayer = null;
			state = STATE_NORMAL;
		}
	}

	@Override
	public void handleEvent(XMotionEvent event) {
		// Only one consumer gets input: the button group normally, the service layer while it is
		// open.
		if(state == STATE_NORMAL){
			btnGroup.handleEvent(event);
		}else if(state == STATE_KEFUSHOW){
			kefuLayer.handleEvent(event);
		}
	}

	@Override
	public void cycle() {
		if (state == STATE_NORMAL){
			// Applies a change of which on the game loop rather than inside the action handler.
			if ( count != which ){
				count = which;
				setContents(count);
			}
			
			// After the out motion has finished and the event has been forwarded, the layer plays
			// its entrance again.
			if (inOutIndex == 2){
				inOutIndex = 0;
				UiInToEff();
			}
			
			if ( btnGroup != null){
				btnGroup.cycle();
			}
		}else if(state == STATE_KEFUSHOW){
			kefuLayer.cycle();
		}
	}

	@Override
	public void draw(Canvas c, Paint p) {
		/**
		 * 遮罩层
		 */
		XTool.fillRect(c, -w-w/2, -h-h/2, w*3+w/2, h*3+h/2, 0xff000000, 0.6f);
		super.draw(c, p);
	}
	
	/**
	 * Ignores its argument and always returns coinsNums.length - 2, which is 4.
	 */
	public static int moneyID(int discout){
		int pos = coinsNums.length-2;
		return pos;
	}
	
	/**
	 * Returns the first index from 3 to length - 2 whose coin amount exceeds discout, else length
	 * - 2. For example, 300,000 gives 3; 500,000 gives 4 because 345,000 is not above it; and
	 * 1,000,000 matches nothing and falls back to 4.
	 */
	public static int giftMoneyID(int discout){
		int pos = coinsNums.length-2;
		for(int i = 3;i<coinsNums.length-1;i++){
			if(discout<coinsNums[i]){
				pos =i;
				break;
			}
		}
		return pos;
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		if (motion == inTo){
			inOutIndex = 1;
		}
		
		// Forwards the deferred event first, then sets inOutIndex to 2 so the next cycle replays
		// the entrance.
		if (motion == outTo){
			listener.actionPerformed(pendingEvent);
			inOutIndex = 2;
		}
	}
	
}
