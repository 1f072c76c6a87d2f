/*
 * Shows a modal dialog for buying a quantity of one prop with coins. It starts at 10 units, and
 * the arrow buttons change the quantity between 1 and 98, updating the count and total price
 * labels. Confirm checks the total against the player's gold. If the gold is enough, it grants the
 * props, deducts the cost, saves and sends 4129 to the outer listener. Otherwise it sends 8291.
 * Cancel posts 4126 directly to the outer listener.
 */
package com.raldador.tar.components;

import a5game.client.A5GameState;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XBitmapLabel;
import a5game.motion.XColorRect;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.raldador.tar.data.G;
import com.raldador.tar.data.UserDataNew;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

public class BuyProp extends XNode implements A5GameState, XActionListener {
	/**
	 * Starting quantity, also used for the initial count and price labels.
	 */
	private static final int PROP_COUNT = 10;
    /**
     * Indexed directly by propID; only ids 1, 2 and 5 have an image here.
     */
    String[] IMAGE_PATH = { "", "UI/prop_racing.png",
            "UI/prop_missle.png", "", "",
            "UI/prop_hudun.png" };
	
	private XSprite bgSprite;
	
	private XButtonGroup buttonGroup;
	
	private XSprite propSprite;
	private XSprite numbgSprite;
	private XSprite coinbgSprite;
	private XSprite priceTextSprite;
	private XSprite buyTextSprite;
	private XButton reduceNumButton;
	private XButton addNumButton;
	private XButton sureButton;
	private XButton cancelButton;
	
	private XBitmapLabel coinNumBitmapLabel;
	private XBitmapLabel propNumBitmapLabel;
	
	private int propID;
	/**
	 * Kept within 1..98 by hiding the arrow buttons at those bounds.
	 */
	private int props = PROP_COUNT;
	private int propMoney = 0;
	private XActionListener listener;
	/**
	 * 
	 * @param listener : 最为回调监听
	 * @param propID : 购买道具的ID
	 */
	public BuyProp(XActionListener listener, int propID) {
		super();
		this.listener = listener;
		this.propID = propID;
		init();
	}

	@Override
	public void init() {
		super.init();

		buttonGroup = new XButtonGroup();
		
		int w = (int) ScreenManager.sharedScreenManager().getWidth();
		int h = (int) ScreenManager.sharedScreenManager().getHeight();

		// Full-screen black rectangle at 0.62 alpha that dims whatever lies behind the dialog.
		XColorRect bgColorRect = new XColorRect(0, 0, w, h, Color.BLACK);
		addChild(bgColorRect);
		bgColorRect.setAlpha(0.62f);

		bgSprite = new XSprite("UI/prop_bg.png");
		bgSprite.setPos(w >> 1, h >> 1);
		addChild(bgSprite);

		int bgX = (int) bgSprite.getPosX();
		int bgY = (int) bgSprite.getPosY();
		Debug.logd("zneil:prop", bgX+" : "+bgY);
		numbgSprite = new XSprite("UI/prop_num_bg.png");
		numbgSprite.setPos(bgX + 62, bgY - 35);
		addChild(numbgSprite);
		
		coinbgSprite = new XSprite("UI/prop_coin_bg.png");
		coinbgSprite.setPos(bgX + 90, bgY + 10);
		addChild(coinbgSprite);
		
		buyTextSprite = new XSprite("UI/prop_text_buy.png");
		buyTextSprite.setPos(bgX, bgY - 90);
		addChild(buyTextSprite);
		
		String imgPath = IMAGE_PATH[propID];
		Debug.logd("zneil", "propid: " + propID + imgPath);
		propSprite = new XSprite(imgPath);
		propSprite.setPos(bgX - 115, bgY - 12);
		addChild(propSprite);
		
		priceTextSprite = new XSprite("UI/prop_text_price.png");
		priceTextSprite.setPos(bgX - 10, bgY+10);
		addChild(priceTextSprite);
		
		// 减少按钮
		Bitmap[] reduceNumBitmaps = new Bitmap[3];
		reduceNumBitmaps[0] = XTextureCache.getInstance().getBitmap("UI/prop_left_n.png");
		reduceNumButton = XButton.createImgsButton(reduceNumBitmaps);
		reduceNumButton.setPos(bgX - 5, bgY - 55);
		reduceNumButton.setActionListener(this);
		addChild(reduceNumButton);
		buttonGroup.addButton(reduceNumButton);
		
		// 增加按钮
		Bitmap addNumBitmap = XTextureCache.getInstance().getBitmap("UI/prop_left_n.png");
		// The increase arrow is the decrease bitmap flipped with scaleX -1 and marked bBgMirror.
		XSprite sprit = new XSprite(addNumBitmap);
		sprit.setScaleX(-1);
		addNumButton = XButton.createSpriteButton(sprit);
		addNumButton.bBgMirror = true;
		addNumButton.setActionListener(this);
		addNumButton.setPos(bgX + 120, bgY - 35);
		addChild(addNumButton);
		buttonGroup.addButton(addNumButton);
		
		// 取消按钮
		Bitmap[] cacelBitmaps = new Bitmap[3];
		cacelBitmaps[0] = XTextureCache.getInstance().getBitmap("UI/prop_cancel_n.png");
		cancelButton = XButton.createImgsButton(cacelBitmaps);
		cancelButton.setPos(bgX - 175, bgY + 50);
		// Cancel's listener is the outer one, so its 4126 command never reaches this class's
		// actionPerformed.
		cancelButton.setActionListener(listener);
		cancelButton.setCommand(4126);
		addChild(cancelButton);
		buttonGroup.addButton(cancelButton);
		
		// 确定按钮
		Bitmap[] sureBitmaps = new Bitmap[3];
		sureBitmaps[0] = XTextureCache.getInstance().getBitmap("UI/prop_sure_n.png");
		
		sureButton = XButton.createImgsButton(sureBitmaps);
		sureButton.setPos(bgX + 30, bgY + 50);
		sureButton.setActionListener(this);
		sureButton.setCommand(4123);
		addChild(sureButton);
		buttonGroup.addButton(sureButton);
		
		Bitmap numImg = XTextureCache.getInstance().getBitmap("UI/jifei_shuzi2.png");
		propNumBitmapLabel = new XBitmapLabel(PROP_COUNT, numImg);
		propNumBitmapLabel.setPos(bgX+60, bgY-47);
		addChild(propNumBitmapLabel);
		
		Bitmap coinBitmap = XTextureCache.getInstance().getBitmap("UI/jifei_shuzi.png");
		// Total is unit price times quantity; for example, a unit price of 50 at the starting 10
		// gives 500.
		propMoney = G.PROP_PRICE[propID] * PROP_COUNT;
		coinNumBitmapLabel = new XBitmapLabel(propMoney, coinBitmap);
		coinNumBitmapLabel.setPos(bgX + 63, bgY -1);
		coinNumBitmapLabel.setScale(0.9f);
		coinNumBitmapLabel.setLayout((byte) 1);
		addChild(coinNumBitmapLabel);
	}

	@Override
	public void handleEvent(XMotionEvent event) {
		buttonGroup.handleEvent(event);
	}

	@Override
	public void cycle() {
		buttonGroup.cycle();
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		Object object = e.getSource();
		// Reaching 1 hides the decrease arrow, so the count cannot drop to 0; any decrease
		// re-shows the increase arrow.
		if (object == reduceNumButton) {
			props--;
			if(props == 1) {
				reduceNumButton.setVisible(false);
			} else if(!addNumButton.getVisible()) {
				addNumButton.setVisible(true);
			}
			
			propNumBitmapLabel.setNum(props);
			
			propMoney = props * G.PROP_PRICE[propID];
			
			coinNumBitmapLabel.setNum(propMoney);
		} else if (object == addNumButton) {
			props++;
			int uniPrice = G.PROP_PRICE[propID];
			propMoney = props * uniPrice;
			
			propNumBitmapLabel.setNum(props);
			coinNumBitmapLabel.setNum(propMoney);
			
			// At 98 or more the increase arrow is hidden; otherwise the decrease arrow is re-shown
			// after its earlier hide at 1.
			if(props >= 98) {
				addNumButton.setVisible(false);
			}else if(!reduceNumButton.getVisible()) {
				reduceNumButton.setVisible(true);
			}
		} else if (object == cancelButton) {

		} else if (object == sureButton) {

			// Buys only when the total is within the current gold; an equal amount still succeeds.
			if (propMoney <= UserDataNew.instance().getGold()) {
				payCallBack();
			}else{
				XActionEvent event = new XActionEvent(8291);
				listener.actionPerformed(event);
			}
		}
	}
	
	public int getPropID(){
		return propID;
	}
	
	/**
	 * Id 2 adds missiles, id 5 adds shields, and any other id adds racing props.
	 */
	public void payCallBack(){
		boolean success = false;
		if ( propID == 2 ) { // 追击导弹
			success = UserDataNew.instance().addMissle(props);
		} else if ( propID == 5 ) { // 护盾
			success = UserDataNew.instance().addShield(props);
		} else { // 加速方舟
			success = UserDataNew.instance().addRacing(props);
		}
		// On failure nothing is charged, saved or reported, and the dialog stays open.
		if ( success ) { // 成功的话就进行金币的消耗记录
			// Gold is updated by passing the negated total, then saved.
			UserDataNew.instance().setGold(-propMoney);
			// 存储更新后的龙币
			UserDataNew.instance().saveGoldNum(true);
			Debug.logToServer("item(" + propID + "," + props + ")");
			listener.actionPerformed(new XActionEvent(4129));
		}
	}
}
