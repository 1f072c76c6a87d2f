/*
 * Runs the in-race overlay UI as a game state: init builds a root XNode scene tree, and every
 * dialog or panel (loading, pause, summary, story, purchase, gift, VIP, versus screens) is created
 * lazily into its own field, added to root and made visible by a show method, then hidden,
 * detached and nulled by its close method. actionPerformed turns button ids into those show and
 * close calls and passes unhandled ids on to the XUIEventListener. handleEvent sends input to
 * visible layers in a fixed priority, cycle ticks the visible layers, and draw renders the whole
 * tree. init must run before any other method, since root only exists after it.
 */
package com.raldador.tar.xui.gamestate;

import a5game.client.A5GameState;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import com.raldador.tar.components.BaiduVsSummaryUI;
import com.raldador.tar.components.BuyProp;
import com.raldador.tar.components.GameNotice;
import com.raldador.tar.components.GamePauseUI;
import com.raldador.tar.components.GameSummaryUI;
import com.raldador.tar.data.UserDataNew;
import com.raldador.tar.service.Utils;
import com.raldador.tar.xui.components.BaiduItemGift;
import com.raldador.tar.xui.components.BaiduVsMain1;
import com.raldador.tar.xui.components.BaiduVsSelectLayer;
import com.raldador.tar.xui.components.BeyondLayer;
import com.raldador.tar.xui.components.BuyCar29Layer;
import com.raldador.tar.xui.components.BuyCoinsLayer;
import com.raldador.tar.xui.components.BuyGoldRaceGoldTenfold;
import com.raldador.tar.xui.components.GiftBagLayer;
import com.raldador.tar.xui.components.HttpPostLayer;
import com.raldador.tar.xui.components.InputNameFrame;
import com.raldador.tar.xui.components.NewLoadingPlusLayer;
import com.raldador.tar.xui.components.PreRechargeUI;
import com.raldador.tar.xui.components.StoryLayer;
import com.raldador.tar.xui.components.VipShowLayer;
import com.raldador.tar.xui.core.XUIEventListener;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.Screenshot;

import java.util.ArrayList;

public class XGSGameUI implements A5GameState, XActionListener,
		XMotionDelegate {

	/**
	 * Set by giftSuccess; stopStory reads it and, when true, sends event 4000 to the listener once
	 * the story closes.
	 */
	public boolean goToHome;
	private GamePauseUI pauseUI;
	private GameSummaryUI win;
	private BuyProp buyProp;
	private GameNotice notice;
	private BeyondLayer beyondLayer;
	private StoryLayer storyLayer;
	private BuyCoinsLayer buyCoinsLayer;
	/**
	 * Set true by buyCar29, buyCoins() and giftSuccess; nothing in this class sets it back to
	 * false.
	 */
	public boolean buyCoins = false;
	private HttpPostLayer httpLayer;
	private NewLoadingPlusLayer loadplus;
	private InputNameFrame inputLayer;
	private BuyCar29Layer car29Layer;
	private BuyGoldRaceGoldTenfold goldRace10fold;
	private GiftBagLayer giftBagLayer;
	private VipShowLayer vipLayer;
	private BaiduVsSummaryUI VSwin;
	private BaiduVsSelectLayer baiduSelect;
	private BaiduVsMain1 baiduMain;
	private PreRechargeUI preUI;

	private XUIEventListener listener;
	private BaiduItemGift baiduvsgift=null;
	private XNode root;
	/**
	 * Holds at most one teaching overlay; draw clears this field once the node no longer has a
	 * parent.
	 */
	private XNode teach_node = null;

	/**
	 * Only stores the listener; root and all layers are built later, in init and the show methods.
	 */
	public XGSGameUI(XUIEventListener listener) {
		this.listener = listener;
	}

	@Override
	public void init() {
		root = new XNode();
		root.init();
		// The loading layer variant depends on lastPlayedLevel: 1000 or more uses the one-argument
		// form, otherwise the next level is passed, e.g. lastPlayedLevel 4 gives
		// NewLoadingPlusLayer(0, 5).
		if (UserDataNew.instance().lastPlayedLevel >= 1000) {
			loadplus = new NewLoadingPlusLayer(1);
		} else {
			loadplus = new NewLoadingPlusLayer(0,
					UserDataNew.instance().lastPlayedLevel + 1);
		}
		root.addChild(loadplus);
	}

	/** 隐藏loading页面 */
	public void hidePopupLoading() {
		// Nulling the field makes setLoadingProgress and cycle skip the layer, and makes repeated
		// calls do nothing.
		if (loadplus != null) {
			root.removeChild(loadplus);
			loadplus.cleanup();
			loadplus = null;
		}
	}

	public void showStory(int id) {

		// The layer is built only once, so a second call while it exists keeps the first story id
		// and only makes it visible again.
		if (storyLayer == null) {
			storyLayer = new StoryLayer(id, this);
			root.addChild(storyLayer, 2);
		}
		storyLayer.setVisible(true);
	}

	public void setLoadingProgress(int p) {
		if (loadplus != null) {
			loadplus.setProgress(p);
		}
	}

	public void showWin() {
		// The beyond layer is dropped first because handleEvent checks it before all others and
		// would otherwise keep taking input from the summary screen.
		if (beyondLayer != null) {
			beyondLayer.setVisible(false);
			root.removeChild(beyondLayer);
			beyondLayer = null;
		}
		UserDataNew dataNew = UserDataNew.instance();
		// The summary data is read from UserDataNew only when the layer is built, so a reused
		// layer keeps its first values.
		if (dataNew.lastPlayedLevel >= 1000) {
			// 百度通关界面
			if (VSwin == null) {
				VSwin = new BaiduVsSummaryUI(this, dataNew.coinNum,
						dataNew.stageRank, dataNew.timeMString,
						dataNew.newRecord, dataNew.stageScore);
				root.addChild(VSwin);
			}
			VSwin.setVisible(true);
		} else {
			if (win == null) {
				win = new GameSummaryUI(this, dataNew.coinNum,
						dataNew.stageRank, dataNew.timeMString,
						dataNew.newRecord, dataNew.stageScore);
				root.addChild(win);
			}
			win.setVisible(true);
		}

	}

	/**
	 * 展示充值页面
	 */
	public void showPre(int prepay) {
		// The summary layer is removed because handleEvent gives a visible win layer input before
		// it ever reaches preUI; prepay only matters when preUI is first built.
		if (win != null) {
			win.setVisible(false);
			root.removeChild(win);
			win = null;

		}
		if (preUI == null) {
			preUI = new PreRechargeUI(this, prepay);
			root.addChild(preUI);
		}
		preUI.setVisible(true);

	}

	public void showBeyond() {
		// Rank info is saved before the rank list is read.
		UserDataNew.instance().saveRankInfo(true);
		if (beyondLayer == null) {
			ArrayList<UserDataNew.RankOtherInfo> rankOtherInfos = UserDataNew.instance().rankOtherInfos;
			// Uses the entry after rankIndex when one exists, otherwise rankIndex itself: with 5
			// entries, rankIndex 3 shows entry 4 and rankIndex 4 also shows entry 4.
			if (UserDataNew.instance().rankIndex + 1 < rankOtherInfos.size()) {
				beyondLayer = new BeyondLayer(this,
						rankOtherInfos.get(UserDataNew.instance().rankIndex+1));
			} else {
				beyondLayer = new BeyondLayer(this,
						rankOtherInfos.get(UserDataNew.instance().rankIndex ));
			}
			root.addChild(beyondLayer);
		}
		beyondLayer.setVisible(true);
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		// Ids handled here that set bUsed are kept from the listener; 4110, 4115, 4143 and 8291
		// run their local action and are still forwarded.
		boolean bUsed = false;
		int bid = e.getId();
		Debug.logd("zneil", "XGSGameUI:actionperformed: " + bid);
		if (bid == 4117) {
			showGiftBag(e);
			bUsed = true;
		} else if (bid == 4151) {
			showCar29();
			bUsed = true;
		} else if (bid == 4153) {
			closeCar29();
			bUsed = true;
		} else if (bid == 4157) {
			showVIPlayer();
			bUsed = true;
		} else if (bid == 4159) {
			closeVIPlayer();
			bUsed = true;
		} else if (bid == 4160) {
			showStory(71);
			bUsed = true;
		} else if (bid == 4118) {
			// Relies on giftBagLayer being non-null. If the first-stage car gift flag is false and
			// a summary exists, the gift layer is discarded and the summary menu restored;
			// otherwise closeGift hides it and opens the coin layer.
			if (!UserDataNew.instance().bFirstStageShowCarGift && win != null) {
				giftBagLayer.setVisible(false);
				root.removeChild(giftBagLayer);
				giftBagLayer = null;
				win.addOperationMenu();
			} else {
				closeGift();
			}
			bUsed = true;
		} else if (bid == 4156) {
			show10FoldGold();
			bUsed = true;
		} else if (bid == 4155) {
			close10FoldGold();
			bUsed = true;
		} else if (bid == 4116) {
			closeBuy();
			bUsed = true;
		} else if (bid == 4110) {
			showBuyCoins();
		} else if (bid == 4115) {
			showBuy();
		} else if (bid == 4124) {
			giftSuccess();
			bUsed = true;
		} else if (bid == 4143) {
			// Renders the whole UI into a screen-sized ARGB bitmap through draw, puts the share
			// logo in the top-right corner when it loads, and saves the result to screenShot.jpg
			// in the app cache directory.
			Bitmap b = Bitmap
					.createBitmap(
							(int) ScreenManager.sharedScreenManager()
									.getWidth(),
							(int) ScreenManager.sharedScreenManager()
									.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			draw(c, XTool.getBasePaint());
			Bitmap logo = XTool.createImage("UI/share_logo.png");
			if (logo != null) {
				c.drawBitmap(logo, c.getWidth() - logo.getWidth(), 0,
						XTool.getBasePaint());
			}
			Screenshot.saveToFile(
					b,
					Utils.getActivity().getCacheDir().getAbsolutePath()
							+ "/screenShot.jpg");
		} else if (bid == 4162) {
			showBaiduVsGift();
			bUsed = true;
		} else if (bid == 4163) {
			closeBaiduVsGift();
			bUsed = true;
		} else if (bid == 8291) {
			showBuy();
		} else if (bid == 4111) {
			showPre(1);
			bUsed = true;
		} else if (bid == 4101) {
			showPre(2);
			bUsed = true;
		}

		// Forwarding needs a listener; ids that were handled here stay local.
		if (listener != null && !bUsed) {
			listener.onXUIButtonEvent(bid);
		}
	}

	public void showHttpLoading() {
		if (httpLayer == null) {
			httpLayer = new HttpPostLayer();
			root.addChild(httpLayer, 2);
		}
		httpLayer.setVisible(true);
	}

	/**
	 * Requires an open HTTP layer; dropping the field makes the next showHttpLoading build a new
	 * one.
	 */
	public void closeHttpLoading() {
		httpLayer.setVisible(false);
		httpLayer = null;
	}

	public void showInput() {
		if (inputLayer == null) {
			inputLayer = new InputNameFrame(this);
			root.addChild(inputLayer);
		}
		inputLayer.setVisible(true);

	}

	public void closeInput() {
		inputLayer.setVisible(false);
		root.removeChild(inputLayer);
		inputLayer = null;
	}

	public void showBaiduMain() {
		// No null check here, so each call builds and adds a new main layer.
		baiduMain = new BaiduVsMain1(this);
		root.addChild(baiduMain);
	}

	public void showBaiduVsGift() {
		if (baiduvsgift == null) {
			baiduvsgift = new BaiduItemGift(this);
			root.addChild(baiduvsgift);
		}
		baiduvsgift.setVisible(true);

	}

	public void closeBaiduVsGift() {
		if (baiduvsgift != null) {
			baiduvsgift.setVisible(false);
			root.removeChild(baiduvsgift);
			baiduvsgift = null;
		}
	}

	/**
	 * Grants one of each of the three items, sets baidu_item and saves them in a chain where only
	 * the last save gets true, then closes the gift layer and tells the main and pre-recharge
	 * layers about the purchase.
	 */
	public void buyBaiduVsGift() {
		UserDataNew.instance().addMissle(1);
		UserDataNew.instance().addRacing(1);
		UserDataNew.instance().addShield(1);
		UserDataNew.instance().baidu_item = true;
		UserDataNew.instance().saveMissle(false).saveRacing(false)
				.saveShield(false).saveBaiduItemGift(true);

		if (baiduvsgift != null) {
			baiduvsgift.setVisible(false);
			root.removeChild(baiduvsgift);
			baiduvsgift = null;
		}
		if (baiduMain != null) {
			baiduMain.buyGiftSuccese();
		}
		if (preUI != null) {
			preUI.buyGiftSuccese();
		}

	}

	/**
	 * Swaps the main layer for the select layer; closeBaiduSelect does the reverse.
	 */
	public void showBaiduSelect() {
		baiduSelect = new BaiduVsSelectLayer(this);
		root.addChild(baiduSelect);
		if (baiduMain != null) {
			baiduMain.setVisible(false);
			root.removeChild(baiduMain);
			baiduMain = null;
		}
	}

	public void closeBaiduSelect() {
		// Builds a fresh main layer before the select layer is removed; baiduSelect must be
		// non-null.
		showBaiduMain();
		baiduSelect.setVisible(false);
		root.removeChild(baiduSelect);
		baiduSelect = null;
	}

	public void showPause() {
		if (pauseUI == null) {
			pauseUI = new GamePauseUI(this);
			root.addChild(pauseUI, 10);
		}
		pauseUI.setVisible(true);
	}

	public void closePause() {
		// Requires an open pause layer; the layer's own closePause runs before it is hidden,
		// detached and cleaned up.
		pauseUI.closePause();
		pauseUI.setVisible(false);
		root.removeChild(pauseUI);
		pauseUI.cleanup();
		pauseUI = null;
	}

	/**
	 * Does not call setVisible, and the prop id only counts when the layer is first built.
	 */
	public void showBuyProp(int id) {
		if (buyProp == null) {
			buyProp = new BuyProp(this, id);
			root.addChild(buyProp);
		}

	}

	public int closeBuyProp() {
		buyProp.setVisible(false);
		// The prop id is read before cleanup and nulling so the caller can still act on it.
		int ret = buyProp.getPropID();
		root.removeChild(buyProp);
		buyProp.cleanup();
		buyProp = null;
		return ret;
	}

	public void stopStory() {
		// Requires a story layer; afterwards goToHome, if set, sends event 4000 to the listener,
		// and the flag is left set.
		root.removeChild(storyLayer);
		storyLayer.cleanup();
		storyLayer = null;
		if (goToHome) {
			listener.onXUIButtonEvent(4000);
		}
	}

	public void showNotice(int id) {
		// Like showBuyProp, a second call while a notice exists keeps the first id.
		if (notice == null) {
			notice = new GameNotice(this, id);
			root.addChild(notice);
		}
	}

	public void closeNotice() {
		notice.setVisible(false);
		root.removeChild(notice);
		notice = null;
	}

	public void showCar29() {
		if (car29Layer == null) {
			car29Layer = new BuyCar29Layer(this);
			root.addChild(car29Layer);
		}
		car29Layer.setVisible(true);
	}

	/** 显示vip界面 */
	public void showVIPlayer() {
		if (vipLayer == null) {
			vipLayer = new VipShowLayer(this);
			root.addChild(vipLayer);
		}
		vipLayer.setVisible(true);
	}

	public void closeVIPlayer() {
		if (vipLayer != null) {
			vipLayer.setVisible(false);
			root.removeChild(vipLayer);
			vipLayer = null;
		}
	}

	/** 购买VIP成功后的回调事件 */
	public void buyVIPcallback() {
		// The VIP layer is told of the purchase before it is closed, then the summary layer is
		// told as well.
		if (vipLayer != null) {
			vipLayer.buyVIPcallback();
			vipLayer.setVisible(false);
			root.removeChild(vipLayer);
			vipLayer = null;
		}
		if (win != null) {
			win.buyVIPcallback();
		}
	}

	public void showGiftBag(XActionEvent e) {
		if (giftBagLayer == null) {
			UserDataNew data = UserDataNew.instance();
			// Walks car indices down from length-3 to 3. Locked cars move temp to their index; the
			// first unlocked car ends the walk: above index 5 the method returns without a gift
			// bag, otherwise temp becomes 6. With 10 cars: 7, 6, 5 locked and 4 unlocked gives
			// temp 6; car 7 unlocked returns; 7 to 3 all locked gives temp 3.
			int carTmp = data.carInfos.length - 3;
			int temp = 0;// max lock
			for (; carTmp > 2; carTmp--) {
				if (data.carInfos[carTmp].unlocked == 0) {
					temp = carTmp;
				} else {
					if (carTmp > 5) {
						return;
					}
					temp = 6;
					break;
				}
			}
			// The award id goes up by one, is capped at length-3 and raised to at least temp:
			// carAwardID 2 with temp 6 and 10 cars becomes 3, then 6.
			data.carAwardID++;
			if (data.carAwardID > data.carInfos.length - 3) {
				data.carAwardID = data.carInfos.length - 3;
			}
			data.carAwardID = Math.max(data.carAwardID, temp);

			// In the first-stage case (flag false, lastPlayedLevel 0, stage 0 with three stars)
			// the layer uses fixed arguments 2 and 6 and the increment is undone before the id is
			// saved.
			if (UserDataNew.instance().bFirstStageShowCarGift == false
					&& UserDataNew.instance().lastPlayedLevel == 0
					&& UserDataNew.instance().stageInfos[0].star == 3) {
				giftBagLayer = new GiftBagLayer(this, 2, 6);
				data.carAwardID--;
			} else {
				giftBagLayer = new GiftBagLayer(this, 1, data.carAwardID);
			}
			root.addChild(giftBagLayer);
			UserDataNew.instance().saveCarAwardID(true);
		}
		giftBagLayer.setVisible(true);
		// Adds up the positions of the source button and all its ancestors to get its position in
		// the root's coordinates for the effect; the source and every parent must be XNodes.
		XNode node = (XNode) e.getSource();
		float posx = 0, posy = 0;
		while (node != null) {
			posx += node.getPosX();
			posy += node.getPosY();
			node = (XNode) node.getParent();
		}
		giftBagLayer.showMagic(posx, posy);

	}

	/**
	 * Both summary variants get addCallback, whichever exists.
	 */
	public void closeCar29() {
		if (car29Layer != null) {
			car29Layer.setVisible(false);
			root.removeChild(car29Layer);
			car29Layer = null;
		}
		if (win != null) {
			win.addCallback();
		}
		if (VSwin != null) {
			VSwin.addCallback();
		}

	}

	public void show10FoldGold() {
		if (goldRace10fold == null) {
			goldRace10fold = new BuyGoldRaceGoldTenfold(
					UserDataNew.instance().goldRaceGoldNum, this);
			root.addChild(goldRace10fold, 9999);
		}
		goldRace10fold.setVisible(true);
	}

	/**
	 * Calls win.goldMatchTips with no null check, so a summary layer must already exist.
	 */
	public void close10FoldGold() {
		if (goldRace10fold != null) {
			goldRace10fold.setVisible(false);
			root.removeChild(goldRace10fold);
			goldRace10fold = null;
		}
		win.goldMatchTips();
	}

	/**
	 * Requires a gift layer; it is only hidden and stays in the tree and the field, so showGiftBag
	 * reuses it and skips the award logic.
	 */
	public void closeGift() {
		giftBagLayer.setVisible(false);
		showBuy();
	}

	/**
	 * showBuy and showBuyCoins share buyCoinsLayer; the constructor argument (6 here, realMoneyId
	 * there) only counts when the layer is first built.
	 */
	public void showBuy() {
		if (buyCoinsLayer == null) {
			buyCoinsLayer = new BuyCoinsLayer(this, 6);
			root.addChild(buyCoinsLayer);
		}
		buyCoinsLayer.setVisible(true);
	}

	/** 点击金币按钮弹出相应的付费金币数额 */
	public void showBuyCoins() {
		if (buyCoinsLayer == null) {
			buyCoinsLayer = new BuyCoinsLayer(this,
					UserDataNew.instance().realMoneyId);
			root.addChild(buyCoinsLayer);
		}
		buyCoinsLayer.setVisible(true);
	}

	/**
	 * Requires an open coin layer; only one summary is notified, win before VSwin.
	 */
	public void closeBuy() {
		buyCoinsLayer.setVisible(false);
		root.removeChild(buyCoinsLayer);
		buyCoinsLayer = null;

		if (win != null) {
			win.addCallback();
		} else if (VSwin != null) {
			VSwin.addCallback();
		}
	}

	public void realBuy() {
		// A visible coin layer is simply closed, with no summary callbacks; otherwise a visible
		// gift layer gets the payment callback.
		if (buyCoinsLayer != null && buyCoinsLayer.getVisible()) {
			buyCoinsLayer.setVisible(false);
			root.removeChild(buyCoinsLayer);
			buyCoinsLayer = null;
		} else if (giftBagLayer != null && giftBagLayer.getVisible()) {
			giftBagLayer.payCallBack();
			Debug.logd("zneil", "realBuy,giftbag");
		}
	}

	public void buyCar29() {
		buyCoins = true;
		showStory(68);
		/** 购买成功后取消车的锁定 */
		UserDataNew.instance().carIndex = UserDataNew.instance().carInfos.length - 1;
		UserDataNew.instance().carInfos[UserDataNew.instance().carInfos.length - 1].unlocked = 1;
		UserDataNew.instance().saveCarInfo(false).saveCarIndex(true);
		if (win != null){
			win.addCallback();
			win.buy29Car();
		}
		if (VSwin != null){
			VSwin.addCallback();
			VSwin.buy29Car();
		}

		if (car29Layer != null) {
			root.removeChild(car29Layer);
			car29Layer = null;
		}
	}

	public void buyGold10Fold() {
		if (goldRace10fold != null) {
			root.removeChild(goldRace10fold);
			goldRace10fold = null;
		}
		if (win != null) {
			// Only runs when a summary exists: goldRaceGoldNum 100 leads to setGold(900). The
			// tenfold layer is removed either way.
			UserDataNew.instance().setGold(
					UserDataNew.instance().goldRaceGoldNum * 9);
			UserDataNew.instance().saveGoldNum(true);
			win.buyGold10Fold();
		}
	}

	public void buyCoins() {
		// Only counts while the coin layer is visible: realMoneyId 3 opens story 48, then closeBuy
		// closes the layer and calls back a summary.
		if (buyCoinsLayer != null && buyCoinsLayer.getVisible()) {
			buyCoins = true;
			showStory(UserDataNew.instance().realMoneyId + 45);
			closeBuy();
		}

	}

	public void buyPropSuccess() {
		if (buyProp != null) {
			buyProp.payCallBack();
		}
	}

	public void giftSuccess() {
		Debug.logd("zneil", "giftSuccess");
		giftBagLayer.setVisible(false);
		root.removeChild(giftBagLayer);
		giftBagLayer = null;
		goToHome = true;
		buyCoins = true;
		// Same first-stage test as showGiftBag: that case opens story 55, otherwise 49 +
		// carAwardID, e.g. award 6 also gives 55.
		if (UserDataNew.instance().bFirstStageShowCarGift == false
				&& UserDataNew.instance().lastPlayedLevel == 0
				&& UserDataNew.instance().stageInfos[0].star == 3) {
			showStory(55);
		} else {
			showStory(49 + UserDataNew.instance().carAwardID);
		}
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {

	}

	/**
	 * 是否产生 win
	 */
	public boolean hasGamesummLayer() {
		return win != null;
	}

	@Override
	public void handleEvent(XMotionEvent event) {
		// The first visible layer in this chain, from beyond to win, gets the event alone; if none
		// is visible, every remaining visible layer gets it, except that a visible versus gift
		// layer keeps it from the main and pre-recharge layers.
		if (beyondLayer != null && beyondLayer.getVisible()) {
			beyondLayer.handleEvent(event);
		} else if (pauseUI != null && pauseUI.getVisible()) {
			pauseUI.handleEvent(event);
		} else if (storyLayer != null && storyLayer.getVisible()) {
			storyLayer.handleEvent(event);
		} else if (buyCoinsLayer != null && buyCoinsLayer.getVisible()) {
			buyCoinsLayer.handleEvent(event);
		} else if (giftBagLayer != null && giftBagLayer.getVisible()) {
			giftBagLayer.handleEvent(event);
		} else if (goldRace10fold != null && goldRace10fold.getVisible()) {
			goldRace10fold.handleEvent(event);
		} else if (car29Layer != null && car29Layer.getVisible()) {
			car29Layer.handleEvent(event);
		} else if (vipLayer != null && vipLayer.getVisible()) {
			vipLayer.handleEvent(event);
		} else if (win != null && win.getVisible()) {
			win.handleEvent(event);
		} 

		else {
			if (inputLayer != null && inputLayer.getVisible()) {
				inputLayer.handleEvent(event);
			}

			if (httpLayer != null && httpLayer.getVisible()) {
				httpLayer.handleEvent(event);
			}
			if (buyProp != null && buyProp.getVisible()) {
				buyProp.handleEvent(event);
			}

			if (notice != null && notice.getVisible()) {
				notice.handleEvent(event);
			}
			//百度结束页面
			if (VSwin != null && VSwin.getVisible()) {
				VSwin.handleEvent(event);
			}
			//百度选择页面
			if (baiduSelect != null && baiduSelect.getVisible()) {
				baiduSelect.handleEvent(event);
			}
			//百度礼包页面
			if(baiduvsgift != null && baiduvsgift.getVisible()){
				baiduvsgift.handleEvent(event);
			}else {
				//百度主页
				if (baiduMain != null && baiduMain.getVisible()) {
					baiduMain.handleEvent(event);
				}
				//百度付费
				if (preUI != null && preUI.getVisible()) {
					preUI.handleEvent(event);
				}
			}
		}
	}

	@Override
	public void cycle() {
		/** loading页面的循环事件 */
		if (loadplus != null) {
			loadplus.cycle();
		}
		if (goldRace10fold != null && goldRace10fold.getVisible()) {
			goldRace10fold.cycle();
		}
		/** 处理赛车刚刚结束的页面 */
		if (win != null && win.getVisible()) {
			win.cycle();
		}
		/** 游戏暂停页面 */
		if (pauseUI != null && pauseUI.getVisible()) {
			pauseUI.cycle();
		}
		if (beyondLayer != null && beyondLayer.getVisible()) {
			beyondLayer.cycle();
		}
		if (storyLayer != null && storyLayer.getVisible()) {
			storyLayer.cycle();
		}

		/** HttpPOST循环事件 */
		if (httpLayer != null && httpLayer.getVisible()) {
			httpLayer.cycle();
		}

		/** 排行榜输入界面 */
		if (inputLayer != null && inputLayer.getVisible()) {
			inputLayer.cycle();
		}

		if (buyCoinsLayer != null && buyCoinsLayer.getVisible()) {
			buyCoinsLayer.cycle();
		}

		if (giftBagLayer != null && giftBagLayer.getVisible()) {
			giftBagLayer.cycle();
		}
		if (buyProp != null && buyProp.getVisible()) {
			buyProp.cycle();
		}
		/** 提示界面 */
		if (notice != null && notice.getVisible()) {
			notice.cycle();
		}
		/** 百度对战结束页面 */
		if (VSwin != null && VSwin.getVisible()) {
			VSwin.cycle();
		}
		/** 百度对战选择页面 */
		if (baiduSelect != null && baiduSelect.getVisible()) {
			baiduSelect.cycle();
		}
		/** 百度对战主界面 */
		if (baiduMain != null && baiduMain.getVisible()) {
			baiduMain.cycle();
		}
		/** 百度礼包界面循环 */
		if(baiduvsgift != null && baiduvsgift.getVisible()){
			baiduvsgift.cycle();
		}
		/** 百度充值界面 */
		if(preUI != null && preUI.getVisible()){
			preUI.cycle();
		}

		if (car29Layer != null && car29Layer.getVisible()) {
			car29Layer.cycle();
		}
		if (vipLayer != null && vipLayer.getVisible()) {
			vipLayer.cycle();
		}
	}

	@Override
	public void draw(Canvas c, Paint p) {
		// Clearing to transparent first means a screenshot bitmap holds only what the tree draws.
		c.drawColor(0, PorterDuff.Mode.CLEAR);
		root.visit(c, p);
		/** 教学层已脱离节点树时清空引用 */
		if (teach_node != null && teach_node.getParent() == null) {
			teach_node = null;
		}
	}

	@Override
	public void cleanup() {
		// Only root is cleaned up; the layer fields keep their references.
		root.cleanup();
	}

	public void addTeachNode(XNode node) {
		// Any previous teaching node is detached first, so only one is attached at a time.
		removeTeachNode();
		teach_node = node;
		root.addChild(teach_node, 99);
		teach_node.setVisible(true);
	}

	public void removeTeachNode() {
		// Only detaches the node; the field is cleared by the next draw once the node has no
		// parent, so isTeachNodeRemoved turns true only after that draw.
		if (teach_node != null) {
			root.removeChild(teach_node);
			Debug.logd("TAR_TEACH_IN_GAME", "删除教学层，这是2DUI层");
		}
	}

	public boolean isTeachNodeRemoved() {
		return teach_node == null;
	}

}
