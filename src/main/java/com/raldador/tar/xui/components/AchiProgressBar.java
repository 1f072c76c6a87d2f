/*
 * Builds one achievement entry as a sprite tree: a background frame, a cup icon, an intro label, a
 * progress bar whose front strip is clipped to progress over completed, and either an award title
 * or a finished badge. The constructor stores the counts before calling init, so the first
 * textures and bar fill match them. Each cycle then recomputes the fill and the "progress /
 * completed" text, and swaps to the finished textures once progress reaches completed.
 */
package com.raldador.tar.xui.components;

import a5game.common.XTextureCache;
import a5game.motion.XAnimationSprite;
import a5game.motion.XAnimationSpriteDelegate;
import a5game.motion.XLabel;
import a5game.motion.XSprite;

import android.graphics.Rect;

import com.raldador.tar.service.Utils;

/**
 * 成就条目
 * 提供进度条
 */

public class AchiProgressBar extends XSprite implements
		XAnimationSpriteDelegate {

	private XSprite itemBgPmgHead;
	private XSprite itemBGFront;
	private XSprite itemBG;
	private XSprite barBack;
	private XSprite barFront;
	private XLabel proNumLabel;
	private XLabel achiIntroLabel;
	private XSprite cupIcon;// 成就图标
	private XAnimationSprite lightXASprite;// 条灯

	private XAnimationSprite finishXASprite;
	private XSprite arriverSprite;
	private XSprite awardTitleSprite;
	private int progress = 0;
	private int completed = 1;
	private int showState;
	private String achieveIntro = null;// 成就介绍
	public boolean bAchieve;

	public AchiProgressBar(boolean bAchieve, int progress, int completed,
			String achieveIntro) {
		this.bAchieve = bAchieve;
		// Completed must be set before progress, because setProgress caps against the current
		// completed; in the other order progress would be capped at the default of 1.
		setCompleted(completed);
		setProgress(progress);
		setAchieveIntro(achieveIntro);
		init();
	}

	@Override
	public void init() {
		super.init();
		showState = 0;
		// 背景
		String name = bAchieve ? "UI/achi_kuang1.png" : "UI/achi_kuang0.png";

		itemBG = new XSprite(name);
		addChild(itemBG);

		name = progress < completed ? "UI/achi_icon0.png" : "UI/achi_icon1.png";

		cupIcon = new XSprite(name);
		addChild(cupIcon);
		cupIcon.setPosX(-itemBG.getWidth() / 2 + cupIcon.getWidth() / 2
				+ 10);
		// 条
		barBack = new XSprite("UI/achi_progressbar1.png");
		barBack.setAnchorPoint(0f, 0f);
		// With a zero anchor the position gives a corner instead of the centre, so the bar starts
		// two thirds of its width left of the entry's origin and 20 up.
		float x = -barBack.getWidth() / 3 * 2, y = 20;
		addChild(barBack);
		barBack.setPos(x, y);

		barFront = new XSprite("UI/achi_progressbar0.png");
		barFront.setAnchorPoint(0f, 0f);
		addChild(barFront);
		// Centres the front strip inside the back: a 300-wide back and a 290-wide front give x =
		// -200 + 5 = -195.
		x = -barBack.getWidth() / 3 * 2
				+ (barBack.getWidth() - barFront.getWidth()) / 2;
		y = (barBack.getHeight() - barFront.getHeight()) / 2 + 20;
		barFront.setPos(x, y);

		proNumLabel = new XLabel(getProgress() + " / " + getCompleted(), 17);
		// Moves the label left by half its own width plus one sixth of the bar width, since the
		// bar's midpoint sits at -2w/3 + w/2 = -w/6 from the origin.
		x = -proNumLabel.getWidth()
				/ 2
				- (barBack.getWidth() / 3 * 2 - barBack.getWidth() / 2);
		y = (barBack.getHeight() - barFront.getHeight()) / 2 + 18;
		addChild(proNumLabel);
		proNumLabel.setPos(x, y);

		achiIntroLabel = new XLabel(String.valueOf(getAchieveIntro()), 20);
		x = -itemBG.getWidth() / 2 + cupIcon.getWidth() / 2 * 3;
		y = -achiIntroLabel.getHeight() * 1.5f;
		addChild(achiIntroLabel);
		achiIntroLabel.setPos(x, y);

		awardTitleSprite = new XSprite("UI/achi_award.png");
		x = itemBG.getWidth() / 2 - awardTitleSprite.getWidth() * 1.5f - 8;
		y = -awardTitleSprite.getHeight() / 3 * 2;
		addChild(awardTitleSprite);
		awardTitleSprite.setScale(0.8f);
		awardTitleSprite.setPos(x, y);
		awardTitleSprite.setVisible(progress < completed);

		arriverSprite = new XSprite("UI/achi_finish.png");
		x = itemBG.getWidth() / 2 - arriverSprite.getWidth() / 3 * 2 - 10;
		y = -13;
		addChild(arriverSprite);
		arriverSprite.setPos(x, y);
		arriverSprite.setVisible(progress >= completed ? true : false);
		// The int cast truncates the percentage: progress 3 of completed 4 gives 75, and 2 of 3
		// gives 66.
		setAchiProgress((int) ((float) getProgress() / ((float) getCompleted()) * 100));
	}

	@Override
	public void cycle() {
		super.cycle();
		setAchiProgress(((int) ((float) getProgress() / (float) getCompleted() * 100)));
		proNumLabel.setString(getProgress() + " / " + getCompleted());
		// Visuals change only in the reached state; nothing here switches them back if progress
		// later drops.
		if (progress >= completed) {
			arriverSprite.setVisible(progress >= completed);
			awardTitleSprite.setVisible(progress >= completed ? false : true);
			if (bAchieve) {
				itemBG.setTexture(XTextureCache.getInstance()
						.getBitmap("UI/achi_kuang1.png"));
			}
			// Inside this branch progress is at least completed, so the chosen icon is always the
			// finished one.
			String name = progress < completed ? "UI/achi_icon0.png"
					: "UI/achi_icon1.png";
			cupIcon.setTexture(XTextureCache.getInstance().getBitmap(name));
		}
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		// Caps progress at completed, so with completed 10 a value of 12 is stored as 10. Values
		// below zero are kept as given.
		this.progress = progress >= getCompleted() ? getCompleted() : progress;
	}

	public int getCompleted() {
		return completed;
	}

	public void setCompleted(int completed) {
		this.completed = completed;
	}

	public String getAchieveIntro() {
		return achieveIntro;
	}

	public void setAchieveIntro(String achieveIntro) {
		this.achieveIntro = achieveIntro;
	}

	public void setAchiProgress(int curProg) {
		// The percentage goes through Utils.clamp with bounds 0 and 100 before scaling. A
		// 200-pixel strip at 75 keeps 150 pixels visible, so the clip rectangle shows the filled
		// part.
		int n = Math.round(barFront.getWidth()
				* Utils.clamp(0, 100, curProg) * 0.01f);
		barFront.setClipRect(new Rect(0, 0, n, barFront.getHeight()));
	}

	@Override
	public int getHeight() {
		// Size is reported from the background frame, so layout that uses this entry sees the
		// frame's size rather than the size of its children.
		return itemBG.getHeight();
	}

	@Override
	public int getWidth() {
		return itemBG.getWidth();
	}

	/**
	 * 成就已达成
	 */
	public boolean bAchievement() {
		return progress >= completed;
	}

	/**
	 * 领取成功
	 */
	public void showGetReward() {

	}

	@Override
	public void onAnimationFinish(XAnimationSprite anim) {

	}

}
