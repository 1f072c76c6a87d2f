/*
 * Draws one stat bar of a car: tiaoIndex 0 uses max_speed, 1 uses accelerate and 2 uses
 * curve_speed. showNums adds the base value to every upgrade entry up to the saved level to get
 * nowSpeed, and clips the fill sprite to nowSpeed over a fixed maximum; now_num shows that value.
 * While the car is owned and below its last level, showUpNums adds a preview of the value after
 * the next upgrade, which cross-fades with now_num. Every method reads the level from UserDataNew,
 * so LeveUpdate must run after the new level is saved there.
 */
package com.raldador.tar.xui.components;

import a5game.common.XTextureCache;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotionInterval;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Rect;

import com.raldador.tar.data.CarInfo;
import com.raldador.tar.data.GameConfig;
import com.raldador.tar.data.UserDataNew;

import java.util.ArrayList;

public class CarPortNewCell extends XNode {

	private XSprite bg;
	private XSprite lv;

	private XLabelAtlas now_num;
	private XLabelAtlas up_num;

	/**
	 * Half the fill sprite's width, used as the left-edge offset of the clip rect.
	 */
	private int lvWidth;
	private ArrayList<CarInfo> carinfor;
	private int CarIndex;
	// 当前条的标记
	private int tiaoIndex;

	private float nowSpeed;
	/**
	 * The value that fills the bar completely, fixed per stat in showNums.
	 */
	private float maxNum;
	
	private XNode upNode;
	public CarPortNewCell(int CarIndex_index, int tiaoIndex_index) {
		CarIndex = CarIndex_index;
		tiaoIndex = tiaoIndex_index;
		init();
	}

	@Override
	public void init() {
		super.init();
		bg = new XSprite("UI/carport_tiao_bg.png");
		addChild(bg);

		lv = new XSprite("UI/carport_lvtiao.png");
		addChild(lv);
		lvWidth = lv.getWidth() / 2;

		carinfor = GameConfig.instance().carTypes;

		showNums();
		
		float num4show = nowSpeed;
		if (tiaoIndex == 1) {
			num4show = nowSpeed;
		}
		now_num = new XLabelAtlas(48, "UI/carport-shuzi.png", "" + (int) num4show, 10);
		now_num.init();
		now_num.setPos(now_num.getWidth() / 2 + 10, -now_num.getHeight() / 2 - 33);
		addChild(now_num);
		
		showUpNums();
	}

	/**
	 * Precondition: up_num exists, which showUpNums builds only for owned cars below the last
	 * level. At the last level the blink is stopped, now_num is made fully opaque and the preview
	 * is removed. Example: nowSpeed 250 with a next max_speed of 0.005 gives 250 + (int)18 = 268.
	 */
	public void changeUpNums()
	{
		int carlevel = UserDataNew.instance().carInfos[CarIndex].level;
		if (carlevel>=carinfor.get(CarIndex).upgrade.size()-1) {
			now_num.stopAllMotions();
			now_num.setAlpha(1f);
			removeChild(upNode);
			upNode=null;
		}
		else
		{
			float speed=0f;
			if (tiaoIndex==0) {
				speed = nowSpeed + (int) (carinfor.get(CarIndex).upgrade.get(carlevel+1).max_speed * 3600);
			} else if (tiaoIndex==1) {
				float ft = nowSpeed + carinfor.get(CarIndex).upgrade.get(carlevel+1).accelerate * 10000;
				speed=ft;
			} else if (tiaoIndex==2) {
				speed =  nowSpeed + (int) (carinfor.get(CarIndex).upgrade
						.get(carlevel+1).curve_speed * 3600);
			}
			up_num.setString("" + (int)speed);
		}
	}
	public void showUpNums()
	{
		int carlevel = UserDataNew.instance().carInfos[CarIndex].level;
		
		if (UserDataNew.instance().carInfos[CarIndex].unlocked == 1 && carlevel < carinfor.get(CarIndex).upgrade.size() - 1) {
			upNode = new XNode();
			upNode.init();
			upNode.setPos(now_num.getPosX(),now_num.getPosY());
			addChild(upNode);
			
			XTextureCache.getInstance().getBitmap("UI/carport_sum_lan.png");

			if (tiaoIndex == 0) {
				String s = ""
						+ (int) (nowSpeed + (int) (carinfor.get(CarIndex).upgrade
								.get(carlevel + 1).max_speed * 3600));
				up_num = new XLabelAtlas(48, "UI/carport_sum_lan.png", s, 10);
			} else if (tiaoIndex == 1) {
				float ft = carinfor.get(CarIndex).upgrade.get(carlevel + 1).accelerate * 10000;
				String s = "" + (int) (nowSpeed + ft);
				up_num = new XLabelAtlas(48, "UI/carport_sum_lan.png", s, 10);
			} else if (tiaoIndex == 2) {
				String s = ""
						+ (int) (nowSpeed + (int) (carinfor.get(CarIndex).upgrade
								.get(carlevel + 1).curve_speed * 3600));
				up_num = new XLabelAtlas(48, "UI/carport_sum_lan.png", s, 10);
			}
			upNode.addChild(up_num);

			XSprite jiantou = new XSprite("UI/carport_jiantou.png");
			jiantou.setPos(up_num.getPosX()+up_num.getWidth()/2+jiantou.getWidth()/2, up_num.getPosY());
			upNode.addChild(jiantou);
			
			// The preview starts hidden. now_num fades out over 1 s while upNode fades in, then
			// they reverse, then both hold 2 s with only now_num showing, a 4-second loop.
			upNode.setAlpha(0f);
			
			XMotionInterval[] motion1 = new XMotionInterval[3];
			motion1[0] = new XFadeTo(1, 0f);
			motion1[1] = new XFadeTo(1, 1f);
			motion1[2] = new XDelayTime(2);
			XMotionInterval se = new XSequence(motion1);
			XRepeatForever forever = new XRepeatForever(se);
			now_num.runMotion(forever);

			XMotionInterval[] motion2 = new XMotionInterval[3];
			motion2[0] = new XFadeTo(1, 1f);
			motion2[1] = new XFadeTo(1, 0f);
			motion2[2] = new XDelayTime(2);
			XMotionInterval se1 = new XSequence(motion2);
			XRepeatForever forever1 = new XRepeatForever(se1);
			upNode.runMotion(forever1);
		
		}
	}
	
	/**
	 * Speed stats truncate base times 3600 to an int but not the upgrade sum; acceleration is
	 * scaled by 10000 only after summing. Example: a base of 200 plus upgrades summing to 50 gives
	 * 250, and progress 250/355 ≈ 0.70 keeps about 70% of the fill width.
	 */
	public void showNums() {

		float addSpeed = 0f;
		int carlevel = UserDataNew.instance().carInfos[CarIndex].level;
		if (tiaoIndex == 0) {
			for (int i = 0; i <= carlevel; i++) {
				addSpeed = addSpeed + (carinfor.get(CarIndex).upgrade.get(i).max_speed * 3600);
			}
			nowSpeed = (int) (carinfor.get(CarIndex).maxSpeed * 3600) + addSpeed;
			maxNum = 355f;
		} else if (tiaoIndex == 1) {
			for (int i = 0; i <= carlevel; i++) {
				float ft = carinfor.get(CarIndex).upgrade.get(i).accelerate;
				addSpeed = addSpeed + ft;
			}
			float ft = carinfor.get(CarIndex).accSpeed;
			nowSpeed = (ft + addSpeed) * 10000;
			maxNum = 290f;
		} else if (tiaoIndex == 2) {
			for (int i = 0; i <= carlevel; i++) {
				addSpeed = addSpeed + (carinfor.get(CarIndex).upgrade.get(i).curve_speed * 3600);
			}
			nowSpeed = (int) (carinfor.get(CarIndex).speedAddition * 3600) + addSpeed;
			maxNum = 312f;
		}

		float progress = (float) nowSpeed / (float) maxNum;

		lv.setClipRect(new Rect(-lvWidth, -lv.getHeight() / 2, (int) (-lvWidth + lv
				.getWidth() * progress), lv.getHeight()));
	}

	/**
	 * showNums must run first so that changeUpNums adds the next increment to the updated
	 * nowSpeed.
	 */
	public void LeveUpdate() {
		showNums();
		
		changeUpNums();
		
		float num4show = nowSpeed;
		now_num.setString("" + (int) num4show);
	}

	public void unlock()
	{
		showUpNums();
	}

	/**
	 * The layer spaces the cells by this width, which is the background's width rather than the
	 * node's.
	 */
	@Override
	public int getWidth() {
		return bg.getWidth();

	}

}
