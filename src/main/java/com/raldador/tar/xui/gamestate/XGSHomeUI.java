/*
 * A game state that runs the game's home screens on a single XNode tree: root holds one
 * full-screen page plus any pop-up layers, and root sits inside container next to falling snow
 * nodes. Button ids reach actionPerformed, which either switches page through gotoState, opens or
 * closes a pop-up, or forwards the id to the XUIEventListener. handleEvent sends each touch to the
 * topmost visible layer, cycle ticks every visible component, and draw clears the canvas and
 * visits container. stateHistory keeps visited state codes for the back button. init must run
 * before any other call, because it creates root, container and the top bar.
 */
package com.raldador.tar.xui.gamestate;

import a5game.client.A5GameState;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.motion.XAnimationSprite;
import a5game.motion.XAnimationSpriteDelegate;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XTeachLayer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.Log;
import android.widget.Toast;

import com.raldador.tar.data.UserDataNew;
import com.raldador.tar.service.Utils;
import com.raldador.tar.xui.components.AchievementFrame;
import com.raldador.tar.xui.components.BaiduItemGift;
import com.raldador.tar.xui.components.BaiduVsMain;
import com.raldador.tar.xui.components.BaiduVsSelectLayer;
import com.raldador.tar.xui.components.BuyCar29Layer;
import com.raldador.tar.xui.components.BuyCoinsLayer;
import com.raldador.tar.xui.components.CarPortScreen;
import com.raldador.tar.xui.components.ChoosePeopleScreen;
import com.raldador.tar.xui.components.DailyViewUI;
import com.raldador.tar.xui.components.DriverAndCopilot;
import com.raldador.tar.xui.components.GiftBagAllStarLayer;
import com.raldador.tar.xui.components.GiftBagLayer;
import com.raldador.tar.xui.components.HttpPostLayer;
import com.raldador.tar.xui.components.IndianaLayer;
import com.raldador.tar.xui.components.InputNameFrame;
import com.raldador.tar.xui.components.MainDriverPort;
import com.raldador.tar.xui.components.MenubarBottom;
import com.raldador.tar.xui.components.MenubarTop;
import com.raldador.tar.xui.components.PreRechargeUI;
import com.raldador.tar.xui.components.QuitGameNotice;
import com.raldador.tar.xui.components.RankingListFrame;
import com.raldador.tar.xui.components.SelectScreen;
import com.raldador.tar.xui.components.SnowFlower;
import com.raldador.tar.xui.components.StoryLayer;
import com.raldador.tar.xui.components.ViceDriverPort;
import com.raldador.tar.xui.components.VipShowLayer;
import com.raldador.tar.xui.core.XUIEventListener;
import com.raldador.tools.Debug;

import java.util.Calendar;
import java.util.Stack;
import java.util.Vector;

/**
 * Home UI Management State for UI Engine. It provides show/hide of common UI
 * components. It's just an overall UI manager. <br>
 * like a container of large UI components that are almost full screen
 */
public class XGSHomeUI implements A5GameState, XActionListener,
		XAnimationSpriteDelegate, XMotionDelegate {
	/**
	 * State UI containers
	 */
	private XNode root, container;

	// List of UI Element
	private MenubarTop commonTop;// nav top

	/**
	 * gotoState sets these page fields to null on every state change and rebuilds only the ones
	 * the new state uses, so a non-null field means its page belongs to the current state.
	 */
	private MenubarBottom mainNav;// main nav
	private MainDriverPort driverA; // MainDriver
	private ViceDriverPort driverB; // ViceDriver
	private DriverAndCopilot driverAB; // mDriver and vDriver page
	private CarPortScreen garage; // carport
	private SelectScreen level; // SelectLevelUI

	/**
	 * Button 4121 replaces this layer rather than stacking a second one. handleEvent and cycle
	 * drop it once isTeachFinished returns true. While it is set, it gets touches ahead of every
	 * pop-up in handleEvent's else-chain.
	 */
	private XTeachLayer teach_layer = null;

	private PreRechargeUI preUI;// pre-recharge layer

	private DailyViewUI dailyViewUI;// daily login UI

	private RankingListFrame rank;

	private HttpPostLayer httpLayer;

	private BaiduVsMain vsMain;
	private BaiduVsSelectLayer vsSelect;
	private InputNameFrame inputLayer;// 输入姓名 layer
	private BuyCoinsLayer buyLayer;// 买金币 layer
	private BuyCar29Layer car29layer;// 买29礼包 layer
	private VipShowLayer vipLayer;// the layer of show VIP

	private GiftBagLayer giftBagLayer;// 装备礼包 layer
	private GiftBagAllStarLayer giftBagAllStarLayer;// 全明星礼包 layer
	private IndianaLayer indianaLayer;// 夺宝 layer
	private ChoosePeopleScreen roleSelectLayer;// role select layer

	/**
	 * 3100 and 3101 set this to true when a driver sub-page opens, and 3000 sets it back to false.
	 * While it is true, button 4141 does not offer the all-stars gift.
	 */
	boolean returnFromDriver = false;

	private StoryLayer storyLayer;// the story layer

	private QuitGameNotice quitGameNotice;// the quit game layer

	private XUIEventListener listener;

	/**
	 * This is the state init opens. When it is not 256, init pushes 256 under it so the back
	 * button has a bottom entry to return to.
	 */
	private int stateID;

	// vs gift if the state is inited
	private BaiduItemGift baiduvsgift = null;

	/**
	 * Back stack of state codes. Back pops the top entry and reopens the entry below it. It is
	 * ignored when only one entry is left, so the bottom entry is never popped.
	 */
	private Stack<Integer> stateHistory;

	/**
	 * Only stores the listener and the starting state; no node exists until init runs.
	 */
	public XGSHomeUI(XUIEventListener l, int id) {
		listener = l;
		stateID = id;
		stateHistory = new Stack<Integer>();
	}

	public void init() {
		root = new XNode();
		root.init();
		container = new XNode();
		container.init();
		// root is a child of container, so gotoState can empty root while the snow nodes stay in
		// place.
		container.addChild(root);
		for (int i = 0; i < 10; i++) {
			container.addChild(new SnowFlower(), 9999);
		}
		// The top bar is built once here and kept in a field. gotoState empties root every time,
		// so each page that needs the bar adds this same instance back.
		commonTop = new MenubarTop(this, 0, UserDataNew
				.instance().getGold(), 888);
		root.addChild(commonTop, ORDER_MENUBAR_TOP);
		commonTop.setVisible(false);
		// the main state is always the bottom of the history
		if (stateID != 256)
			stateHistory.push(256);
		// gotoState pushes stateID itself. For example, with stateID 512 the stack becomes [256,
		// 512], and with 256 it becomes [256].
		gotoState(stateID);
	}

	/**
	 * Child orders passed to addChild in root: achievement frame 2, top bar 10, most purchase and
	 * info dialogs 20, quit notice 30. Calls that pass no order use addChild's default.
	 */
	private static final int ORDER_MENUBAR_TOP = 10;
	private static final int ORDER_ACHIEVEMENT_VIEW = 2;
	// INFO daily view ui will be the top-most dialog for now
	private static final int ORDER_DAILY_VIEW = 20;

	private static final int ORDER_QUIT_GAME = 30;

	/*
	 * (non-Javadoc)
	 *
	 * @see a5game.motion.XMotionDelegate#onMotionFinish(a5game.motion.XMotion,
	 * a5game.motion.XMotionNode)
	 */
	@Override
	public void onMotionFinish(XMotion sender, XMotionNode node) {
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * a5game.motion.XAnimationSpriteDelegate#onAnimationFinish(a5game.motion
	 * .XAnimationSprite)
	 */
	@Override
	public void onAnimationFinish(XAnimationSprite sender) {

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * a5game.common.XActionListener#actionPerformed(a5game.common.XActionEvent
	 * )
	 */
	@Override
	public void actionPerformed(XActionEvent e) {
		// b records whether this class consumed the id. Any id that leaves it false reaches the
		// listener, including unknown ids, 8291 and 4121.
		boolean b = false;
		int bid = e.getId();
		Log.d("zneil", "actionPerformed: " + bid);
		if (bid == 1000) {
			// Example: with [256, 768], the pop leaves [256], and gotoState(256) finds 256 already
			// on top, so it does not push it again.
			if (stateHistory.size() > 1) {
				stateHistory.pop();
				int state = stateHistory.peek().intValue();
				gotoState(state);
				b = true;
			}
		} else if (bid == 3000) {
			// This opens the combined driver page and clears returnFromDriver, so 4141 can offer
			// the all-stars gift again.
			gotoState(512);
			returnFromDriver = false;
			b = true;
		} else if (bid == 3001) {
			gotoState(768);
			b = true;
		} else if (bid == 3002) {
			gotoState(1024);
			b = true;
		} else if (bid == 3100) {
			// 513 and 514 differ from 512 only in the low byte, which gotoState's second
			// Utils.isStatus check with mask 0xff uses to choose the main or vice driver port.
			gotoState(513);
			returnFromDriver = true;
			b = true;
		} else if (bid == 8291) {
			showBuy(6);
		} else if (bid == 3101) {
			gotoState(514);
			returnFromDriver = true;
			b = true;
		} else if (bid == 4132) {
			gotoState(1280);
			b = true;
		} else if (bid == 4134) {
			// gotoState never pushes 1792, so back from that page pops the state that was active
			// before it. Example: [256, 1280] goes back to 256.
			gotoState(1792);
			b = true;
		} else if (bid == 4162) {
			gotoVsGift();
			b = true;
		} else if (bid == 4163) {
			closeVsGift();
			b = true;
		} else if (bid == 4102) {// 成就
			showRewards();
			b = true;
		} else if (bid == 4103) {
			closeRewards();
			b = true;
		} else if (bid == 4109) {
			stopStory();
			b = true;
		} else if (bid == 4105) {
			closeRank();
			b = true;
		} else if (bid == 4136) {
			closeQuitGame();
			b = true;
		} else if (bid == 3300) {
			gotoState(1536);
			b = true;
		} else if (bid == 4106) {
			// 明星面板
			showAllStars(true);
			b = true;
		} else if (bid == 4141) {
			// Opens the gift only when not returning from a driver sub-page and guide slot 6 is
			// still zero. Passing false means no toast appears when every role is already
			// unlocked.
			if (!returnFromDriver) {
				if (UserDataNew.instance().guides[6] == 0) {
					showAllStars(false);
				}
			}
			b = true;
		} else if (bid == 4107) {
			closeAllStars();
			b = true;
		} else if (bid == 4110) {
			showBuyAll();
			b = true;
		} else if (bid == 4115) {
			showBuy(6);
			b = true;
		} else if (bid == 4151) {
			showBuyCar29();
			b = true;
		} else if (bid == 4153) {
			closeBuyCar29();
			b = true;
		} else if (bid == 4157) {
			showVIPlayer();
			b = true;
		} else if (bid == 4159) {
			closeVIPlayer();
			b = true;
		} else if (bid == 4160) {
			showStory(71);
			b = true;
		} else if (bid == 4116) {// 买金币段
			closeBuy(false);
			b = true;
		} else if (bid == 4117) {
			showGift(e);
			b = true;
		} else if (bid == 4118) {
			closeGift();
			b = true;
		} else if (bid == 4119) {
			showIndiana();
			b = true;
		} else if (bid == 4120) {
			closeIndiana();
			b = true;
		} else if (bid == 4124) {
			giftSuccess();
			b = true;
		} else if (bid == 4122) {// 关闭
			closeSelecRole();
			b = true;
		} else if (bid == 4137) {
			closeDaily();
			b = true;
		} else if (bid == 4121) {
			// Any earlier teaching layer is removed first. The event source is cast to
			// XTeachLayer, so a sender of any other type raises ClassCastException.
			if (teach_layer != null) {
				root.removeChild(teach_layer);
				teach_layer = null;
			}
			teach_layer = (XTeachLayer) e.getSource();
			root.addChild(teach_layer, 9999);
		}
		// Ids this class did not consume are passed on as plain button events.
		if (listener != null && b == false)
			listener.onXUIButtonEvent(bid);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * a5game.client.A5GameState#handleEvent(a5game.common.XMotionEvent)
	 */
	@Override
	public void handleEvent(XMotionEvent e) {
		// A visible quit notice takes every touch, and nothing else sees it.
		if (quitGameNotice != null && quitGameNotice.getVisible()==true) {
			quitGameNotice.handleEvent(e);
			return;
		}
		// step1: handle event in a hierarchical manner
		if(vsSelect != null && vsSelect.getVisible()==true){
			vsSelect.handleEvent(e);
		}

		if(baiduvsgift!=null&&baiduvsgift.getVisible()==true){
			baiduvsgift.handleEvent(e);
			return;
		}
		if (vsMain != null && vsMain.getVisible() == true) {
			vsMain.handleEvent(e);
		}

		// Only the first visible layer in this chain gets the touch, so an open pop-up blocks the
		// pages under it.
		if (teach_layer != null) {
			teach_layer.handleEvent(e);
			if (teach_layer.isTeachFinished()) {
				root.removeChild(teach_layer);
				teach_layer = null;
			}
		} else if (storyLayer != null && storyLayer.getVisible() == true) {
			storyLayer.handleEvent(e);
		} else if (achiv != null && achiv.getVisible() == true) {
			achiv.handleEvent(e);
		} else if (vipLayer != null && vipLayer.getVisible() == true) {
			vipLayer.handleEvent(e);
		}else if (dailyViewUI != null && dailyViewUI.getVisible() == true) {
			dailyViewUI.handleEvent(e);

		} else if (roleSelectLayer != null
				&& roleSelectLayer.getVisible() == true) {
			roleSelectLayer.handleEvent(e);
		} else if (rank != null && rank.getVisible() == true) {
			rank.handleEvent(e);
		} else if (inputLayer != null && inputLayer.getVisible() == true) {
			inputLayer.handleEvent(e);
			// buy coin layer
		} else if (buyLayer != null && buyLayer.getVisible() == true) {
			buyLayer.handleEvent(e);
			// buy 29 gift layer
		} else if (car29layer != null && car29layer.getVisible() == true) {
			car29layer.handleEvent(e);
			// get the gift layer
		} else if (giftBagLayer != null && giftBagLayer.getVisible() == true) {
			giftBagLayer.handleEvent(e);
			// indiana layer
		} else if (indianaLayer != null && indianaLayer.getVisible() == true) {
			indianaLayer.handleEvent(e);
			// allstargift layer
		} else if (giftBagAllStarLayer != null
				&& giftBagAllStarLayer.getVisible() == true) {
			giftBagAllStarLayer.handleEvent(e);
		} else {
			if (commonTop != null && commonTop.getVisible() == true) {
				commonTop.handleEvent(e);
			}
			if (mainNav != null && mainNav.getVisible() == true) {
				mainNav.handleEvent(e);
			}
			if (level != null && level.getVisible() == true) {
				level.handleEvent(e);
			}
			if (driverAB != null && driverAB.getVisible() == true) {
				driverAB.handleEvent(e);
			}
			if (driverA != null && driverA.getVisible() == true) {
				driverA.handleEvent(e);
			}
			if (driverB != null && driverB.getVisible() == true) {
				driverB.handleEvent(e);
			}

			if (garage != null && garage.getVisible() == true) {
				garage.handleEvent(e);
			}

			if (preUI != null && preUI.getVisible() == true) {
				preUI.handleEvent(e);
			}
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see a5game.client.A5GameState#cycle()
	 */
	@Override
	public void cycle() {
		// Unlike handleEvent, cycle ticks every visible component each frame, pop-ups and pages
		// alike, so pages under a dialog keep running. A finished teaching layer is also dropped
		// here.
		if (teach_layer != null) {
			teach_layer.cycle();
			if (teach_layer.isTeachFinished()) {
				root.removeChild(teach_layer);
				teach_layer = null;
			}
		}
		if (commonTop != null && commonTop.getVisible() == true) {
			commonTop.cycle();
		}

		if (mainNav != null && mainNav.getVisible() == true) {
			mainNav.cycle();
		}

		if (level != null && level.getVisible() == true) {
			level.cycle();
		}
		if (driverAB != null && driverAB.getVisible() == true) {
			driverAB.cycle();
		}
		if (driverA != null && driverA.getVisible() == true) {
			driverA.cycle();
		}
		if (driverB != null && driverB.getVisible() == true) {
			driverB.cycle();
		}
		if (garage != null && garage.getVisible() == true) {
			garage.cycle();
		}
		if (dailyViewUI != null && dailyViewUI.getVisible() == true) {
			dailyViewUI.cycle();
		}
		if (achiv != null && achiv.getVisible() == true) {
			achiv.cycle();
		}

		if (rank != null && rank.getVisible() == true) {
			rank.cycle();
		}

		if (giftBagAllStarLayer != null
				&& giftBagAllStarLayer.getVisible() == true) {
			giftBagAllStarLayer.cycle();
		}
		if (httpLayer != null && httpLayer.getVisible() == true) {
			httpLayer.cycle();
		}
		if (inputLayer != null && inputLayer.getVisible() == true) {
			inputLayer.cycle();
		}
		if (buyLayer != null && buyLayer.getVisible() == true) {
			buyLayer.cycle();
		}
		if (car29layer != null && car29layer.getVisible() == true) {
			car29layer.cycle();
		}
		if (vipLayer != null && vipLayer.getVisible() == true) {
			vipLayer.cycle();
		}
		if (giftBagLayer != null && giftBagLayer.getVisible() == true) {
			giftBagLayer.cycle();
		}
		if (indianaLayer != null && indianaLayer.getVisible() == true) {
			indianaLayer.cycle();
		}
		if (roleSelectLayer != null && roleSelectLayer.getVisible() == true) {
			roleSelectLayer.cycle();
		}
		if (vsMain != null && vsMain.getVisible() == true) {
			vsMain.cycle();
		}
		if(baiduvsgift!=null&&baiduvsgift.getVisible()==true){
			baiduvsgift.cycle();
		}
		if(vsSelect != null && vsSelect.getVisible()==true){
			vsSelect.cycle();
		}
		if (quitGameNotice != null && quitGameNotice.getVisible()==true) {
			quitGameNotice.cycle();
		}

		if (storyLayer != null && storyLayer.getVisible() == true) {
			storyLayer.cycle();
		}
		if (preUI != null && preUI.getVisible() == true) {
			preUI.cycle();
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see a5game.client.A5GameState#draw(android.graphics.Canvas,
	 * android.graphics.Paint)
	 */
	@Override
	public void draw(Canvas canvas, Paint paint) {
		// CLEAR mode wipes the canvas to transparent so nothing from the last frame remains.
		// Visiting container then draws root's contents and the snow nodes.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		// step1: draw in a sequence, normally we draw the container
		container.visit(canvas, paint);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see a5game.client.A5GameState#cleanup()
	 */
	@Override
	public void cleanup() {
		container.cleanup();
		root.cleanup();
	}

	/**
	 * These three queries test the current state against a group code with mask 0xff00 through
	 * Utils.isStatus, the same checks gotoState uses to choose a page.
	 */
	public boolean isMainState() {
		return Utils.isStatus(state, 256,
				0xff00);
	}

	public boolean isGarageState() {
		return Utils.isStatus(state, 768,
				0xff00);
	}

	public boolean isBaiduVS() {
		return Utils.isStatus(state, 1280,
				0xff00);
	}

	/**
	 * The last code passed to gotoState. It is set even when the code is not pushed onto
	 * stateHistory.
	 */
	private int state;

	/**
	 * Records the state, pushes it onto history when allowed, hides and removes all of root's
	 * children, purges the texture cache, clears the page fields, builds the page for the state's
	 * group, and finally tells the listener.
	 */
	public void gotoState(int state) {
		this.state = state;
		boolean add = true;
		// Skipping the push when the top already holds this state keeps back navigation and
		// repeated calls from stacking duplicates.
		if (stateHistory.size() > 0
				&& stateHistory.peek().intValue() == state) {
			add = false;
		}
		if (state == 1792) {
			add = false;
		}
		// vsSelect still holds the previous page's layer at this point, because it is cleared
		// further down. So the first state entered after 1792 is not pushed either.
		if (vsSelect != null) {
			add = false;
		}
		if (add) {
			stateHistory.push(state);
			Log.v("Home", "State " + state);
		}
		// Every child of root, pop-ups included, is hidden and then removed, so the new state
		// starts from an empty root.
		Vector<XNode> cs = root.getChildren();
		for (int i = 0; i < cs.size(); i++) {
			cs.get(i).setVisible(false);
		}

		root.removeAllChild(true);

		XTextureCache.getInstance().purgeTextureCache();

		// These fields now point at removed nodes. Clearing them makes the null checks in
		// handleEvent and cycle skip the old state's pages.
		mainNav = null;
		driverA = null;
		driverB = null;
		driverAB = null;
		garage = null;
		level = null;
		preUI = null;
		dailyViewUI = null;
		achiv = null;
		rank = null;
		vsMain = null;
		vsSelect = null;

		if (Utils.isStatus(state, 256,
				0xff00)) {
			Log.v("Home", "main " + state);
			mainNav = new MenubarBottom(this);
			root.addChild(mainNav);
			mainNav.setVisible(true);
			// At most one pop-up opens on the main page. None opens while guide slot 5 is zero or
			// guide slot 6 is non-zero. Otherwise showSelectRole is tried when a role card is
			// held, and it opens the layer if some role is locked. If that does not happen,
			// achievements open when something is collectable, and the daily login check runs in
			// all remaining cases.
			if (UserDataNew.instance().guides[5] == 0
					|| UserDataNew.instance().guides[6] != 0
					|| (UserDataNew.instance().rolesCard > 0 
					&& showSelectRole())) {
				// guide not finished or role select shown: nothing else pops up
			} else {
				// 成就页面有没有领取的东西
				if (UserDataNew.instance().achiUnGetable()) {
					showRewards();
				} else {
					showDaily();
				}
			}
		} else if (Utils.isStatus(state, 512,
				0xff00)) {
			// The low-byte check picks the page: 1 gives the main driver port, 2 the vice driver
			// port, and any other value the combined page. Only the first two show the top bar and
			// call showTime.
			if (Utils.isStatus(state, 1, 0xff)) {
				driverA = new MainDriverPort(this);
				root.addChild(driverA);
				commonTop.setVisible(true);
				// commonTop was removed with root's other children, so it is added back each time
				// it is shown.
				root.addChild(commonTop);
				commonTop.showTime();
				driverA.setVisible(true);
			} else if (Utils.isStatus(state, 2, 0xff)) {
				driverB = new ViceDriverPort(this);
				root.addChild(driverB);

				commonTop.setVisible(true);
				root.addChild(commonTop);
				commonTop.showTime();
				driverB.setVisible(true);
			} else {
				driverAB = new DriverAndCopilot(this);
				root.addChild(driverAB);
				driverAB.setVisible(true);
			}
		} else if (Utils.isStatus(state, 768,
				0xff00)) {
			root.removeChild(garage);
			garage = null;
			garage = new CarPortScreen(this);
			root.addChild(garage);
			garage.showCar();
			garage.setVisible(true);

			commonTop.setVisible(true);
			root.addChild(commonTop);
			commonTop.showTime();
		} else if (Utils.isStatus(state, 1280,
				0xff00)) {
			vsMain = new BaiduVsMain(this);
			root.addChild(vsMain);
			vsMain.setVisible(true);

			commonTop.setVisible(true);
			root.addChild(commonTop);
			commonTop.showTime();
		} else if (Utils.isStatus(state, 1792,
				0xff00)) {
			if (vsSelect == null) {
				vsSelect = new BaiduVsSelectLayer(this);
				root.addChild(vsSelect);
			}
			vsSelect.setVisible(true);
			// The top bar stays hidden on this page and is not added back to root.
			commonTop.setVisible(false);
		} else if (Utils.isStatus(state, 1024,
				0xff00)) {
			level = new SelectScreen(this);
			root.addChild(level);
			level.setVisible(true);
		} else if (Utils.isStatus(state, 1536,
				0xff00)) {
			// pre-recharge ui
			showPre();
		}

		// The listener hears every state change, including changes that were not pushed onto
		// history.
		if (listener != null)
			listener.onXUISubStateChanged(state);
	}

	/**
	 * 全明星礼包
	 *
	 */
	private void showAllStars(boolean showToast) {
		// The all-stars gift opens as soon as any role has unlocked == 0. When every role is
		// unlocked, the method can only show a toast, which is posted through XTool's Handler so
		// the Toast is created on that handler's thread.
		UserDataNew data = UserDataNew.instance();
		for (int i = 0; i < data.roleInfos.length; i++) {
			if (data.roleInfos[i].unlocked == 0) {
				if (giftBagAllStarLayer == null) {

					giftBagAllStarLayer = new GiftBagAllStarLayer(this);
					root.addChild(giftBagAllStarLayer, ORDER_DAILY_VIEW);
				}
				giftBagAllStarLayer.setVisible(true);
				return;
			}
		}
		if (showToast) {
			XTool.getHandler().post(new Runnable() {
				public void run() {
					Toast.makeText(Utils.getActivity(), "您已获得全部明星！",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * An existing gift layer is reused. closeVsGift and the gift purchase callback remove it and
	 * clear the field, so the next open builds a fresh one.
	 */
	private void gotoVsGift() {
		if (baiduvsgift == null) {
			baiduvsgift = new BaiduItemGift(this);
			root.addChild(baiduvsgift);
		}

		baiduvsgift.setVisible(true);
	}

	private void closeVsGift() {
		if(baiduvsgift!=null){
			baiduvsgift.setVisible(false);
			root.removeChild(baiduvsgift);
			baiduvsgift = null;
		}
	}

	/**
	 * gotoState and closeRewards both clear this field, so showRewards builds a new frame after
	 * either one.
	 */
	private AchievementFrame achiv;

	/**
	 * Hides, detaches and forgets the all-stars layer, so showAllStars builds a new one next time.
	 */
	private void closeAllStars() {
		giftBagAllStarLayer.setVisible(false);
		root.removeChild(giftBagAllStarLayer);
		giftBagAllStarLayer = null;
	}

	/*
	 * 奖励按钮响应函数
	 */
	private void showRewards() {
		if (achiv == null) {
			achiv = new AchievementFrame(this);
			root.addChild(achiv, ORDER_ACHIEVEMENT_VIEW);
		}
		achiv.setVisible(true);

	}

	/**
	 * While guide slot 6 is zero, closing achievements moves on to the daily login check, the same
	 * order the main page uses.
	 */
	private void closeRewards() {
		root.removeChild(achiv);
		achiv = null;
		if(UserDataNew.instance().guides[6]==0){
			showDaily();
		}
	}

	// New daily ui

	public void showDaily() {

		// days counts whole days since the epoch. For example, 1,700,000,000,000 ms divided by
		// 86,400,000 gives 19675. Because the millis are UTC, the count changes at UTC midnight.
		long days = Calendar.getInstance().getTimeInMillis() / 24 / 60 / 60
				/ 1000;
		boolean check = false;
		Debug.logd("zneil", "days: " + days
				+ "UserDataNew.instance().days: "
				+ UserDataNew.instance().days);
		// A difference of exactly one day continues the streak. loginDays is incremented and wraps
		// to 0 once it passes 6, so the stored values run 0 to 6 (6 becomes 7, which resets to 0).
		if (days - UserDataNew.instance().days == 1) {
			// needs to show daily viewUI
			check = true;
			UserDataNew.instance().days = days;
			UserDataNew.instance().loginDays++;
			if (UserDataNew.instance().loginDays > 6) {
				UserDataNew.instance().loginDays = 0;
			}
		} else if (days - UserDataNew.instance().days > 1) {
			UserDataNew.instance().loginDays = 0;
			UserDataNew.instance().days = days;
			check = true;
		}
		// An existing dailyViewUI is only shown again and keeps the loginDays value it was built
		// with.
		if (check) {
			if (dailyViewUI == null) {
				dailyViewUI = new DailyViewUI(this,
						UserDataNew.instance().loginDays);
				root.addChild(dailyViewUI, ORDER_DAILY_VIEW);
			}
			dailyViewUI.setVisible(check);
		}

	}

	public void closeDaily() {
		dailyViewUI.setVisible(false);
		dailyViewUI = null;
	}

	/**
	 * This loading overlay sits at order 20. closeHttpLoading drops the field, so the next call
	 * builds a new overlay.
	 */
	public void showHttpLoading() {
		if (httpLayer == null) {
			httpLayer = new HttpPostLayer();
			root.addChild(httpLayer, ORDER_DAILY_VIEW);
		}
		httpLayer.setVisible(true);
	}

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

	/**
	 * Passes realMoneyId as the coin layer's id, whereas buttons 4115 and 8291 pass 6.
	 */
	public void showBuyAll() {
		showBuy(UserDataNew.instance().realMoneyId);
	}

	public void showBuyCar29() {
		if (car29layer == null) {
			car29layer = new BuyCar29Layer(this);
			root.addChild(car29layer, ORDER_DAILY_VIEW);
		}
		car29layer.setVisible(true);
	}

	public void closeBuyCar29() {
		car29layer.setVisible(false);
		root.removeChild(car29layer);
		car29layer = null;
	}

	public void showVIPlayer() {
		if (vipLayer == null) {
			vipLayer = new VipShowLayer(this);
			root.addChild(vipLayer, ORDER_DAILY_VIEW);
		}
		vipLayer.setVisible(true);
	}

	public void closeVIPlayer() {
		vipLayer.setVisible(false);
		root.removeChild(vipLayer);
		vipLayer = null;
	}

	/**
	 * The id is used only when the layer is built. While a coin layer exists, later calls just
	 * show it again with its original id.
	 */
	public void showBuy(int id) {
		if (buyLayer == null) {
			buyLayer = new BuyCoinsLayer(this, id);
			root.addChild(buyLayer, ORDER_DAILY_VIEW);
		}
		buyLayer.setVisible(true);
	}

	/**
	 * On success a story follows: realMoneyId 7 shows story 67, and any other id shows story id +
	 * 45. For example, id 3 gives story 48.
	 */
	public void closeBuy(boolean success) {
		Debug.logd("zneil", "closebuy");
		buyLayer.setVisible(false);
		root.removeChild(buyLayer);
		buyLayer = null;
		if (success) {
			if(UserDataNew.instance().realMoneyId == 7){
				showStory(67);
			} else {
				showStory(UserDataNew.instance().realMoneyId + 45);
			}
		}

	}

	/**
	 * gotoState clears preUI, so each visit to state 1536 builds a new layer.
	 */
	public void showPre() {
		if (preUI == null) {
			preUI = new PreRechargeUI(this, 0);
			root.addChild(preUI);
		}
		preUI.setVisible(true);
	}

	public void showIndiana() {
		if (indianaLayer == null) {
			indianaLayer = new IndianaLayer(this);
			root.addChild(indianaLayer);
		}
		indianaLayer.setVisible(true);
	}

	/**
	 * After closing, the same follow-up as the main page runs. If a role card is held, only
	 * showSelectRole is tried, and its result is ignored, so nothing else opens when no role is
	 * locked.
	 */
	public void closeIndiana() {
		indianaLayer.setVisible(false);
		root.removeChild(indianaLayer);
		indianaLayer = null;
		if (UserDataNew.instance().rolesCard > 0) {
			showSelectRole();
		} else {
			if (UserDataNew.instance().achiUnGetable()) {
				showRewards();
			} else {
				showDaily();
			}
		}
	}

	/**
	 * Only acts while car slot 6 is locked; otherwise the click has no effect here.
	 */
	public void showGift(XActionEvent e) {
		UserDataNew data = UserDataNew.instance();
		if (data.carInfos[6].unlocked == 0) {
			if (giftBagLayer == null) {

				giftBagLayer = new GiftBagLayer(this, 2, 6);
				root.addChild(giftBagLayer, ORDER_DAILY_VIEW);
			}
			giftBagLayer.setVisible(true);

			// absolute position of the clicked node
			float x = 0;
			// Adds the positions of the clicked node and each of its parents. For example, a
			// button at (10, 5) inside a panel at (100, 200) under a root at (0, 0) gives (110,
			// 205). The source must be an XNode or the cast throws.
			float y = 0;
			XNode node = (XNode) e.getSource();
			while (node != null) {
				x += node.getPosX();
				y += node.getPosY();
				node = node.getParent();
			}
			giftBagLayer.showMagic(x, y);
			return;
		}
	}

	/**
	 * Closing the gift always opens the coin shop with id 6. If a coin layer already exists, it is
	 * shown again with its original id.
	 */
	public void closeGift() {
		giftBagLayer.setVisible(false);
		showBuy(6);
		root.removeChild(giftBagLayer);
		giftBagLayer = null;
	}

	// shows the role select layer if a role card can unlock a locked role
	public boolean showSelectRole() {
		// Returns true only when it opened or reshowed the layer, and false when no card is held
		// or no role is locked.
		boolean result = true;
		UserDataNew data = UserDataNew.instance();
		for (int i = 0; i < data.roleInfos.length; i++) {
			if (UserDataNew.instance().rolesCard > 0
					&& data.roleInfos[i].unlocked == 0) {
				if (roleSelectLayer == null) {

					roleSelectLayer = new ChoosePeopleScreen(this);
					root.addChild(roleSelectLayer);
				}
				roleSelectLayer.setVisible(true);
				return result;
			}
		}
		return result = false;
	}

	/**
	 * Afterwards achievements open only if something is collectable and guide slot 3 is zero.
	 * Every other case goes to the daily login check.
	 */
	public void closeSelecRole() {
		roleSelectLayer.setVisible(false);
		root.removeChild(roleSelectLayer);
		roleSelectLayer = null;
		if (UserDataNew.instance().achiUnGetable()
				&& UserDataNew.instance().guides[3] == 0) {
			showRewards();
		} else {
			showDaily();
		}
	}

	/**
	 * A second open keeps the same frame and calls changeRankList on it instead of rebuilding.
	 */
	public void showRank() {
		// show ranking
		if (rank == null) {
			rank = new RankingListFrame(this);
			root.addChild(rank, ORDER_DAILY_VIEW);
		} else {
			rank.changeRankList();
		}
		rank.setVisible(true);
	}

	// hide the ranking
	private void closeRank() {
		rank.setVisible(false);
	}

	/**
	 * Order 30 is the highest order used in this class. While the notice is visible, handleEvent
	 * gives it every touch.
	 */
	public void showQuitGame() {
		if (quitGameNotice == null) {
			quitGameNotice = new QuitGameNotice(this);
			root.addChild(quitGameNotice, ORDER_QUIT_GAME);
		}
		quitGameNotice.setVisible(true);
	}

	/**
	 * close the quit dialog
	 */
	public void closeQuitGame() {
		quitGameNotice.setVisible(false);
		root.removeChild(quitGameNotice);
		quitGameNotice = null;
	}

	/**
	 * call back when the pay sucess
	 */
	public void realBuy() {
		// The coin amount is read from BuyCoinsLayer.coinsNums at realMoneyId, except that id 7
		// reads index 5. The amount is passed to setGold and then saveGoldNum(true) is called.
		int id = UserDataNew.instance().realMoneyId;
		if(UserDataNew.instance().realMoneyId==7){
			id = 5;
		}
		int num = BuyCoinsLayer.coinsNums[id];
		UserDataNew.instance().setGold(num);
		UserDataNew.instance().saveGoldNum(true);
		// A visible coin layer closes with success and plays its story. Otherwise a visible gift
		// layer is told through payCallBack.
		if (buyLayer != null && buyLayer.getVisible()) {
			closeBuy(true);
		} else if (giftBagLayer != null && giftBagLayer.getVisible()) {
			giftBagLayer.payCallBack();
		}
	}

	public void buyBaiduGift() {
		// Grants one of each of the three items, sets the gift flag, and saves all four values in
		// one chained call, passing true only to the last save.
		UserDataNew.instance().addMissle(1);
		UserDataNew.instance().addRacing(1);
		UserDataNew.instance().addShield(1);
        UserDataNew.instance().baidu_item = true;
        UserDataNew.instance().saveMissle(false)
                .saveRacing(false)
                .saveShield(false)
                .saveBaiduItemGift(true);
		// Afterwards the gift layer is removed, and vsMain and preUI are notified when they exist.
		if(baiduvsgift!=null){
			baiduvsgift.setVisible(false);
			root.removeChild(baiduvsgift);
			baiduvsgift = null;
		}
		if (vsMain != null) {
			vsMain.buyGiftSuccese();
		}
		if (preUI != null) {
			preUI.buyGiftSuccese();
		}
	}

	/**
	 * Notifies the garage and, while the offer layer exists, the main bar, then removes the offer
	 * layer. Story 68 plays in every case.
	 */
	public void buyCar29() {
		if (garage != null) {
			garage.buyCar29Callback();
		}
		if (car29layer != null) {
			if (mainNav != null) {
				mainNav.buy29CarCallback();
			}
			root.removeChild(car29layer);
			car29layer = null;

		}
		showStory(68);
	}

	/**
	 * Each listed component that exists receives buyVIPcallback, but only the VIP layer is removed
	 * afterwards.
	 */
	public void buyVIP() {

		if (dailyViewUI != null) {
			dailyViewUI.buyVIPcallback();
		}

		// update main nav and daily view
		if (mainNav != null) {
			mainNav.buyVIPcallback();
		}
		if (indianaLayer != null) {
			indianaLayer.buyVIPcallback();
		}
		// buy success VIP
		if (vipLayer != null) {
			vipLayer.buyVIPcallback();
			root.removeChild(vipLayer);
			vipLayer = null;
		}
	}

	/**
	 * Story 56 plays only if the all-stars layer was open when the payment came back.
	 */
	public void buyAllStar() {
		if (giftBagAllStarLayer != null) {
			giftBagAllStarLayer.payCallBack();
			giftBagAllStarLayer.setVisible(false);
			root.removeChild(giftBagAllStarLayer);
			giftBagAllStarLayer = null;
			showStory(56);
		}
	}

	/**
	 * adds four gold tickets and shows the matching story
	 */
	public void buygoldTicket() {
		UserDataNew.instance().goldTicketNum += 4;
		UserDataNew.instance().saveGoldTicketNum(true);
		showStory(64);
	}

	/**
	 * Reached through button 4124. Removes the gift layer and shows story 55, without opening the
	 * coin shop the way closeGift does.
	 */
	private void giftSuccess() {
		Debug.logd("zneil", "giftSuccess");

		giftBagLayer.setVisible(false);
		root.removeChild(giftBagLayer);
		giftBagLayer = null;

		showStory(55);
	}

	/**
	 * Builds a new StoryLayer on every call and adds it without an order. While it is visible,
	 * handleEvent gives it touches ahead of every other pop-up in the chain except the teaching
	 * layer.
	 */
	public void showStory(int id) {
		storyLayer = new StoryLayer(id, this);
		root.addChild(storyLayer);
	}

	/**
	 * Detaches the story from root before cleanup. When layerPayId is 1001, the role select layer
	 * then opens if a held role card can unlock a locked role.
	 */
	public void stopStory() {
		root.removeChild(storyLayer);
		storyLayer.cleanup();
		storyLayer = null;
		if (UserDataNew.instance().layerPayId == 1001) {
			showSelectRole();
		}

	}

}
