/*
 * Builds the right-hand garage panel for one car: a background, three level stars, three stat bars
 * (CarPortNewCell for stats 0, 1 and 2), and three overlay nodes. Only the overlay that matches
 * the state is shown: normalNode (upgrade button and next cost), unlockNode (purchase price) or
 * maxNode. The car's level and unlocked flag come from UserDataNew, and its upgrade table comes
 * from GameConfig. A press on the upgrade button either runs updateLevel, which charges gold,
 * saves, and refreshes stars, bars and cost, or forwards the event to the outer listener when gold
 * is short. The outer screen drives cycle and handleEvent, and calls judgeUnlock or unLock once
 * the car becomes owned.
 */
package com.raldador.tar.xui.components;

import a5game.client.A5GameState;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.lucidanimation.AnimationElement;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XAnimationSpriteDelegate;
import a5game.motion.XBitmapLabel;
import a5game.motion.XColorRect;
import a5game.motion.XFadeTo;
import a5game.motion.XLabel;
import a5game.motion.XMotionInterval;
import a5game.motion.XMoveBy;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;

import com.raldador.tar.data.CarInfo;
import com.raldador.tar.data.GameConfig;
import com.raldador.tar.data.UserDataNew;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

import java.util.ArrayList;

public class CarPortLayer extends XNode implements A5GameState, XActionListener,
		XAnimationSpriteDelegate {

	private XSprite right_bg;
	
	private XSprite font_gaizhuangdu;
	private XSprite[] star;
	private CarPortNewCell top_level;
	private CarPortNewCell speedup_level;
	private CarPortNewCell corener_level;
	
	private XButtonGroup buttongroup;
	/**
	 * CarIndex indexes both UserDataNew.carInfos and GameConfig carTypes; CarInLevel caches the
	 * level, whose valid range is 0 to upgrade.size()-1, the last meaning fully upgraded.
	 */
	private int CarIndex;
	private int CarInLevel;

	private XBitmapLabel money_nums;
	private XSprite up_font;
	private ArrayList<CarInfo> carinfor;
	/**
	 * 其他图素
	 */
	private XColorRect teachRect;
	private XAnimationSprite jiantouAm;
	private XButton updateBtn;
	private XActionListener listener;
	private XNode normalNode;
	private XNode unlockNode;
	private XNode maxNode;

	/**
	 * state holds one of these; only in STATE_NORMAL does the button group receive events and
	 * cycle.
	 */
	private final int STATE_NORMAL = 0;
	private final int STATE_UNLOCK = 1;
	private final int STATE_MAX = 2;

	private int state;
	
	private XAnimationSprite manjiAm;

	/**
	 * Set once the car counts as owned, so judgeUnlock runs unLock at most once and the cells do
	 * not build a second preview.
	 */
	private boolean bUnlock;
	private XNode updateNode;
	public CarPortLayer(int CarIndex_index, XActionListener listener_index) {
		CarIndex = CarIndex_index;
		listener = listener_index;
		init();
	}

	@Override
	public void init() {
		super.init();
		CarInLevel = UserDataNew.instance().carInfos[CarIndex].level;
		carinfor = GameConfig.instance().carTypes;

		right_bg = new XSprite("UI/carport_bg.png");
		right_bg.setPos(ScreenManager.sharedScreenManager().getWidth()
				- right_bg.getWidth() / 2 - 5f,
				ScreenManager.sharedScreenManager().getHeight() / 2f + 20f);
		addChild(right_bg);

		float bgX = right_bg.getPosX();
		float bgY = right_bg.getPosY();

		
		font_gaizhuangdu = new XSprite("UI/carport_font_gaizhuangdu.png");
		font_gaizhuangdu.setPos(
				font_gaizhuangdu.getWidth() + bgX,
				bgY - right_bg.getHeight() / 2 + 25f);
		addChild(font_gaizhuangdu);

		star = new XSprite[3];
		XSprite[] star_an = new XSprite[3];
		for (int i = 0; i < 3; i++) {
			star_an[i] = new XSprite("UI/carport_star_an.png");
			star_an[i].setPos(font_gaizhuangdu.getPosX() + 20f + i * 40
					+ font_gaizhuangdu.getWidth() / 2,
					font_gaizhuangdu.getPosY() + 2f);

			star[i] = new XSprite("UI/select_star.png");
			star[i].setPos(font_gaizhuangdu.getPosX() + 18f + i * 40
					+ font_gaizhuangdu.getWidth() / 2,
					font_gaizhuangdu.getPosY());
			Boolean visit=true;
			// Star i shows when i <= CarInLevel, so level 0 lights the first star and level 2
			// lights all three.
			if (i>CarInLevel)
			{
				visit=false;
			}
			star[i].setVisible(visit);
			addChild(star_an[i]);
			addChild(star[i]);
		}

		float leveX = bgX + 40f;
		top_level = new CarPortNewCell(CarIndex, 0);
		top_level.setPos(top_level.getWidth() / 2 + leveX, bgY
				- right_bg.getHeight() / 4 + 15f);
		addChild(top_level);

		speedup_level = new CarPortNewCell(CarIndex, 1);
		speedup_level.setPos(top_level.getWidth() / 2 + leveX,
				top_level.getPosY() + 66f);
		addChild(speedup_level);

		corener_level = new CarPortNewCell(CarIndex, 2);
		corener_level.setPos(top_level.getWidth() / 2 + leveX,
				speedup_level.getPosY() + 65f);
		addChild(corener_level);

		Bitmap menumap = XTextureCache
				.getInstance().getBitmap(
						"UI/carport-shuzi.png");
		normalNode = new XNode();
		normalNode.init();
		addChild(normalNode,2);

		unlockNode = new XNode();
		unlockNode.init();
		addChild(unlockNode);

		maxNode = new XNode();
		maxNode.init();
		addChild(maxNode);

		buttongroup = new XButtonGroup();
		Bitmap[] menu = new Bitmap[3];
		menu[0] = XTextureCache.getInstance().getBitmap(
				"UI/carport_up_btn.png");
		updateBtn = XButton.createImgsButton(menu);
		updateBtn.setActionListener(this);
		updateBtn.setCommand(4110);
		updateBtn.setAnchorPoint(0.5f, 0.5f);
		
		updateBtn.setPos(-updateBtn.getWidth()/2,-updateBtn.getHeight()/2);

		updateNode = new XNode();
		updateNode.init();
		updateNode.setPos(updateBtn.getWidth() + bgX-40f, ScreenManager.sharedScreenManager().getHeight()-115f+updateBtn.getHeight()/2);


		// The button sits inside updateNode, so its touch area is given in layer coordinates as
		// updateNode's position plus the button's offset, taken from the positions at this point.
		updateBtn.setCustomTouchPos((int)(updateNode.getPosX()+updateBtn.getPosX()), (int)(updateNode.getPosY()+updateBtn.getPosY()));
		
		normalNode.addChild(updateNode,2);
		updateNode.addChild(updateBtn);
		buttongroup.addButton(updateBtn);
		

		up_font = new XSprite("UI/juese_cost.png");
		normalNode.addChild(up_font);

		int money;
		// Shows the cost of the next level, or 0 at the last one. Example: with four upgrade
		// entries and level 1 it shows upgrade[2].attrib_cost; at level 3 it shows 0.
		if(CarInLevel<carinfor.get(CarIndex).upgrade.size()-1)
		{
			money = carinfor.get(CarIndex).upgrade.get(CarInLevel+1).attrib_cost;
		}
		else
		{
			money=0;
		}
		money_nums = new XBitmapLabel(money, menumap);
		money_nums.init();
		normalNode.addChild(money_nums);

		// The two up_font terms cancel, so tiaojie is half the number's width minus 10; a
		// 60-pixel-wide number moves the cost label 20 pixels left of updateNode, keeping label
		// and number centred together.
		float tiaojie = up_font.getWidth() / 2 + money_nums.getWidth() / 2
				- up_font.getWidth() / 2-10;

		
		up_font.setPos(updateNode.getPosX() - tiaojie, updateNode.getPosY() - up_font.getHeight()
				/ 2 - updateBtn.getHeight()/2);
		money_nums.setPos(up_font.getPosX() + up_font.getWidth() / 2
				+ money_nums.getWidth() / 2 + 5f, up_font.getPosY()
				- money_nums.getHeight() / 2);

		XSprite shoujia = new XSprite("UI/carport_shoujia.png");
		shoujia.setPos(up_font.getPosX() - 20f, up_font.getPosY() + 30f);
		unlockNode.addChild(shoujia);

		// The car type's purchase cost, shown only in unlockNode.
		XBitmapLabel jiaqian = new XBitmapLabel(carinfor.get(CarIndex).cost, menumap);
		jiaqian.setPos(shoujia.getPosX() + shoujia.getWidth()/2+ jiaqian.getWidth()/2 + 5f, shoujia.getPosY() - jiaqian.getHeight()/2);
		unlockNode.addChild(jiaqian);

		// Only car types whose configured level divided by ten equals 2 get the extra text label
		// and currency sprite beside the price.
		if (GameConfig.instance().carTypes.get(CarIndex).level/10==2)
		{
			XLabel la = new XLabel("元", 18);
			la.setPos(jiaqian.getPosX() + jiaqian.getWidth()/2+2f,jiaqian.getPosY()
					- jiaqian.getHeight()/2+5f);
			unlockNode.addChild(la);
			XSprite rmb = new XSprite("UI/carport_rmb.png");
			rmb.setPos(shoujia.getPosX()+ shoujia.getWidth()/2 - rmb.getWidth()/2+3f, shoujia.getPosY());
			unlockNode.addChild(rmb);
		}

		// manjiAm plays the level-up effects: animation 0 after a normal upgrade and 1 on reaching
		// the last level. Animation 2 follows, either started by onAnimationFinish or started
		// directly below when the car is already at the last level.
		AnimationFile file = new AnimationFile();
		file.load("UI/anim/carport_manjishan.am");
		Bitmap[] manjimap = new Bitmap[2];
		manjimap[0] = XTextureCache.getInstance().getBitmap(
				"UI/anim/carport_manjishan.png");
		manjimap[1] = XTextureCache.getInstance().getBitmap(
				"UI/carport_up_btn.png");
		AnimationElement e = new AnimationElement(file, manjimap);
		manjiAm = new XAnimationSprite(e);
		manjiAm.setPos(updateNode.getPosX(),updateNode.getPosY());
		addChild(manjiAm,3);
		manjiAm.setDelegate(this);

		// Locked cars get STATE_UNLOCK with only unlockNode shown. Owned cars show normalNode, or
		// maxNode at the last level; in that case the effect is raised 15 pixels, the same offset
		// updateLevel applies by a motion when the last level is reached.
		bUnlock = false;
		if (UserDataNew.instance().carInfos[CarIndex].unlocked == 0) {
			normalNode.setVisible(false);
			maxNode.setVisible(false);
			state = STATE_UNLOCK;
		} else {
			if(CarInLevel<carinfor.get(CarIndex).upgrade.size()-1)
			{
				maxNode.setVisible(false);
				unlockNode.setVisible(false);
				state = STATE_NORMAL;
			}
			else
			{
				normalNode.setVisible(false);
				unlockNode.setVisible(false);

				manjiAm.setPos(manjiAm.getPosX(),manjiAm.getPosY()-15f);
				manjiAm.getAnimationElement().startAnimation(2);
				state = STATE_MAX;
			}
			bUnlock = true;
		}

	}
	
	/**
	 * Precondition: state is normal and a next level exists, as actionPerformed checks. The level
	 * is incremented first, so upgrade.get(CarInLevel) is the entry just bought, the same cost
	 * that was displayed and checked.
	 */
	public void updateLevel() {
		CarInLevel = CarInLevel + 1;
		
		UserDataNew.instance().setGold(-carinfor.get(CarIndex).upgrade.get(CarInLevel).attrib_cost);
		// 更新最新的等级数据
		UserDataNew.instance().carInfos[CarIndex].level = CarInLevel;
		UserDataNew.instance().car_setupcount++;
		if (!UserDataNew.instance().bUpdateCar) {
			UserDataNew.instance().bUpdateCar = true;
		}
		UserDataNew.instance().saveCarSetUpCount(false).saveCarInfo(false, CarIndex).saveUpdateCar(false).saveGoldNum(true);
		Debug.logToServer("uCar("+CarIndex+","+CarInLevel+")");
		for (int i = 0; i < star.length; i++) {
			Boolean visit=true;
			if (i>CarInLevel)
			{
				visit=false;
			}
			star[i].setVisible(visit);
		}
		// Each cell re-reads the level from UserDataNew, so these calls must follow the level
		// write above or the bars would show the old level.
		top_level.LeveUpdate();
		speedup_level.LeveUpdate();
		corener_level.LeveUpdate();
		UpdateTips tips = new UpdateTips(0);
		addChild(tips);
		
		int money;
		// While a further level remains, the cost label is refreshed and re-centred against
		// up_font because its width can change. Otherwise the panel switches to maxNode, the
		// effect moves up 15 pixels over 0.3 s, and STATE_MAX makes the button stop reacting.
		if (CarInLevel<carinfor.get(CarIndex).upgrade.size()-1) {
			money = carinfor.get(CarIndex).upgrade.get(CarInLevel+1).attrib_cost;
			money_nums.setNum(money);
			money_nums.setPos(up_font.getPosX() + up_font.getWidth() / 2
					+ money_nums.getWidth() / 2 + 5f, up_font.getPosY()
					- money_nums.getHeight() / 2);
			
			manjiAm.getAnimationElement().startAnimation(0, false);
		} 
		else
		{
			manjiAm.getAnimationElement().startAnimation(1, false);

			normalNode.setVisible(false);
			unlockNode.setVisible(false);
			maxNode.setVisible(true);

			XMotionInterval moveby = new XMoveBy(0.3f,0, -15f);
			manjiAm.runMotion(moveby);
			
			
			state = STATE_MAX;
		}

	}

	// 显示入场时的渐变效果
	public void showTime() {
		// Starts fully transparent and fades to full opacity over 0.5 s.
		setAlpha(0f);
		// 淡入淡出动画
		XMotionInterval fade1 = new XFadeTo(0.5f, 1.0f);
		runMotion(fade1);
	}

	/**
	 * Swaps the price overlay for the upgrade overlay and lets each cell build its next-level
	 * preview.
	 */
	public void unLock()
	{
		unlockNode.setVisible(false);
		normalNode.setVisible(true);
		top_level.unlock();
		speedup_level.unlock();
		corener_level.unlock();
		bUnlock = true;
		state=STATE_NORMAL;
	}
	
	/**
	 * Pulses updateNode between scale 1.15 and 1, 0.4 s each way, until stopUpdateShow stops its
	 * motions and resets the scale.
	 */
	public void updateTeachShow()
	{
		XMotionInterval scale1 = new XScaleTo(0.4f, 1.15f);
		XMotionInterval scale2 = new XScaleTo(0.4f, 1f);
		XSequence se1 = new XSequence(scale1,scale2);
		XRepeatForever forever1 = new XRepeatForever(se1);
		updateNode.runMotion(forever1);
	}
	
	public void stopUpdateShow()
	{
		updateNode.setScale(1f);
		updateNode.stopAllMotions();
	}
	
	public void judgeUnlock()
	{
		// Polls the saved unlocked flag; bUnlock keeps unLock from running twice.
		if (!bUnlock && UserDataNew.instance().carInfos[CarIndex].unlocked==1)
		{
			unLock();
		}
	}
	
	@Override
	public void actionPerformed(XActionEvent e) {
		Object ob = e.getSource();
		// Presses are ignored unless the car is owned and below its last level. Example of a
		// shortfall: a next cost of 500 with 320 gold gives goldDiff 180, which
		// BuyCoinsLayer.moneyID turns into realMoneyId before the event goes to the outer
		// listener.
		if (state == STATE_NORMAL && CarInLevel<carinfor.get(CarIndex).upgrade.size()-1) {
			if (ob == updateBtn) {
				if (UserDataNew.instance().getGold()>= carinfor.get(CarIndex).upgrade.get(CarInLevel+1).attrib_cost) {
					updateLevel();
					
				} else {
					int goldDiff = carinfor.get(CarIndex).upgrade
							.get(CarInLevel+1).attrib_cost
							- UserDataNew.instance().getGold();
					UserDataNew.instance().realMoneyId = BuyCoinsLayer
							.moneyID(goldDiff);
					listener.actionPerformed(e);
				}
			}
		}
	}

	/**
	 * Dims the whole screen with a black rect at 0.7 alpha on z 1, and puts the arrow animation on
	 * z 2 centred on the upgrade button, using the same offset sum as its touch area.
	 */
	public void addTeach() {
		teachRect = new XColorRect(0, 0,
				(int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(), 0xFF000000);
		addChild(teachRect, 1);
		teachRect.setAlpha(0.7f);
		AnimationFile am = new AnimationFile();
		am.load("UI/anim/jiantou.am");
		Bitmap[] map = new Bitmap[1];
		map[0] = XTextureCache.getInstance().getBitmap("UI/anim/jiantou.png");
		AnimationElement element = new AnimationElement(am, map);
		jiantouAm = new XAnimationSprite(element);
		jiantouAm.setPos(updateNode.getPosX() + updateBtn.getPosX() + updateBtn.getWidth() / 2,
				updateNode.getPosY() + updateBtn.getPosY() + updateBtn.getHeight() / 2);
		addChild(jiantouAm, 2);
		jiantouAm.getAnimationElement().startAnimation(0);
	}
	@Override
	public void handleEvent(XMotionEvent event) {
		if (state == STATE_NORMAL && buttongroup != null) {
			buttongroup.handleEvent(event);
		}
		// The teaching overlay is removed by the first event, after the button group has had it,
		// so in STATE_NORMAL that touch still reaches the button.
		if (teachRect!=null)
		{
			removeChild(teachRect);
			teachRect=null;
			removeChild(jiantouAm);
			jiantouAm=null;
		}
	}

	@Override
	public void cycle() {
		if (state == STATE_NORMAL && buttongroup != null) {
			buttongroup.cycle();
		}
		// The animation sprites are ticked here rather than by the group; jiantouAm becomes null
		// once the overlay is removed.
		if (jiantouAm!=null) {
			jiantouAm.cycle();
		}
		if (manjiAm!=null)
		{
			manjiAm.cycle();
		}
		
	}

	@Override
	public void onAnimationFinish(XAnimationSprite anim) {
		// Chains the last-level effect (index 1) into animation 2; other finishes are ignored.
		if (anim == manjiAm&& manjiAm.getAnimationElement().curAnimationIndex==1) {
			manjiAm.getAnimationElement().startAnimation(2);
		} 
		
	}

}
