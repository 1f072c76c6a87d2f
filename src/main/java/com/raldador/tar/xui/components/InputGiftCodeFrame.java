/*
 * Shows a modal gift-code entry panel over the game scene and reports the outcome to the listener
 * passed to the constructor. The panel is drawn with engine sprites, labels and two buttons.
 * Typing goes into a native Android EditText that is built later on the handler thread and laid
 * over the panel. That text box copies its trimmed text into giftCodeStr, which cycle() reads each
 * frame to update the labels and the blinking cursor. actionPerformed checks the entered code,
 * using isGetGift for the digit test, and sends okID or 124 to the listener.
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
import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.raldador.tar.data.UserDataNew;
import com.raldador.tar.service.Utils;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

public class InputGiftCodeFrame extends XNode implements A5GameState, XActionListener {

	XLabel pleaseInput;
	XLabel nameLabel;
	XLabel cursor;
	XSprite pleaseInputSprite;
	XSprite frameBgSprite;
	XSprite editTextBg;
	public EditText editText;

	XButtonGroup btnGroup;
	XButton sureButton, exitButton;
	/**
	 * Frame counter for the cursor blink; cycle() resets it to 0 every 20 frames.
	 */
	int count = 0;
	RelativeLayout rootView = null;
	/**
	 * Written by the text watcher on the handler thread and read by cycle() and actionPerformed.
	 */
	String giftCodeStr;
	float w = ScreenManager.sharedScreenManager().getWidth();
	float h = ScreenManager.sharedScreenManager().getHeight();
	float sc_w = ScreenManager.sharedScreenManager().getOrgWidth();
	float sc_h = ScreenManager.sharedScreenManager().getOrgHeight();
	/**
	 * Scale factors from the w/h layout space to the sc_w/sc_h space used for the EditText margins
	 * and size; for example, w=800 and sc_w=1600 gives wScale=2.
	 */
	float wScale = sc_w / w;
	float hScale = sc_h / h;

	/**
	 * Set by isGetGift only when it returns true, and then sent to the listener by
	 * actionPerformed.
	 */
	private int okID;
	private XActionListener listener;

	/**
	 * The listener must not be null, because both buttons call it directly.
	 */
	public InputGiftCodeFrame(XActionListener listener) {
		this.listener = listener;
		init();
	}

	public void init() {

		super.init();

		float posX = w / 2;
		float posY = h / 2;

		XColorRect bgColorRect = new XColorRect(0, 0,
				(int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(),
				0xff000000);
		addChild(bgColorRect);
		bgColorRect.setAlpha(0.75f);

		giftCodeStr = "";

		btnGroup = new XButtonGroup();

		frameBgSprite = new XSprite("UI/pause_bg.png");
		addChild(frameBgSprite);
		frameBgSprite.setPos(posX, posY);

		Bitmap[] imgs_pause_sure = new Bitmap[3];
		imgs_pause_sure[0] = XTextureCache.getInstance().getBitmap(
				"UI/pause_sure_n.png");
		sureButton = XButton.createImgsButton(imgs_pause_sure);
		// Puts the confirm button right of centre by a fifth of the panel width. Its vertical
		// position is 1.25 button heights above the panel's bottom edge.
		posX = w / 2 + frameBgSprite.getWidth() / 5 - sureButton.getWidth()
				/ 2 + 5;
		posY = h / 2 + frameBgSprite.getHeight() / 2 - sureButton.getHeight()
				/ 4 * 5;
		sureButton.setPos(posX, posY);
		sureButton.setActionListener(this);
		addChild(sureButton);
		btnGroup.addButton(sureButton);

		Bitmap[] imgs_pause_cancel = new Bitmap[3];
		imgs_pause_cancel[0] = XTextureCache.getInstance().getBitmap(
				"UI/pause_cancel_n.png");
		exitButton = XButton.createImgsButton(imgs_pause_cancel);
		// Mirrors the confirm button to the left of centre.
		posX = w / 2 - frameBgSprite.getWidth() / 5 - exitButton.getWidth() / 2
				- 5;
		posY = h / 2 + frameBgSprite.getHeight() / 2 - exitButton.getHeight()
				/ 4 * 5;
		exitButton.setPos(posX, posY);
		exitButton.setActionListener(this);
		addChild(exitButton);
		btnGroup.addButton(exitButton);
		
		// The EditText is created on the handler thread, so editText stays null until this
		// runnable runs; cycle() checks for that.
		XTool.getHandler().post(new Runnable() {
			
			@Override
			public void run() {
				rootView = new RelativeLayout(XTool.getActivity());
				XTool.getViewGroup().addView(rootView);
				
				// Lines the native box up with the upper quarter of the panel, converting engine
				// coordinates to layout pixels with wScale and hScale.
				int x = Math.round((w / 2 - frameBgSprite.getWidth() / 4 - 15) * wScale);
				int y = Math.round((h / 2 - frameBgSprite.getHeight() / 4) * hScale);
				int width = Math.round((frameBgSprite.getWidth() / 2 + 30) * wScale);
				int height = Math.round(80 * hScale);
				LayoutParams layoutParams = new LayoutParams(
						width, height);
				layoutParams.setMargins(x, y, 0, 0);
				
				editText = new EditText(XTool.getActivity());
				editText.setLayoutParams(layoutParams);
				editText.setVisibility(View.VISIBLE);
				editText.setTextSize(18);
				editText.setGravity(Gravity.TOP|Gravity.LEFT);
				editText.setCursorVisible(true);
				editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				editText.setHint("请输入礼包码");
				editText.setHintTextColor((0x005FEEFF));
				editText.setTextColor((0x005FEEFF));
				if (giftCodeStr.length() > 0) {
					editText.setText(giftCodeStr);
				}
				editText.setBackgroundDrawable(null);
				editText.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Caps the input at 11 characters. setText calls this watcher again, and
						// the second pass finds the length within the limit.
						if (editText.getText().length() > 11) {
							editText.setText(editText.getText().subSequence(0,
									11));
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// This is the only place giftCodeStr changes after init, and the stored
						// value is trimmed.
						giftCodeStr = editText.getText().toString().trim();
					}
				});
				rootView.addView(editText);
				
			}
		});

		editTextBg = new XSprite("UI/rl_edittext.png");
		addChild(editTextBg);
		posX = w / 2 + 8 + 60;
		posY = h / 2 - frameBgSprite.getHeight() / 4 + editTextBg.getHeight()
				/ 2 + 4;
		editTextBg.setPos(posX, posY);

		pleaseInput = new XLabel("请输入礼包码", 26);
		addChild(pleaseInput);
		posX = w / 2 - pleaseInput.getWidth() / 2 + 40;
		posY = h / 2 - frameBgSprite.getHeight() / 4 + pleaseInput.getHeight()
				/ 2;
		pleaseInput.setPos(posX, posY);
		// giftCodeStr was set to "" just above, so the placeholder starts visible and nameLabel
		// starts hidden; cycle() then keeps both in step with the typed text.
		pleaseInput.setVisible(giftCodeStr.length() > 0 ? false : true);
		pleaseInput.setAlpha(0.9f);
		pleaseInput.setColor(0xffcccccc);

		nameLabel = new XLabel("", 26);
		addChild(nameLabel);
		posX = w / 2 - pleaseInput.getWidth() / 2 + 40;
		posY = h / 2 - frameBgSprite.getHeight() / 4 + pleaseInput.getHeight()
				/ 2;
		nameLabel.setPos(posX, posY);
		nameLabel.setVisible(giftCodeStr.length() > 0 ? true : false);
		nameLabel.setColor(0xff5feeff);

		cursor = new XLabel("|", 30);
		addChild(cursor);
		posX = w / 2 - pleaseInput.getWidth() / 2 + nameLabel.getWidth() + 40;
		posY = h / 2 - frameBgSprite.getHeight() / 4 + pleaseInput.getHeight()
				/ 2;
		cursor.setPos(posX, posY);

		pleaseInputSprite = new XSprite("UI/libaoma_wenzi.png");
		addChild(pleaseInputSprite);
		// Only pleaseInputSprite is drawn as the placeholder text; pleaseInput and nameLabel share
		// one position under it.
		posX = w / 2 - pleaseInputSprite.getWidth() + 20;
		posY = h / 2 - frameBgSprite.getHeight() / 4 + pleaseInput.getHeight();
		pleaseInputSprite.setPos(posX, posY);
	}

	/**
	 * Keeps only the digits of the code, in order, and parses them as an int. The code is accepted
	 * when that number is non-zero and divisible by 271 (needs playerGift false, okID 125) or by
	 * 211 (needs TvGift false, okID 126). The 271 test runs first. For example, "000000271ab"
	 * gives 271 and okID 125.
	 */
	boolean isGetGift(String giftCode) {
		boolean bGetGift = false;
		String trimCity = giftCode;
		trimCity = trimCity.trim();
        String temp = "";
        if(trimCity != null){
            int len0 = 0;
            for (int i = 0; i < trimCity.length(); i++) {
                if (Character.isDigit(trimCity.charAt(i))) {
                    len0++;
                    // A tenth digit posts the error toast and ends the scan. temp still keeps the
                    // first nine digits, and they are still tested below. Stopping at nine digits
                    // keeps the later parseInt within int range.
                    if (len0 > 9) {
                    	XTool.getHandler().post(new Runnable() {
        					
        					@Override
        					public void run() {
        						Toast.makeText(Utils.getActivity()
        								, "输入礼包码错误，请重新输入！"
        								, Toast.LENGTH_SHORT).show();;
        					}
        				});
                        break;
                    }
                    temp += trimCity.charAt(i);
                }
            }
        }
        int giftCode0 = 0;
        if (temp == "") {
        	XTool.getHandler().post(new Runnable() {
				
				@Override
				public void run() {
					 Toast.makeText(Utils.getActivity()
  								, "输入礼包码错误，请重新输入！"
  								, Toast.LENGTH_SHORT).show();;
				}
			});
        } else {
        	giftCode0 = Integer.parseInt(temp);
            // An all-zero digit string parses to 0, which would pass both modulo tests, so it is
            // rejected here first.
            if (giftCode0 == 0) {
            	XTool.getHandler().post(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(Utils.getActivity(),
								"输入礼包码错误，请重新输入！", Toast.LENGTH_SHORT)
								.show();
					}
				});
        } else {
            	if (!UserDataNew.instance().playerGift && (giftCode0 % 271 == 0)) {
					bGetGift = true;
					okID = 125;
        		} else if (!UserDataNew.instance().TvGift
						&& (giftCode0 % 211 == 0)) {
					bGetGift = true;
					okID = 126;
				} else {
					XTool.getHandler().post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(Utils.getActivity()
									, "输入礼包码错误，请重新输入！"
									, Toast.LENGTH_SHORT).show();;
						}
					});
				}
			}
		}
		return bGetGift;
	}

	/**
	 * Confirm checks the code in order: empty, then not exactly 11 characters, then isGetGift.
	 * Only a passing code sends okID to the listener. Exit always sends 124, whatever was typed.
	 */
	public void actionPerformed(XActionEvent arg0) {
		Object ob = arg0.getSource();
		if (ob == sureButton) {
			if (giftCodeStr.length() <= 0) {
            	XTool.getHandler().post(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(Utils.getActivity(), "您还没有输入礼包码！",
								   Toast.LENGTH_SHORT).show();
					}
				});
			} else if(giftCodeStr.length() != 11){
            	XTool.getHandler().post(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(Utils.getActivity(), "礼包码格式错误！",
								   Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				// isGetGift posts its own error toast on most failures, and this branch posts
				// another one.
				if (isGetGift(giftCodeStr)) {
					listener.actionPerformed(new XActionEvent(okID));
				} else {
	            	XTool.getHandler().post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(Utils.getActivity(),"输入礼包码错误，请重新输入！"
										   ,Toast.LENGTH_SHORT).show();
						}
					});
		}
	}
		}
		if (ob == exitButton) {
			listener.actionPerformed(new XActionEvent(124));
		}
	}

	public void handleEvent(XMotionEvent evt) {
		btnGroup.handleEvent(evt);
	}

	/**
	 * Runs every frame. It flips between the placeholder and the typed text once the EditText
	 * exists, and moves the cursor to the end of nameLabel.
	 */
	public void cycle() {
		this.count += 1;
		btnGroup.cycle();
		if(editText != null){
			if (giftCodeStr.length() > 0) {
				pleaseInput.setVisible(false);
				nameLabel.setVisible(true);
				nameLabel.setString(giftCodeStr);
			} else {
				pleaseInput.setVisible(true);
				nameLabel.setVisible(false);
				nameLabel.setString("");
			}
		}
		float posX = w / 2 - pleaseInput.getWidth() / 2 + nameLabel.getWidth()
				- 4 + 40;
		float posY = h / 2 - frameBgSprite.getHeight() / 4
				+ pleaseInput.getHeight() / 2 - 4;
		cursor.setPos(posX, posY);
		// Blink cycle: the cursor hides when count reaches 10 and shows again at 20, where count
		// goes back to 0. That gives 10 frames on and 10 frames off.
		if (this.count % 20 == 10) {
			cursor.setVisible(false);
		} else if (this.count % 20 == 0) {
			this.count = 0;
			cursor.setVisible(true);
		}
	}

	/**
	 * The EditText's layout is removed on the handler thread, the same thread that added it. The
	 * removal only happens if rootView was already set when cleanup runs.
	 */
	public void cleanup() {
		super.cleanup();
		if(rootView != null){
			XTool.getHandler().post(new Runnable() {
				
				@Override
				public void run() {
					XTool.getViewGroup().removeView(rootView);
					rootView = null;
					Debug.loge("TAR_VIEW", "执行删除节点操作");
				}
			});
		}
	}
}
