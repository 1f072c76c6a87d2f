/*
 * Draws one day's tile in the daily login reward strip: a grey masked tile with an obtained stamp
 * for days before nowDay, yellow for the current day and blue for later days. Each tile also shows
 * a day label, an item icon and an amount. setItemState turns the tile into the claimed look and
 * grants that day's reward to UserDataNew, doubled for VIP players.
 */
package com.raldador.tar.xui.components;

import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.tar.data.UserDataNew;

public class DailyIconCell extends XNode {
	private XSprite comm_bg, fontDay, item, menghui, hui_bg;
	private XLabelAtlas nums;
	private int dayNum;
	private int nowDay;

	public DailyIconCell(int dayNum, int nowDay) {
		super();
		this.dayNum = dayNum;
		this.nowDay = nowDay;
		init();
	}

	@Override
	public void init() {
		super.init();
		// The three comparisons cover every pair of values, so comm_bg is always set, and
		// getWidth/getHeight depend on that.
		if (dayNum < nowDay) {// 已领取
			comm_bg = new XSprite("UI/daily_grey.png");
			addChild(comm_bg, 0);
			XSprite lingqu = new XSprite("UI/daily_obtained.png");
			lingqu.setPos(30, -25);
			addChild(lingqu, 2);
			menghui = new XSprite("UI/daily_mask.png");
			addChild(menghui, 3);
		} else if (dayNum == nowDay) {// 当前
			comm_bg = new XSprite("UI/daily_yellow.png");
			addChild(comm_bg, 0);
		} else if (dayNum > nowDay) {// 未领取
			comm_bg = new XSprite("UI/daily_blue.png");
			addChild(comm_bg, 0);
		}
		initItem();
	}

	
	/**
	 * Reports the size of the background tile, not of the whole node with its children.
	 */
	@Override
	public int getWidth() {
		return comm_bg.getWidth();
	}
	
	@Override
	public int getHeight() {
		return comm_bg.getHeight();
	}
	
	public void initItem() {
		String[] strDay = new String[] { "UI/daily_1st.png",
				"UI/daily_2nd.png", "UI/daily_3rd.png", "UI/daily_4th.png",
				"UI/daily_5th.png", "UI/daily_6th.png", "UI/daily_7th.png", };
		String[] strItem = new String[] { "UI/daily_coin_1.png",
				"UI/daily_missle.png", "UI/daily_coin_1.png",
				"UI/daily_coin_3.png", "UI/daily_coin_2.png",
				"UI/daily_gallop.png", "UI/daily_coin_2.png" };

		String[] strNum = new String[] { "1200", ":3", "5000", "8000",
				"15000", ":2", "35000", };
		// dayNum indexes seven-entry tables, so only 0 to 6 are valid; any other value fails the
		// array access.
		fontDay = new XSprite(strDay[dayNum]);
		fontDay.setPos(-55, -3);
		addChild(fontDay, 1);

		item = new XSprite(strItem[dayNum]);
		item.setPos(25, -30);
		addChild(item, 1);

		// The amount is drawn from the digit atlas image, using the string from strNum for this
		// day.
		nums = new XLabelAtlas(48, "UI/daily_num.png", strNum[dayNum], 11);
		nums.setPos(20, nums.getHeight()/2 + 3);
		addChild(nums, 1);
	}

	public void setItemState() {
		comm_bg.setVisible(false);
		hui_bg = new XSprite("UI/daily_grey.png");
		addChild(hui_bg, 0);
		
		// VIP双倍奖励
		int vip = 1;
        if(UserDataNew.instance().getVipLevel()>0){
        	vip++;
        }
		XSprite lingqu = new XSprite("UI/daily_obtained.png");
		lingqu.setPos(30, -25);
		addChild(lingqu, 2);
		menghui = new XSprite("UI/daily_mask.png");
		// Each branch grants the base amount shown on the tile for that day, times the VIP
		// multiplier, and saves that resource.
		if(dayNum==0){
			UserDataNew.instance().setGold(vip*1200);
			UserDataNew.instance().saveGoldNum(true);
		}else if(dayNum==1){
			UserDataNew.instance().addMissle(vip*3);
			UserDataNew.instance().saveMissle(true);
		}else if(dayNum==2){
			UserDataNew.instance().setGold(vip*5000);
			UserDataNew.instance().saveGoldNum(true);
		}else if(dayNum==3){
			UserDataNew.instance().setGold(vip*8000);
			UserDataNew.instance().saveGoldNum(true);
		}else if(dayNum==4){
			UserDataNew.instance().setGold(vip*15000);
			UserDataNew.instance().saveGoldNum(true);
		}else if(dayNum==5){
			UserDataNew.instance().addRacing(vip*2);
			UserDataNew.instance().saveRacing(true);
		}else if(dayNum==6){
			UserDataNew.instance().setGold(vip*35000);
			UserDataNew.instance().saveGoldNum(true);
		}
		// Saves the day counters after the reward is granted.
		UserDataNew.instance().saveDays(false).saveLoginDays(true);
	}
}
