package a5game.common;

import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;

public class FadeOutTip extends XSprite implements XMotionDelegate {
	public static final Bitmap bgImg = XTextureCache.getInstance().getBitmap("fadeOutTipBg.png");
	String tipString;
	boolean bDone;
	private XLabel label;

	public FadeOutTip(String tip) {
		tipString = tip;
		bDone = false;
		
		int fontSize = 18;
		if(Common.viewType ==Common.VIEW_320480){
			fontSize = 12; 
		}
		
		// draw label
		label = new XLabel(tip , fontSize, 3);
		label.setLayout((byte) 0);
		label.setColor(0xffffff00);
		addChild(label);
		
		// 多行文字时用上、中、下三段拼接背景
		if (label.getLineNum() >= 2) {
			XSprite bSprite = new XSprite();
			XSprite bgSprite = new XSprite(bgImg);
			int height = (bgSprite.getTextureHeight() * label.getLineNum()) / 6;
			bgSprite.setTile(0, bgSprite.getWidth(), bgSprite.getTextureHeight()/3);
			bgSprite.setPos(0, 0 - height);
			XSprite[] bgSprites = new XSprite[label.getLineNum()];
			for (int i = 1; i <= label.getLineNum() - 1; i++) {
				bgSprites[i] = new XSprite(bgImg);
				bgSprites[i].setTile(1, bgSprite.getWidth(), bgSprite.getTextureHeight()/3);
				bgSprites[i].setPos(0, (bgSprite.getTextureHeight()/3 * i) - height);
				bSprite.addChild(bgSprites[i]);
			}
			XSprite bg3Sprite = new XSprite(bgImg);
			bg3Sprite.setTile(2, bgSprite.getWidth(), bgSprite.getTextureHeight()/3);
			bg3Sprite.setPos(0, height);

			bSprite.addChild(bgSprite);
			bSprite.addChild(bg3Sprite);
			addChild(bSprite, -1);
		} else {
			// draw background image
			XSprite bgSprite = new XSprite(bgImg);
			addChild(bgSprite, -1);
		}

		// run sequence actions

		float dur0 = 0.2f;
		float dur1 = 1.0f;
		float dur2 = 0.2f;

		XFiniteTimeMotion[] motions = { new XFadeTo(dur0, 1.0f),
				new XDelayTime(dur1), new XFadeTo(dur2, 0.0f) };
		XSequence sequence = new XSequence(motions);
		sequence.tag = 99;
		sequence.setDelegate(this);
		runMotion(sequence);
		setAlpha(0.0f);

		motions = new XFiniteTimeMotion[] { new XMoveBy(dur0, 0, -10),
				new XDelayTime(dur1), new XMoveBy(dur2, 0, -30) };
		XSequence moveSequence = new XSequence(motions);
		runMotion(moveSequence);
	}

	public boolean isDone() {
		return bDone;
	}

	
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		if (motion.tag == 99) {
			bDone = true;
		}
		
	}
}
