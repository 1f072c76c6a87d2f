package a5game.common;

import a5game.motion.XColorRect;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XRepeatForever;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

import java.util.Vector;

public class MessageBox implements XActionListener, XMotionDelegate {
	public static final int DEFAULT_TITLE = 0;
	public static final int TAG_FINISH = 999;
	public static final int RESULT_YES = 0;
	public static final int RESULT_NO = 1;
	public static final int TITLE_TIP = 0;
	public static final int TITLE_WARN = 1;
	/**
	 * 只能取消，无确认按钮，CANCEL按钮客户无效，可实现为无法触屏
	 */
	public static final int TOUCH_UNABLE = 0;
	/**
	 * 有可取消按钮
	 */
	public static final int TOUCH_CLOSE = 1;
	/**
	 * 有OK,CANCEL按钮
	 */
	public static final int TOUCH_CONFIRM = 2;
	public static final int TITLE_SHARE = 2;
	public static Bitmap messageGirlImg;
	public static Bitmap messageRectImg;
	public static Bitmap messageSkipImg;
	public static Bitmap msgOKImg;
	public static Bitmap msgCancelImg;

	private XFont font20 = new XFont(20);
	private boolean bClosable;
	private boolean bClosed;
	private boolean bClosing;
	public int titleType;
	public int tag = -1;
	String[] text;
	int width, height;
	int posX, posY;
	Bitmap rectImg;
	XSprite messageSprite;
	XSprite skipSprite;
	int titleX, titleY;
	Bitmap titleImg;
	int lineSpace = 3;

	XColorRect colorRect;
	XSprite layerSprite;

	//文字说明信息类
	private XLabel label;
	public int touchType;
	XButtonGroup buttonGroup;
	XButton closeBtn;// 全屏的关闭按钮
	XButton confirmBtn;// 确认按钮
	XButton cancelBtn;// 取消按钮

	public MessageBox() {

	}

	public MessageBox(String messageString, int touchType) {
		layerSprite = new XSprite();
		colorRect = new XColorRect(0, 0, Common.viewWidth, Common.viewHeight,
				0xff000000);
		layerSprite.addChild(colorRect);

		float x = Common.viewWidth + 60;
		float y = Common.viewHeight;
		if (Common.viewType == Common.VIEW_320480) {
			x = Common.viewWidth + 40;
			y = Common.viewHeight;
		}
		XSprite sprite = new XSprite(messageGirlImg);
		sprite.setAnchorPoint(1, 1);

		sprite.setPos(x, y);
		layerSprite.addChild(sprite);

		x = 10;
		y = 290;
		if (Common.viewType == Common.VIEW_320480) {
			x = 7;
			y = 174;
		}

		messageSprite = new XSprite();
		messageSprite.setAnchorPoint(0, 0);
		messageSprite.setPos(x, y);
		layerSprite.addChild(messageSprite);

		XSprite rectSprite = new XSprite(messageRectImg);
		rectSprite.setAnchorPoint(0, 0);
		messageSprite.addChild(rectSprite);
		width = messageRectImg.getWidth();

		x = 10;
		y = (messageRectImg.getHeight() >> 1);
		if (Common.viewType == Common.VIEW_320480) {
			x = 7;
		}

		int fontsize = 24;
		int maxWidth = 270;

		if (Common.viewType == Common.VIEW_320480) {
			fontsize = 16;
			maxWidth = 186;
		}

		label = new XLabel(messageString, fontsize, 6);
		label.setPos(x, y);
		label.setColor(0xffffffff);
		label.setLineSpace(lineSpace);
		label.setMaxWidth(maxWidth);
		messageSprite.addChild(label, 1);

		setTouchType(touchType);
		
		
		
		float dur0 = 0.05f;// 放大时间
		float dur1 = 0.02F;// 缩小复位时间
		colorRect.setAlpha(0.0F);
		XFiniteTimeMotion[] motions = { new XScaleTo(dur0, 1f, 0.2f),
				new XScaleTo(dur1, 1F, 1F) };

		XSequence sequence = new XSequence(motions);
		messageSprite.setScaleX(0.001f);
		messageSprite.setScaleY(0.2f);
		messageSprite.runMotion(sequence);
	}
	
	private MessageBoxDelegate demegate = null;
	public int getResult(){
		return result;
	}

	public void setDelegate(MessageBoxDelegate demegate){
		this.demegate = demegate;
	}
	public MessageBox(String messageString) {
		this(messageString, TOUCH_CLOSE);
	}

	public void setTexts(String[] txt) {
		int MIN_WIDTH = width - 40;
		Vector<String> vector = new Vector<String>();
		for (int i = 0; i < txt.length; i++) {
			String string = txt[i];
			if (font20.stringWidth(string) > MIN_WIDTH) {
				while (string.length() > 0) {
					int j = 0;
					while (j + 1 <= string.length()
							&& font20.stringWidth(string.substring(0, (j + 1))) < MIN_WIDTH) {
						j++;
					}
					vector.addElement(string.substring(0, j));

					if (j < string.length())
						string = string.substring(j, string.length());
					else
						string = "";
				}
			} else {
				vector.addElement(string);
			}
		}

		text = new String[vector.size()];
		for (int i = 0; i < vector.size(); i++) {
			text[i] = vector.elementAt(i);
		}
	}

	public void setClosabale(boolean bClosabale) {
		bClosable = bClosabale;
	}

	public void close() {
		setDelegate(null);
		float dur0 = 0.02F;
		float dur1 = 0.05f;
		
		XFiniteTimeMotion[] motions = { new XScaleTo(dur0, 1F, 0.2F),
				new XScaleTo(dur1, 0.001F, 0.002F), };
		XSequence sequence = new XSequence(motions);

		motions[1].tag = TAG_FINISH;
		motions[1].setDelegate(this);
		messageSprite.runMotion(sequence);
		bClosing = true;
	}


	public boolean isClosed() {
		return bClosed;
	}

	private int result = -1;
	
	public void handleEvent(XMotionEvent event) {

		if (bClosable == true && bClosed == false && bClosing == false) {
			
			if (buttonGroup != null){
				buttonGroup.handleEvent(event);
			}
		}
	}

	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (closeBtn != null) {
				closeBtn.setStatus((byte) 2);
			}
			handled = true;
		}

		return handled;
	}

	public void cycle() {
		if (buttonGroup != null) {
			buttonGroup.cycle();
		}
	}

	public void draw(Canvas g, Paint paint) {
		if (layerSprite != null) {
			layerSprite.visit(g, paint);
		}
		

		if (buttonGroup != null) {
			buttonGroup.draw(g, paint);
		}
	}

	/**
	 * @param touchType
	 *            : 0为无，不能触屏关闭 1为只有关闭按钮 2为有OK,Cancel按钮
	 */
	public void setTouchType(int touchType) {
		this.touchType = touchType;

		if (buttonGroup == null) {
			buttonGroup = new XButtonGroup();
		} else {
			buttonGroup.removeAllButton();
		}

		closeBtn = null;
		confirmBtn = null;
		cancelBtn = null;

		if (touchType == TOUCH_UNABLE) {
			bClosable = false;
		} else if (touchType == TOUCH_CLOSE) {
			bClosable = true;
			closeBtn = new XButton(0, 0, Common.viewWidth, Common.viewHeight);
			closeBtn.setActionListener(this);
			buttonGroup.addButton(closeBtn);
			float x = messageRectImg.getWidth() - 25;
			float y = messageRectImg.getHeight() - 20;
			
			if (Common.viewType == Common.VIEW_320480) {
				x = messageRectImg.getWidth() - 16;
				y = messageRectImg.getHeight() - 12;
			}
			
			
			skipSprite = new XSprite(messageSkipImg);
			skipSprite.setAnchorPoint(1, 1);
			skipSprite.setPos(x, y);
			messageSprite.addChild(skipSprite);
			
			
			float dur0 = 0.1F;
			float dur1 = 0.5F;
			XFiniteTimeMotion[] motions = { new XMoveBy(dur0, 0, 10),
					new XMoveBy(dur1, 0, -10) };
			
			skipSprite.runMotion(new XRepeatForever(new XSequence(motions)));
		} else if (touchType == TOUCH_CONFIRM) {
			bClosable = true;

			if (layerSprite != null) {
				label.setPosY(-30);
				confirmBtn = XButton.createImgsButton(msgOKImg);
				confirmBtn.setPos((int)(messageSprite.getPosX() - 24 - msgOKImg.getWidth()), (int)messageSprite.getPosY());
				confirmBtn.setActionListener(this);
				buttonGroup.addButton(confirmBtn);

				cancelBtn = XButton.createImgsButton(msgCancelImg);
				cancelBtn.setAnchorPoint(0, 0.5f);
				cancelBtn.setPos((int)(messageSprite.getPosX() + 24 ) , (int)messageSprite.getPosY());
				cancelBtn.setActionListener(this);
				buttonGroup.addButton(cancelBtn);
			}
		}

	}
	
	public void actionPerformed(XActionEvent e) {
		Object ob = e.getSource();

		if (ob == closeBtn) {
			if(demegate != null){
				demegate.onMessageBoxClose(this);
			}
			close();
		}else if(ob == confirmBtn){
			result = RESULT_YES;
			
			if(demegate != null){
				demegate.onMessageBoxClose(this);
			}
			close();
		}else if(ob == cancelBtn){
			result = RESULT_NO;
			
			if(demegate != null){
				demegate.onMessageBoxClose(this);
			}
			close();
		}

	}

	public void cleanup() {
		if (layerSprite != null) {
			layerSprite.cleanup();
		}
	}

	public void onMotionFinish(XMotion motion, XMotionNode node) {
		if (motion.tag == 99 && node == this) {
			close();
		}

		if (node == messageSprite) {
			if (motion.tag == TAG_FINISH) {
				bClosed = true;
			}
		}

	}
}
