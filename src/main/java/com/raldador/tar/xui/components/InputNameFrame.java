/*
 * Shows a modal nickname dialog. Engine sprites draw it, and a native Android EditText, created on
 * the UI thread, is laid over the game surface. Typing writes UserDataNew.instance().name through
 * a text watcher, and cycle mirrors that name into the canvas labels and blinks a caret. The
 * random button stores a generated name. The confirm button saves a non-empty name and passes its
 * event on to the constructor's listener. cleanup posts removal of the native layout to the UI
 * thread.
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
import a5game.motion.XLabel;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.raldador.tar.app.HomeActivity;
import com.raldador.tar.data.NameConfig;
import com.raldador.tar.data.UserDataNew;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

public class InputNameFrame extends XNode implements A5GameState,XActionListener{
	
	XSprite frameBgSprite;
	XSprite editTextBg;
	XSprite pleaseInputSprite;
	XLabel pleaseInput;
	XLabel cursor;
	XLabel nameLabel;
	XButtonGroup btnGroup;
	
	public EditText editText;  //昵称输入框
	/**
	 * Frame counter for the caret blink; it returns to 0 every 20 cycles.
	 */
	int count = 0;
	/**
	 * Assigned inside the posted UI-thread runnable; cleanup removes it only when it is non-null.
	 */
	RelativeLayout rootView = null;
	
	float w = ScreenManager.sharedScreenManager().getWidth();
	float h = ScreenManager.sharedScreenManager().getHeight();
	float sc_w = ScreenManager.sharedScreenManager().getOrgWidth();
	float sc_h = ScreenManager.sharedScreenManager().getOrgHeight();
	/**
	 * Ratios of getOrgWidth to getWidth that turn layout coordinates into native view pixels, e.g.
	 * getWidth 800 and getOrgWidth 1600 give wScale 2, so an x of 100 becomes 200.
	 */
	float wScale = sc_w / w;
	float hScale = sc_h/ h;
	
	XButton sureButton;
	XButton randomNameButton;
	/**
	 * Called only from the confirm branch, after the name has been saved.
	 */
	XActionListener listener;
	
	public InputNameFrame(XActionListener listener) {
		this.listener = listener;
		init();
	}

	/**
	 * Adds sprites in the order they are drawn and posts EditText creation to the UI handler, so
	 * editText stays null until that runnable runs; cycle checks for this.
	 */
	public void init() {
		super.init();
		float x = w/2;
		float y = h/2;
		btnGroup = new XButtonGroup();
		
		frameBgSprite = new XSprite("UI/pause_bg.png");
		addChild(frameBgSprite);
		frameBgSprite.setPos(x, y);
		
		Bitmap[] randomBtnMaps = new Bitmap[3];
		randomBtnMaps[0] = XTextureCache.getInstance().getBitmap("UI/rl_randname_btn0.png");
		randomNameButton = XButton.createImgsButton(randomBtnMaps);
		// Both buttons sit just above the frame's bottom edge, the random one a fifth of the frame
		// width left of centre and the confirm one a fifth right; both offsets use the random
		// button's size.
		x = w/2 - (frameBgSprite.getWidth()/5) - randomNameButton.getWidth()/2;
		y = h/2 + (frameBgSprite.getHeight()/2) -randomNameButton.getHeight()/4*5;
		randomNameButton.setActionListener(this);
		randomNameButton.setPos(x, y);
		addChild(randomNameButton);
		btnGroup.addButton(randomNameButton);
				
		Bitmap[] sureBtnMaps = new Bitmap[3];
		sureBtnMaps[0] = XTextureCache.getInstance().getBitmap("UI/pause_sure_n.png");
		sureButton = XButton.createImgsButton(sureBtnMaps);
		x = w/2 + (frameBgSprite.getWidth()/5) - randomNameButton.getWidth()/2;
		y = h/2 + (frameBgSprite.getHeight()/2) -randomNameButton.getHeight()/4*5;
		sureButton.setPos(x, y);
		sureButton.setActionListener(this);
		sureButton.setCommand(4114);
		addChild(sureButton);
		btnGroup.addButton(sureButton);
		
		
		// Android views may only be created and attached on the UI thread, so the native input is
		// built in a posted Runnable instead of inline.
		XTool.getHandler().post(new Runnable() {
			@Override
			public void run() {
				RelativeLayout vg = new RelativeLayout(XTool.getActivity());
				rootView = vg;
				// Each dialog adds its own RelativeLayout to the activity's view group; this is
				// the node cleanup removes again.
				XTool.getViewGroup().addView(vg);
				// 从设计分辨率换算到屏幕像素
				final int etX = Math.round((w/2-(frameBgSprite.getWidth()/4) - 15) * wScale);
				// The field starts a quarter of the frame left of centre (15 units further left)
				// and a quarter above it, and is half the frame wide plus 30 and 80 units tall,
				// each scaled to pixels.
				final int etY = Math.round((h/2-(frameBgSprite.getHeight()/4)) * hScale); 
				final int etWidth = Math.round(((frameBgSprite.getWidth()/2)+30) * wScale);
				final int etHeight = Math.round(80 * hScale);
				
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(etWidth,etHeight );
				lp.setMargins(etX, etY, 0, 0);
				editText = new EditText(XTool.getActivity());
				editText.setLayoutParams(lp);
				editText.setVisibility(View.VISIBLE);
				editText.setTextSize(18);
				editText.setGravity(Gravity.TOP | Gravity.LEFT);
				editText.setCursorVisible(true);
				editText.setInputType(InputType.TYPE_CLASS_TEXT);
				editText.setHint("请输入您的昵称");
				editText.setHintTextColor(0x5FEEFF);
				editText.setTextColor(0x5FEEFF);
				
				// Prefills a stored name; an empty name leaves the hint showing.
				if (UserDataNew.instance().name.length() > 0) {
					editText.setText(UserDataNew.instance().name);
				}
				// Removing the background drawable means the field draws no box of its own.
				editText.setBackgroundDrawable(null);
				editText.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// 昵称最多6个字符
						if (editText.getText().length() > 6) {
							// Keeps the first 6 characters, e.g. typing a 7th after "abcdef"
							// leaves "abcdef"; setText fires this watcher again, which then sees
							// length 6 and stops.
							editText.setText(editText.getText().subSequence(0, 6));
						
						}
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// Every edit, including the truncation above and the random-name setText,
						// copies the trimmed text into the shared user data that cycle and the
						// confirm button read.
						UserDataNew.instance().name = editText.getText().toString().trim();
						
					}
				});
				vg.addView(editText);
			}
		});
		
		
		editTextBg = new XSprite("UI/rl_edittext.png");
		addChild(editTextBg);
		x = w/2 + 8 + 60;
		y = h/2 - frameBgSprite.getHeight()/4 + editTextBg.getHeight()/2 +4;
		editTextBg.setPos(x, y);
		
		// Canvas placeholder shown while the name is empty; cycle swaps it with nameLabel.
		pleaseInput = new XLabel("请输入您的昵称", 26);
		addChild(pleaseInput);
		x = w/2 - pleaseInput.getWidth()/2 + 60;
		y = h/2 - frameBgSprite.getHeight()/4 + pleaseInput.getHeight()/2;
		pleaseInput.setPos(x, y);
		pleaseInput.setVisible(UserDataNew.instance().name.length() > 0 ? false : true);
		pleaseInput.setAlpha(0.9F);
		pleaseInput.setColor(0XFFCCCCCC);
		
		pleaseInputSprite = new XSprite("UI/rl_input_item.png");
		addChild(pleaseInputSprite);
		x = w/2 - pleaseInputSprite.getWidth() + 20;
		y = h/2 - frameBgSprite.getHeight()/4 + pleaseInput.getHeight() ;
		pleaseInputSprite.setPos(x, y);
		
		nameLabel = new XLabel(UserDataNew.instance().name, 26);
		addChild(nameLabel);
		x = w/2 - pleaseInput.getWidth()/2 + 60;
		y = h/2 - frameBgSprite.getHeight()/4 + pleaseInput.getHeight()/2;
		nameLabel.setPos(x, y);
		nameLabel.setVisible(UserDataNew.instance().name.length() > 0 ? true : false);
		nameLabel.setColor(0XFF5FEEFF);
				
		//闪动光标
		cursor = new XLabel("|", 30);
		addChild(cursor);
		// The caret sits just past the end of nameLabel, so its x grows with the label's width.
		x = w/2 - pleaseInput.getWidth()/2 + nameLabel.getWidth() + 60;
		y = h/2 - frameBgSprite.getHeight()/4 + pleaseInput.getHeight()/2 ;
		cursor.setPos(x, y);
		
		// Runs the random branch once at start, so the dialog opens with a generated name that
		// replaces any stored one; its setText runnable is posted after the EditText-creating one,
		// so editText exists when it runs.
		actionPerformed(new XActionEvent(randomNameButton));
	}
	
	/**
	 * Confirm with an empty name only sends a prompt message to HomeActivity.handler and leaves
	 * the dialog open; otherwise the name is saved and the same event goes to the listener.
	 */
	public void actionPerformed(XActionEvent e) {
		Object ob = e.getSource();
		
		if (ob == sureButton) {  //点击确定
			if (UserDataNew.instance().name.length() <= 0) {
				Message msg = new Message();
				msg.obj = "请先输入昵称或使用随机取名";
				HomeActivity.handler.sendMessage(msg);
			} else {
				if (UserDataNew.instance().name.length() <= 0) {
					UserDataNew.instance().name = editText.getText().toString().trim();
				}
				
				UserDataNew.instance().saveUserName(true);
				listener.actionPerformed(e);
			}
		}
		
		if (ob == randomNameButton) {  //点击随机
			// The two indices are drawn independently, so the first name and the last name can
			// come from different NameConfig entries.
			int tempFN = XTool.getNextRnd(0, 29);
			int tempLN = XTool.getNextRnd(0, 29);
			
			String name = "" + NameConfig.instance().getNameInfo(tempFN).firstName + NameConfig.instance().getNameInfo(tempLN).lastName;
			UserDataNew.instance().name = name;
			
			// The name is stored at once, while the EditText update is posted to the UI thread;
			// its text watcher then writes the trimmed value back.
			XTool.getHandler().post(new Runnable() {
				
				@Override
				public void run() {
					editText.setText(UserDataNew.instance().name);
				}
			});
		}
	}
	
	public void handleEvent(XMotionEvent event) {
			btnGroup.handleEvent(event);
	}
	
	/**
	 * Per-frame update: forwards to the button group, syncs the labels to the stored name, then
	 * moves and blinks the caret.
	 */
	public void cycle() {
		count++;
		btnGroup.cycle();
		
		// Skipped until the UI-thread runnable has created editText.
		if (editText != null) {
			if (UserDataNew.instance().name.length() > 0) {
				pleaseInput.setVisible(false);
				nameLabel.setVisible(true);
				nameLabel.setString(UserDataNew.instance().name);
			} else {
				pleaseInput.setVisible(true);
				nameLabel.setVisible(false);
				nameLabel.setString("");
			}
		}
		
		float x = w/2 - pleaseInput.getWidth()/2 + nameLabel.getWidth() + 60 - 3;  //减3是偏移
		float y = h/2 - frameBgSprite.getHeight()/4 + pleaseInput.getHeight()/2 - 4;
		cursor.setPos(x, y);
		
		// Blinks with period 20: at count 10 the caret hides, at 20 it shows again and count
		// resets, giving 10 cycles on and 10 off.
		if (count%20 == 10) {
			cursor.setVisible(false);
		} else if (count%20 == 0) {
			count = 0;
			cursor.setVisible(true);
		}
	}
	
	public void draw(Canvas c , Paint p){
		// Dims the whole screen with black at 0.67 alpha before the dialog's children draw on top.
		XTool.fillRect(c, 0, 0, w, h, 0XFF000000, 0.67F);
		super.draw(c, p);
	}
	
	/**
	 * Removing the RelativeLayout on the UI thread takes the EditText with it.
	 */
	public void cleanup() {
		super.cleanup();
		if(rootView != null){
			XTool.getHandler().post(new Runnable() {
				@Override
				public void run() {
					XTool.getViewGroup().removeView(rootView);
					Debug.loge("TAR_VIEW", "执行删除节点操作");
				}
			});
		}
	}

}
