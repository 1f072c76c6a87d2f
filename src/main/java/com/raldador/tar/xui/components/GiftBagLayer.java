/*
 * Shows a gift offer for one car, drawn over a dimmed screen. init reads the car's cost from
 * GameConfig, compares it with the player's gold, and lays out the background, the buttons, the
 * title animation, a price row with a number label, the car image, its level badge and its name,
 * plus a hidden kefu button. When gold is short, init stores a money id for the shortfall and may
 * add extra images and shift the price row. Pressing get checks gold again. If the player can pay,
 * payCallBack unlocks the car, gives the rewards for the gift tier, takes the car's cost, saves
 * and notifies the listener. If not, the listener receives event 8291. The state field decides
 * whether input and ticks go to the button group or to kefuLayer.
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
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotionInterval;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.raldador.tar.data.GameConfig;
import com.raldador.tar.data.UserDataNew;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

public class GiftBagLayer extends XNode implements A5GameState, XActionListener
{
	XSprite bgSprite1;
	XSprite text0Sprite;
	XSprite text1Sprite;
	XSprite text2Sprite;
	XSprite text3_0Sprite;
	XSprite text3_1Sprite;
	XLabelAtlas goldNumLabel0;
	XLabelAtlas goldNumLabel1;
	XSprite carSprite;
	XButton exitButton;
	XButton getButton;
	XAnimationSprite titleBarXAS;

	XButtonGroup btnGroup;
	float screenWidth = ScreenManager.sharedScreenManager().getWidth();
	float screenHeight = ScreenManager.sharedScreenManager().getHeight();
	/**
	 * Chooses the background and exit-button images, and the reward tier in payCallBack.
	 */
	int giftBagNum;
	/**
	 * Index into both GameConfig carTypes and UserDataNew carInfos.
	 */
	int carID;

	/**
	 * Filled in from the car's cost once, in init.
	 */
	int needGoldNum;
	/**
	 * 玩家金币不足以购买该车时为true
	 */
	boolean bNeedGold;

	private XActionListener listener;

	public GiftBagLayer(XActionListener listener, int giftBagNum,
			int cardID)
	{
		this.giftBagNum = giftBagNum;
		// Car 6 always uses gift tier 2, whatever giftBagNum was passed in.
		if(cardID == 6)
		{
			this.giftBagNum = 2;
		}
		this.carID = cardID;
		this.listener = listener;

		init();
	}

	/**
	 * carID keeps its default of 0 here, so init lays out the panel for car 0.
	 */
	public GiftBagLayer(XActionListener listener, int giftBagNum)
	{

		this.giftBagNum = giftBagNum;
		this.listener = listener;

		init();
	}

	public void init()
	{
		super.init();
		UserDataNew.instance().layerPayId = 1001;
		float fX, fY;
		String s0 = "UI/", s1 = ".png";
		fX = screenWidth / 2.0f;
		fY = screenHeight / 2.0f;

		needGoldNum = GameConfig.instance().carTypes.get(carID).cost;
		// For example, a cost of 300000 with 100000 gold sets bNeedGold to true.
		bNeedGold = UserDataNew.instance().getGold() < needGoldNum;
		
		btnGroup = new XButtonGroup();

		bgSprite1 = new XSprite(s0 + "giftbag_bg1_"
				+ (giftBagNum==2?2:0) + s1);
		addChild(bgSprite1); 
		fY = screenHeight / 2.0f - 18;
		bgSprite1.setPos(fX, fY);

		Bitmap btn[] = new Bitmap[3];
		btn[0] = XTextureCache.getInstance().getBitmap(
				s0 + "achi_libao_getbtn0.png");
		getButton = XButton.createImgsButton(btn);
		// Unlike the exit button, the get button comes to this layer first, so the gold check can
		// run.
		getButton.setActionListener(this);
		getButton.setCommand(4123);
		getButton.init();
		// Uses fixed offsets of 324 and 205 from the screen centre, not the background's size. For
		// an 800×480 screen and a 100×50 button: x = 400 + 324 - 100 - 30 = 594 and y = 240 + 205
		// - 50 - 15 = 380.
		fX = screenWidth / 2.0f + 324 - getButton.getWidth() - 30;
		fY = screenHeight / 2.0f + 205 - getButton.getHeight() - 15;
		addChild(getButton);
		btnGroup.addButton(getButton);
		getButton.setPos(fX, fY);

		btn = new Bitmap[3];
		// Tiers below 2 use exit image 0; 2 and above use image 1.
		int num = giftBagNum < 2 ? 0 : 1;
		btn[0] = XTextureCache.getInstance().getBitmap(
				s0 + "giftbag_exitbtn0_" + num + s1);
		exitButton = XButton.createImgsButton(btn);
		exitButton.init();
		fX = screenWidth / 2.0f + 324 - exitButton.getWidth();
		fY = screenHeight / 2.0f - 205;
		// Exit goes straight to the outside listener, with no closing motion.
		exitButton.setActionListener(listener);
		exitButton.setCommand(4118);
		addChild(exitButton);
		btnGroup.addButton(exitButton);
		exitButton.setPos(fX, fY);

		Bitmap btBtn[] = new Bitmap[1];
		btBtn[0] = XTextureCache.getInstance()
				.getBitmap("UI/anim/btguang.png");
		AnimationFile btAF = new AnimationFile();
		btAF.load("UI/anim/gifttittle.am");
		titleBarXAS = new XAnimationSprite(btAF, btBtn);
		fX = screenWidth / 2.0f - 33;
		fY = screenHeight / 2.0f - 205 + 18;
		addChild(titleBarXAS);
		titleBarXAS.getAnimationElement().startAnimation(0);
		titleBarXAS.setPos(fX, fY);

		text0Sprite = new XSprite("UI/gift_text0.png");
		fX = screenWidth / 2.0f - 233.7f;
		fY = screenHeight / 2.0f + 123.00001f + text0Sprite.getHeight();
		addChild(text0Sprite);
		text0Sprite.setPos(fX, fY);

		goldNumLabel0 = new XLabelAtlas(48, "UI/jifei_coins_num1.png",
				needGoldNum + "", 10);
		fX = text0Sprite.getPosX() + text0Sprite.getWidth() + 5;
		fY = screenHeight / 2.0f + 123.00001f + text0Sprite.getHeight();
		addChild(goldNumLabel0);
		goldNumLabel0.setPos(fX, fY);
		
		text3_0Sprite = new XSprite("UI/gift_text3.png");
		// text3_0 follows the gold label, overlapping its end by 10.
		fX = goldNumLabel0.getPosX() + goldNumLabel0.getWidth() - 10;
		fY = screenHeight / 2.0f + 123.00001f + text0Sprite.getHeight();
		addChild(text3_0Sprite);
		text3_0Sprite.setPos(fX, fY);
		
		if(bNeedGold)
		{
			// The shortfall picks the money id. For example, a cost of 300000 with 50000 gold
			// gives 250000; that is at least 220000, so the two extra images appear when
			// bFirstBuys[0] is false.
			int limitNum = needGoldNum - UserDataNew.instance().getGold();
			UserDataNew.instance().realMoneyId = BuyCoinsLayer.giftMoneyID(limitNum);
			if(!UserDataNew.instance().bFirstBuys[0]&&limitNum>=220000)
			{
				XSprite firstShouchong = new XSprite("UI/vip_shouchong.png");
				fX = screenWidth / 2.0f -270.6f;
				fY = screenHeight / 2.0f + 123.00001f + firstShouchong.getHeight()/2 - 3;
				firstShouchong.setPos(fX, fY);
				addChild(firstShouchong);
				
				XSprite firstShouchong2 = new XSprite("UI/vip_libao.png");
				firstShouchong2.setPos(firstShouchong.getPosX() + firstShouchong.getWidth()/2+firstShouchong2.getWidth()/2-25, 20+fY);
				addChild(firstShouchong2);
				
				// The whole price row moves 60 right and 15 up together, making room for the two
				// added images.
				text0Sprite.setPos(text0Sprite.getPosX()+60, text0Sprite.getPosY()-15);
				goldNumLabel0.setPos(goldNumLabel0.getPosX()+60, goldNumLabel0.getPosY()-15);
				text3_0Sprite.setPos(text3_0Sprite.getPosX()+60, text3_0Sprite.getPosY()-15);
				
			}
		}

		carSprite = new XSprite("UI/"
				+ GameConfig.instance().carTypes.get(carID).car_pic_index);
		addChild(carSprite);
		fX = screenWidth / 3.0f;
		fY = screenHeight / 2.0f;
		carSprite.setPos(fX, fY);

		XSprite carlevelSpr = new XSprite("UI/gift_level"
				+ GameConfig.instance().carTypes.get(carID).level
				+ ".png");
		int offsetX = -3;
		int offsetY = 8;
		// Levels above 12 replace the badge texture with carport_s.png and use offsets (-18, -3)
		// instead of (-3, 8).
		if (GameConfig.instance().carTypes.get(carID).level > 12)
		{
			offsetX = -18;
			offsetY = -3;
			carlevelSpr.setTexture(XTextureCache.getInstance().getBitmap(
					"UI/carport_s.png"));
		}
		// Puts the badge at the car sprite's lower-left: the car's left edge plus half the badge
		// width plus offsetX, and the car's bottom edge plus offsetY.
		carlevelSpr.setPos(fX - carSprite.getWidth() / 2
				+ carlevelSpr.getWidth() / 2 + offsetX, fY + carSprite.getHeight()
				/ 2 + offsetY);
		addChild(carlevelSpr);

		XSprite carName = new XSprite("UI/"
				+ GameConfig.instance().carTypes.get(carID).carName);
		fX = screenWidth / 3.0f - 20;
		// The name sits above the car, 1.3 name-heights above its top edge, and 20 left of the
		// car's x.
		fY = screenHeight / 2.0f - carSprite.getHeight() / 2
				- carName.getHeight() * 1.3f;
		carName.setPos(fX, fY);
		addChild(carName);
		
		// 客服按钮（默认隐藏）
		Bitmap kefumapArray[] = new Bitmap[1];
		kefumapArray[0] = XTextureCache.getInstance().getBitmap("UI/button_kefu.png");
		kefuBtn = XButton.createImgsButton(kefumapArray);
		kefuBtn.setPos(
				bgSprite1.getPosX()  - bgSprite1.getWidth()/2 + 30, 
				bgSprite1.getPosY()  - bgSprite1.getHeight()/2 + 10 + kefuBtn.getHeight()/2);
		kefuBtn.setActionListener(this);
		kefuBtn.setVisible(false);
		addChild(kefuBtn);
		// The button joins the group while hidden, so it is handled together with get and exit.
		btnGroup.addButton(kefuBtn);
		
		// The layer starts in the normal state, so the button group receives input.
		state = STATE_NORMAL;
	}
    
    /********************* STATE *******************/
    private final int STATE_NORMAL = 0;
    
    private final int STATE_KEFUSHOW = 1;
    
    private int state;
    
    /**
     * handleEvent and cycle call kefuLayer whenever state is STATE_KEFUSHOW, so it must be set
     * before that state is entered.
     */
    private KefuShowLayer kefuLayer;
    
    private XButton kefuBtn;
    
    public void actionPerformed(XActionEvent actionEvent)
    {
    	Object source = actionEvent.getSource();
		if(source == getButton)
    	{
			// Gold is read again at click time because it may have changed since init; if the
			// player is still short, only event 8291 is sent and nothing is bought.
			if(bNeedGold )
			{
				int needGoldNum = this.needGoldNum;
				int getGoldNum = UserDataNew.instance().getGold();
				Log.e("getGold:" + needGoldNum, "CustomPay--------");
				Log.e("needGoldNum:" + getGoldNum, "CustomPay--------");
				if(getGoldNum < needGoldNum)
				{
					XActionEvent ev = new XActionEvent(8291);
					listener.actionPerformed(ev);
				}
				else
				{
					payCallBack();
				}
			}
			else
			{
				payCallBack();
			}
    	}
    }
    
	public void showMagic(final float posX, final float posY)
	{
		// The layer is placed at the screen centre at scale 0; a scale motion to 1 and a move
		// motion to (0, 0) are then both started on it.
		setScale(0.0f);
		setPos(ScreenManager.sharedScreenManager().getCenterX(), ScreenManager
				.sharedScreenManager().getCenterY());
		
		XMotionInterval scaleto = new XScaleTo(
				0.3f,
				1.0f);
		XMotionInterval move = new XMoveTo(0.3f, 0.0f,0.f
		);
		runMotion(scaleto);
		runMotion(move );
	}
	
	public void handleEvent(XMotionEvent ev)
    {
    	// Input goes to the button group or to kefuLayer, never to both.
    	if(state == STATE_NORMAL)
    	{
    		btnGroup.handleEvent(ev);
    	}
    	else if(state == STATE_KEFUSHOW)
    	{
    		kefuLayer.handleEvent(ev);
    	}
    }
    
    public void cycle()
    {
    	// The title animation advances in both states.
    	titleBarXAS.cycle();
    	if(state == STATE_NORMAL)
    	{
    		btnGroup.cycle();
    	}
    	else if(state == STATE_KEFUSHOW)
    	{
    		kefuLayer.cycle();
    	}
    }
	
	public void payCallBack()
	{
		// The car is unlocked and also made the current car.
		UserDataNew.instance().carInfos[carID].unlocked = 1;
		{
			UserDataNew.instance().carIndex = carID;
		}
		// Tier 1 calls setGold(20000) and adds 10 missiles and 3 racing; tier 2 uses 60000, 20 and
		// 5. Both add one role card, and any other tier gets only the car.
		if (giftBagNum == 1)
		{
			UserDataNew.instance().rolesCard += 1;
			UserDataNew.instance().setGold(20000);
			UserDataNew.instance().addMissle(10);
			UserDataNew.instance().addRacing(3);
		}
		else if (giftBagNum == 2)
		{
			UserDataNew.instance().rolesCard += 1; 
			UserDataNew.instance().setGold(60000);
			UserDataNew.instance().addMissle(20);
			UserDataNew.instance().addRacing(5);
		}
		// 扣除该车的价格
		UserDataNew.instance().setGold(
				-GameConfig.instance().carTypes.get(carID).cost);
		// The saves are chained, and only the last one, saveRacing, is passed true.
		UserDataNew.instance().saveCarInfo(false).saveRoleCard(false).saveGoldNum(false)
		.saveMissle(false).saveCarIndex(false)
		.saveRacing(true);
		Debug.logd("devlog","giftbagLayer,payCallBack");
		// The listener is told with event 4124 only after everything has been saved.
		listener.actionPerformed(new XActionEvent(4124));
		Debug.logToServer("buyGift(" + giftBagNum + ")");
	}
    
    public void draw(Canvas c, Paint p)
    {
    	XTool.fillRect(c, 0, 0, screenWidth, screenHeight, Color.BLACK, 0.67f);
    	super.draw(c, p);
    }
}
