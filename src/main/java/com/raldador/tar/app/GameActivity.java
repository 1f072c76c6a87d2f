/*
 * Hosts a race screen: a 3D game view with a UI overlay view stacked above it, plus the touch,
 * tilt, back-key, lifecycle and payment callbacks that drive both. Input handlers and external
 * requests do not act directly; most of them post Messages to a UIHandler, which decodes the
 * message code by testing bit masks in a fixed order and then updates the views, sound, saved user
 * data or payment calls on the thread that built the handler. Steering state (touchTurn,
 * touchTurnValue, sensorList) and the in-game tutorial state (teach_id_flag, teach_timetamp) are
 * shared between the touch handler, the sensor listener and the handler. setupScreen must run in
 * onCreate before any handle* method or XUI button callback, because uiHandler, gameView and
 * uiView only exist after it. Leaving the screen goes through beforeDestroy and then
 * CleanupActivity, which receives the next screen's name and a parameter.
 */
package com.raldador.tar.app;

import a5game.common.Common;
import a5game.common.XTextureCache;
import a5game.common.XTool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;

import com.raldador.tar.components.CarView3D;
import com.raldador.tar.components.GameView3D;
import com.raldador.tar.data.DialogMsg;
import com.raldador.tar.data.G;
import com.raldador.tar.data.GameSettings;
import com.raldador.tar.data.UserDataNew;
import com.raldador.tar.pay.BaiduCompetition;
import com.raldador.tar.pay.BaiduCompetitionCallback;
import com.raldador.tar.pay.RaldaDorPayCallback;
import com.raldador.tar.pay.RaldadorPay;
import com.raldador.tar.pay.KuGou;
import com.raldador.tar.pay.Tencent;
import com.raldador.tar.service.MusicManager;
import com.raldador.tar.service.SoundManager;
import com.raldador.tar.service.Utils;
import com.raldador.tar.xui.components.BuyCoinsLayer;
import com.raldador.tar.xui.components.TeachGameShield;
import com.raldador.tar.xui.components.TeachInGameDrift;
import com.raldador.tar.xui.components.TeachInGameDriftMode;
import com.raldador.tar.xui.components.TeachInGameDriftTitle;
import com.raldador.tar.xui.components.TeachInGameEliminate;
import com.raldador.tar.xui.components.TeachInGameMissile;
import com.raldador.tar.xui.components.TeachInGameOperation;
import com.raldador.tar.xui.components.TeachInGameRace;
import com.raldador.tar.xui.core.XUIEventListener;
import com.raldador.tar.xui.core.XUIView;
import com.raldador.tar.xui.gamestate.XGSGameUI;
import com.raldador.tools.Debug;
import com.threed.jpct.TextureManager;

import java.util.ArrayList;

public class GameActivity extends Activity implements SensorEventListener,
		BaiduCompetitionCallback, RaldaDorPayCallback, XUIEventListener {
	/**
	 * Range of the tilt steering multiplier; tilt strength is mapped linearly onto 0.5 to 2.0.
	 */
	private static final float KSensorFactorMin = 0.5f;
	private static final float KSensorFactorMax = 2.0f;

	/**
	 * The window size is checked after each add, so at most 7 readings are kept for the average.
	 */
	private static final int KSensorListCount = 8;
	/**
	 * Averaged Y acceleration below 1.2 counts as no tilt; values above 4.0 give the maximum
	 * steering factor.
	 */
	private static final float KSensorYMin = 1.2f;
	private static final float KSensorYMax = 4.0f;

	private FrameLayout main;
	private GameView3D gameView = null;
	private XUIView uiView;
	private UIHandler uiHandler;
	/**
	 * When true, onDestroy kills the process.
	 */
	private boolean bUseRequestExit = false;
	/**
	 * Default true so that leaving the app pauses the race; set to false before this screen
	 * finishes itself so the following onPause does not pause the race or open the pause dialog.
	 */
	private boolean bStopByLostFocus = true;
	/**
	 * Set by loading event 8; until then the race is not auto-paused on onPause or the back key,
	 * and music is not restarted on onResume.
	 */
	private boolean bLoadingComplete = false;
	/**
	 * True while a steer is in progress, started by a turn button or by tilt; touchTurnValue is
	 * positive for left and negative for right, and 0 when not turning.
	 */
	private boolean touchTurn = false;
	private float touchTurnValue = 0.0f;
	/**
	 * Pointer index whose release ends a touch turn; ACTION_DOWN always sets it to 0.
	 */
	private int touchTurnPointerIdx = 0;

	/**
	 * Read from the "screen_entry_param" extra; stays 0 when the intent has no extras.
	 */
	private int entryParam;

	// 传感器相关=============================
	private SensorManager mSensorManager;
	/**
	 * Non-null only while tilt control is active; onResume re-registers the listener only when it
	 * is set.
	 */
	private Sensor mAccelerometer;

	private int sensorRate = SensorManager.SENSOR_DELAY_GAME;
	/**
	 * Recent Y-axis accelerometer readings averaged by onSensorChanged; cleared by every
	 * finishTouchTurnAction.
	 */
	private ArrayList<Float> sensorList = new ArrayList<Float>();

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		Log.v("GC", "GameActivity");
	}

	/**
	 * Sets up the screen only when CoverActivity.INIT_FLAG is non-zero and checkCrackApp returns
	 * null; otherwise it either restarts the application or shows a blocking dialog whose only
	 * button kills the process, and setupScreen is never reached.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (CoverActivity.INIT_FLAG == 0) {
			Utils.restartApplication(this);
		} else {
			String app_name = RaldadorPay.getInstance().checkCrackApp();
			if (app_name != null) {
				new AlertDialog.Builder(this)
						.setTitle("警告")
						.setMessage("发现作弊应用：" + app_name + "\n请卸载该应用后再继续游戏。")
						.setCancelable(false)
						.setPositiveButton("关闭",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										int pid = android.os.Process.myPid();
										android.os.Process.killProcess(pid);
										System.exit(0);
									}
								}).show();

			} else {
				RaldadorPay.getInstance().setActivity(this);
				Tencent.getInstance().init(this);

				Debug.logd("TAR_WARNING", "游戏重新加载 跳转步骤 2 ");
				XTextureCache.getInstance().purgeTextureCache();

				// Removes the garage textures named by the first element of each
				// CarView3D.GARAGE_TEX_OBJ_PAIR entry. It locks the TextureManager singleton so
				// other code that locks it cannot use it at the same time, and it ignores
				// exceptions so that a missing texture does not stop the loop.
				synchronized (TextureManager.getInstance()) {
					for (String[] pair : CarView3D.GARAGE_TEX_OBJ_PAIR) {
						try {
							TextureManager.getInstance().removeTexture(pair[0]);
						} catch (Exception e) {
						}
					}
				}

				Bundle data = getIntent().getExtras();
				if (data != null)
					entryParam = data.getInt("screen_entry_param");
				Utils.attachActivity(this);

				// Keeps the display awake for the whole race.
				getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,
						LayoutParams.FLAG_KEEP_SCREEN_ON);

				// 加速传感器
				mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
				// Tilt steering is control mode 2, so only then is the accelerometer requested and
				// the listener registered; in touch mode mAccelerometer stays null.
				if (GameSettings.instance().getControlMode() == 2) {
					mAccelerometer = mSensorManager
							.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
					mSensorManager.registerListener(this, mAccelerometer,
							sensorRate);
				}
				setupScreen();

				BaiduCompetition.getInstance().setActivity(this);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Tencent.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Tencent.getInstance().onStop();
	}

	/**
	 * Pausing on focus loss only happens mid-race: not at race end, not already paused, and after
	 * loading has finished. The sensor listener is removed in every case and is restored by
	 * onResume only if mAccelerometer is set.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		RaldadorPay.getInstance().onPause();
		Tencent.getInstance().onPause();

		if (uiView != null && uiView.getController() != null)
			uiView.getController().pause();

		if (bStopByLostFocus) {
			MusicManager.pause();
			SoundManager.instance().pause();
			if (gameView != null && !gameView.isStatusRaceEnd()
					&& !gameView.isPaused() && bLoadingComplete) {
				Debug.logd("jdoe", "pause:onPause");
				gameView.pause();
				showPauseDialog();
			}
		}

		if (mSensorManager != null)
			mSensorManager.unregisterListener(this);
	}

	/**
	 * Restores sound and UI animation. Music is restarted only after loading, and the race itself
	 * stays paused until the player closes the pause dialog that onPause opened.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		RaldadorPay.getInstance().onResume();
		Tencent.getInstance().onResume();

		SoundManager.instance().resume();

		if (uiView != null && uiView.getController() != null) {
			uiView.getController().resume();
		}

		if (bLoadingComplete)
			MusicManager.start(-1);

		if (mAccelerometer != null) {
			mSensorManager.registerListener(this, mAccelerometer, sensorRate);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaiduCompetition.getInstance().destroy(this);
		RaldadorPay.getInstance().onDestroy(this);
		Tencent.getInstance().onDestroy();
		Utils.detachActivity(this);
		beforeDestroy();

		// bUseRequestExit is never set to true in this class, so this branch runs only if other
		// code in the class sets it.
		if (bUseRequestExit) {
			int pid = android.os.Process.myPid();
			android.os.Process.killProcess(pid);
			bUseRequestExit = false;

			KuGou.onExitGame();

		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Tencent.getInstance().onRestart();
	}

	/**
	 * True while either view is still attached; beforeDestroy makes it false.
	 */
	public boolean isNeedClean() {
		return gameView != null || uiView != null;
	}

	/**
	 * Idempotent: each view is cleaned up, detached and nulled at most once, so gotoHomeActivity,
	 * resumeGameActivity and onDestroy can all call it. The UI controller exits before its current
	 * game state is cleaned up.
	 */
	public void beforeDestroy() {
		if (gameView != null) {
			gameView.cleanup();
			main.removeView(gameView);
			gameView = null;
		}
		if (uiView != null) {
			if (uiView.getController() != null) {
				uiView.getController().exit();
				uiView.getController().getCurGameState().cleanup();
			}
			main.removeView(uiView);
			uiView = null;
		}
		Debug.logd("TAR_WARNING", "游戏重新加载 跳转步骤 1 ");
	}

	/**
	 * Back is always consumed, so it never finishes the activity. During a tutorial step
	 * (teach_id_flag > 0) it does nothing; otherwise it pauses an active race the same way onPause
	 * does.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (teach_id_flag <= 0) {
				if (gameView != null && !gameView.isStatusRaceEnd()
						&& !gameView.isPaused() && bLoadingComplete) {
					Debug.logd("jdoe", "pause:onKeyDown");
					gameView.pause();
					showPauseDialog();
				}
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Touches first go through the tutorial gate and then, only while racing, are mapped to HUD
	 * buttons by their raw screen coordinates. The tutorial state moves from step ids 1 to 9, to
	 * 999 when a step is satisfied, to 1000 on a later touch, and back to 0 once the UI reports
	 * that the teach node has been removed. Returning true without further action swallows a touch
	 * that does not satisfy the current step.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		if (gameView != null && uiView != null) {
			// finishing teach steps 3, 4 and 5 leaves the flag at 999 for this touch
			teach: if (teach_id_flag > 0) {
				XGSGameUI gs = (XGSGameUI) uiView.getController()
						.getCurGameState();
				// Tutorial hit tests use converted game coordinates, while mapTouchToButton below
				// uses raw screen pixels.
				float x = Common.convertToGameX(me.getX());
				float y = Common.convertToGameY(me.getY());
				// Steps 8 and 9 accept a press anywhere in the rectangle 0, 0, 854, 480 in game
				// coordinates, but only on ACTION_DOWN and only 1000 ms after the step was shown.
				// Because they do not break out of the block, the flag moves from 999 to 1000 in
				// this same call and the touch also reaches the racing logic.
				if (teach_id_flag == 8) {
					if (!XTool.isPointInRect(x, y, 0, 0, 854.0f, 480.0f)) {
						return true;
					}
					// teach_timetamp is set when a step is shown; a touch within 1000 ms of that
					// is swallowed so an accidental tap does not end the step.
					if (System.currentTimeMillis() - teach_timetamp < 1000) {
						return true;
					}
					if (me.getAction() == MotionEvent.ACTION_DOWN) {
						if (gameView.isPaused()) {
							gs.removeTeachNode();
							gameView.resume();
						}
						teach_id_flag = 999;
					} else {
						return true;
					}
				} else if (teach_id_flag == 9) {
					if (!XTool.isPointInRect(x, y, 0, 0, 854.0f, 480.0f)) {
						return true;
					}
					if (System.currentTimeMillis() - teach_timetamp < 1000) {
						return true;
					}
					if (me.getAction() == MotionEvent.ACTION_DOWN) {
						if (gameView.isPaused()) {
							gs.removeTeachNode();
							gameView.resume();
						}
						teach_id_flag = 999;
					} else {
						return true;
					}
				} else if (teach_id_flag == 5) {
					// Step 5 only accepts a press inside the rectangle 167, 237, 130, 130; any
					// other touch is swallowed.
					if (XTool.isPointInRect(x, y, 167, 237, 130, 130)) {
						if (System.currentTimeMillis() - teach_timetamp < 1000) {
							return true;
						}
						if (me.getAction() == MotionEvent.ACTION_DOWN) {
							if (gameView.isPaused()) {
								gs.removeTeachNode();
								gameView.resume();
							}
							teach_id_flag = 999;
							break teach;
						} else {
							return true;
						}

					} else {
						return true;
					}
				} else if (teach_id_flag == 4) {
					// Step 4 accepts a press in either of two rectangles, one near each lower
					// corner of the game area.
					if (XTool.isPointInRect(x, y, 27, 312, 136, 123)
							|| XTool.isPointInRect(x, y, 688, 316, 136, 123)) {
						if (System.currentTimeMillis() - teach_timetamp < 1000) {
							return true;
						}
						if (me.getAction() == MotionEvent.ACTION_DOWN) {
							if (gameView.isPaused()) {
								gs.removeTeachNode();
								gameView.resume();
							}
							teach_id_flag = 999;
							break teach;
						} else {
							return true;
						}

					} else {
						return true;
					}
				} else if (teach_id_flag == 3) {
					if (XTool.isPointInRect(x, y, 725, 310, 126, 123)) {
						if (System.currentTimeMillis() - teach_timetamp < 1000) {
							return true;
						}
						if (me.getAction() == MotionEvent.ACTION_DOWN) {
							if (gameView.isPaused()) {
								gs.removeTeachNode();
								gameView.resume();
							}
							teach_id_flag = 999;
							break teach;
						} else {
							return true;
						}

					} else {
						return true;
					}
				} else if (teach_id_flag > 0 && teach_id_flag != 3
						&& me.getAction() == MotionEvent.ACTION_UP) {
					// Steps 6, 2 and 1 react only on ACTION_UP, and a tap outside their target is
					// swallowed. Steps 2 and 1 fire the missile (item 2) or the gas (item 1)
					// themselves, with no 1000 ms delay; step 6 waits 1000 ms.
					if (teach_id_flag == 6) {
						if (System.currentTimeMillis() - teach_timetamp < 1000) {
							return true;
						}
						if (XTool.isPointInRect(x, y, 673, 54, 55, 43)) {
							teach_id_flag = 999;
						} else {
							return true;
						}
					} else if (teach_id_flag == 2) {
						if (XTool.isPointInRect(x, y, 17, 220, 100, 80)) {
							gameView.usePowerItem(2);
							teach_id_flag = 999;
						} else {
							return true;
						}
					} else if (teach_id_flag == 1) {
						if (XTool.isPointInRect(x, y, 725, 220, 100, 80)) {
							gameView.usePowerItem(1);
							teach_id_flag = 999;
						} else {
							return true;
						}
					}
					// When the race was paused for the step, this release resumes it, ends any
					// steer and clears the button highlight, and stops here with the flag left at
					// 999. When the race is not paused, for example after step 6, which does not
					// pause it, the touch falls through.
					if (gameView.isPaused()) {
						gs.removeTeachNode();
						gameView.resume();
						finishTouchTurnAction();
						gameView.getUI().clearButtonPressedEffect();
						return true;
					}
				}
				// Once the overlay reports the teach node gone, the UI controller is paused again
				// and tutorial gating ends.
				if (teach_id_flag == 1000) {
					if (gs.isTeachNodeRemoved()) {
						uiView.getController().pause();
						teach_id_flag = 0;
					}
				}

				// 999 becomes 1000 here, so the removal check above runs on a later touch rather
				// than on the touch that finished the step.
				if (teach_id_flag == 999) {
					teach_id_flag = 1000;
				}
			}
			// Outside the racing state the touch is not consumed.
			if (!gameView.isStatusRacing()) {
				return false;
			} else {
				if (me.getAction() == MotionEvent.ACTION_DOWN) {
					int clickId = gameView
							.mapTouchToButton((int) me.getX(), (int) me.getY());
					if (clickId > 0) {
						gameView.getUI().showButtonPressedEffect(clickId);

						// In touch control (mode 1) the turn buttons 1101 and 1102 start a steer
						// whose side comes from the x position. For example, on a 1280 px wide
						// screen, x = 300 is below 640, so the steer goes left and touchTurnValue
						// becomes +0.01.
						if (GameSettings.instance().getControlMode() == 1) {
							if (clickId == 1102 || clickId == 1101) {
								touchTurnPointerIdx = 0;
								float tx = me.getX();
								startTouchTurnAction(tx < Utils
										.getScreenWidth() * 0.5f);
							}
						}
					}
				} else if (me.getAction() == MotionEvent.ACTION_UP) {
					int clickId = gameView
							.mapTouchToButton((int) me.getX(), (int) me.getY());
					// Actions fire on release: 1106 pauses, 1107 toggles the camera view between 0
					// and 1, and 1108 opens the control notice. 1300, 1105 and 1104 use the
					// shield, gas or missile, or open the buy dialog for item 5, 1 or 2 when the
					// stock is empty. For gas and missile the buy dialog also needs the matching
					// start time to be negative.
					if (clickId == 1106) {
						SoundManager.instance().click();
						Debug.logd("jdoe", "pause:GS_GAME_BTN_PAUSE");
						gameView.pause();
						showPauseDialog();
					} else if (clickId == 1107) {
						SoundManager.instance().click();
						GameSettings setting = GameSettings.instance();
						if (setting.getViewMode() == 0) {
							setting.setViewMode(1);
							gameView.getUI().changeViewB(true);
						} else {
							setting.setViewMode(0);
							gameView.getUI().changeViewB(false);
						}

						gameView.getPlayerCar().onSettingViewModeChanged(
								setting.getViewMode());
					} else if (clickId == 1108) {
						SoundManager.instance().click();
						showNotice();
					} else if (clickId == 1300) {
						// 护盾
						if (UserDataNew.instance().getShield() <= 0) {
							SoundManager.instance().click();
							showBuyProp(5);
						} else {
							gameView.usePowerItem(5);
						}

					} else if (clickId == 1105) {
						// 氮气
						if (UserDataNew.instance().getRacing() <= 0
								&& gameView.getUI().gasStartTime < 0) {
							SoundManager.instance().click();
							Debug.logd("jdoe", "pause:GS_GAME_BTN_GAS");
							showBuyProp(1);
						} else {
							gameView.usePowerItem(1);
						}

					} else if (clickId == 1104) {
						// 导弹
						if (UserDataNew.instance().getMissle() <= 0
								&& gameView.getUI().missleStartTime < 0) {
							SoundManager.instance().click();
							Debug.logd("jdoe", "pause:GS_GAME_BTN_MISSILE");
							showBuyProp(2);
						} else {
							gameView.usePowerItem(2);
						}

					}
					// Any primary release ends a steer and clears the button highlight, whichever
					// button it was on.
					finishTouchTurnAction();
					gameView.getUI().clearButtonPressedEffect();
				} else if (me.getAction() == MotionEvent.ACTION_POINTER_DOWN
						|| me.getAction() == 261) {
					int clickId = gameView.mapTouchToButton(
							(int) me.getX(1), (int) me.getY(1));
					if (clickId == 1102 || clickId == 1101) {
						if (GameSettings.instance().getControlMode() == 1) {
							// A second finger on the opposite side reverses an active steer. For
							// example, when turning left (+0.01), a finger on the right half gives
							// sign -1, the product is -0.01 < 0, so the steer is restarted to the
							// right and touchTurnPointerIdx follows the new finger.
							if (touchTurn) {
								touchTurnPointerIdx = me.getActionIndex();
								float tx = me.getX(touchTurnPointerIdx);
								boolean left = tx < Utils.getScreenWidth() * 0.5f;

								float sign = left ? 1.0f : -1.0f;
								if (touchTurnValue * sign < 0) {
									finishTouchTurnAction();
									startTouchTurnAction(left);
								}
							}
						}
					}
				} else if (me.getAction() == MotionEvent.ACTION_POINTER_UP
						|| me.getAction() == 262) {
					// On a pointer release, both pointer 0 and pointer 1 are tested against the
					// item buttons, so an item fires if either finger is on it. Otherwise a
					// touch-mode steer ends only when the lifted pointer is the one steering.
					int clickId = gameView.mapTouchToButton(
							(int) me.getX(), (int) me.getY());
					int clickId1 = gameView.mapTouchToButton((int) me.getX(1),
							(int) me.getY(1));
					if (clickId == 1105 || clickId1 == 1105) {
						if (UserDataNew.instance().getRacing() <= 0
								&& gameView.getUI().gasStartTime < 0) {
							SoundManager.instance().click();
							Debug.logd("jdoe", "pause:GS_GAME_BTN_GAS1");
							showBuyProp(1);
						} else {
							gameView.usePowerItem(1);
						}

					} else if (clickId == 1104 || clickId1 == 1104) {
						if (UserDataNew.instance().getMissle() <= 0
								&& gameView.getUI().missleStartTime < 0) {
							SoundManager.instance().click();
							showBuyProp(2);
						} else {
							gameView.usePowerItem(2);
						}

					} else if (clickId == 1300 || clickId1 == 1300) {
						// 护盾
						if (UserDataNew.instance().getShield() <= 0) {
							SoundManager.instance().click();
							showBuyProp(5);
						} else {
							gameView.usePowerItem(5);
							// Unlike the single-finger path, this path also calls stopShield right
							// after using the shield.
							gameView.stopShield();
						}

					} else {
						if (GameSettings.instance().getControlMode() == 1) {
							if (touchTurnPointerIdx == me.getActionIndex())
								finishTouchTurnAction();
						}
					}
				}
				return true;
			}
		}

		return false;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Tilt steering: a moving average of up to 7 Y readings sets the direction and strength of the
	 * steer. Any average below the threshold ends the steer, and because that also clears
	 * sensorList, averaging starts over from the next reading.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (GameSettings.instance().getControlMode() == 2) {
			float sy = event.values[1];

			sensorList.add(new Float(sy));
			if (sensorList.size() >= KSensorListCount)
				sensorList.remove(0);
			float smoothV = 0.0f;
			for (int i = 0; i < sensorList.size(); ++i) {
				smoothV += sensorList.get(i).floatValue();
			}
			smoothV /= sensorList.size();

			// 值太小，不行
			if (Math.abs(smoothV) < KSensorYMin) {
				finishTouchTurnAction();
			} else {
				// Example: an average of -2.6 gives normal = (2.6 - 1.2) / (4.0 - 1.2) = 0.5,
				// factor = 0.5 + 0.5 * (2.0 - 0.5) = 1.25, and touchTurnValue = +0.0125, which is
				// a left steer since the average is negative. Averages at 4.0 and above give 0.02.
				float normal = (Utils.clamp(KSensorYMin, KSensorYMax,
						Math.abs(smoothV)) - KSensorYMin) / (KSensorYMax - KSensorYMin);
				float factor = Utils.lerp(KSensorFactorMin, KSensorFactorMax,
						normal);
				touchTurnValue = smoothV < 0.0f ? 0.01f * factor : -0.01f
						* factor;

				// When a steer starts, startTouchTurnAction overwrites the scaled value with
				// ±0.01; the scaled value applies from the next reading onward.
				if (touchTurn == false && touchTurnValue != 0.0f) {
					startTouchTurnAction(smoothV < 0);
				}
			}
		}
	}

	@Override
	public void onXUIInitialized() {
	}

	/**
	 * Button ids are tagged with 0x1000000 so that UIHandler can tell them apart from other
	 * message kinds.
	 */
	@Override
	public void onXUIButtonEvent(int buttonId) {
		Message msg = uiHandler.obtainMessage();
		msg.what = 0x1000000 | buttonId;
		uiHandler.sendMessage(msg);
	}

	@Override
	public void onXUISubStateChanged(int subStateId) {
	}

	/**
	 * The type is tagged with 0x2000000. A positive delay is rounded to milliseconds, for example
	 * 0.25 s becomes 250 ms; zero or negative values post at once.
	 */
	public void handleEventRequest(int type, Object param, float delaySeconds) {
		Message msg = uiHandler.obtainMessage();
		msg.what = 0x2000000 | type;
		msg.obj = param;
		if (delaySeconds > 0.0f) {
			uiHandler.sendMessageDelayed(msg,
					Math.round(1000.0f * delaySeconds));
		} else {
			uiHandler.sendMessage(msg);
		}
	}

	/**
	 * A positive arg2 stops the named sound; otherwise it plays and loops when arg1 is positive.
	 */
	public void handleSoundRequest(String sound, int loop, int stop) {
		Message msg = uiHandler.obtainMessage();
		msg.what = 0x8000000;
		msg.obj = sound;
		msg.arg1 = loop;
		msg.arg2 = stop;
		uiHandler.sendMessage(msg);
	}

	public void handleMusicRequest(String mode) {
		Message msg = uiHandler.obtainMessage();
		msg.what = 0x10000000;
		msg.obj = mode;
		uiHandler.sendMessage(msg);
	}

	public void handleVibrateRequest(Object param) {
		Message msg = uiHandler.obtainMessage();
		msg.what = 0x20000000;
		msg.obj = param;
		uiHandler.sendMessage(msg);
	}

	/**
	 * 0 means no tutorial; 1 to 9 is the step being shown; 999 and 1000 are the finishing phases
	 * handled in onTouchEvent.
	 */
	private int teach_id_flag = 0;
	/**
	 * Guards showBuyProp so that a second buy dialog cannot open while one is showing;
	 * closeBuyProp clears it.
	 */
	boolean showProp = false;

	/**
	 * Teach types are posted unchanged; they must carry the 0x40100000 bits, as the 0x401000xx ids
	 * do, to reach dealTeachInGame.
	 */
	public void handleTeachRequest(int type, Object param, int arg) {
		{
			// 游戏中教学
			Debug.logd("TAR_TEACH_IN_GAME", "教学ID收到" + type);
			Message msg = uiHandler.obtainMessage();
			msg.what = type;
			msg.obj = param;
			msg.arg1 = arg;
			uiHandler.sendMessage(msg);
		}

	}

	/**
	 * The result of the last finished race, kept by event 12 so that showGameEndDialog can still
	 * read it after an asynchronous upload calls closeUpload.
	 */
	private DialogMsg diamsg = null;
	/**
	 * Time in milliseconds at which the current tutorial step was shown; onTouchEvent uses it for
	 * the 1000 ms delay.
	 */
	long teach_timetamp = 0;

	/**
	 * Created in setupScreen during onCreate, so every message is handled on the main thread. The
	 * branches test masks in order and the first match wins: timer, event, button, sound, a 0x1008
	 * test, music, vibrate, then teach. The 0x401000xx teach ids share no bits with the earlier
	 * masks, so they reach the last branch.
	 */
	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if ((msg.what & 0x4000000) == 0x4000000) {
				int timerId = msg.what - 0x4000000;
			} else if ((msg.what & 0x2000000) == 0x2000000) {
				int eventId = msg.what - 0x2000000;
				// Event 7 reports a loading percentage for the overlay's progress display.
				if (eventId == 7) {
					int percentage = (Integer) msg.obj;
					XGSGameUI gs = (XGSGameUI) uiView.getController()
							.getCurGameState();
					gs.setLoadingProgress(percentage);
				}
				// 加载完毕
				else if (eventId == 8) {
					// Event 8 ends loading. On a first, non-tournament attempt at a level (stage
					// score 0), the story for that level is shown and the overlay takes touch
					// input.
					bLoadingComplete = true;

					XGSGameUI gs = (XGSGameUI) uiView.getController()
							.getCurGameState();
					gs.hidePopupLoading();

					UserDataNew dataNew = UserDataNew.instance();
					if (!gameView.isTournamentGame()
							&& dataNew.stageInfos[dataNew.lastPlayedLevel].score == 0) {
						gs.showStory(UserDataNew.instance().lastPlayedLevel);
						gs.goToHome = false;
						Debug.logd("jdoe", "pause:LOADING_FINISH");
						gameView.pause();
						uiView.setHandleTouch(true);
					}

					Debug.logd("jdoe", "pause:LOADING_FINISH1");
					gameView.pause();

					gameView.resume();

					System.gc();
				} else if (eventId == 116) {
					// Event 116 is the start countdown step; at step 3 the UI controller is
					// paused.
					int action = (Integer) msg.obj;
					setNotifyCountDown(action);

					// 暂停UI播放
					if (action == 3) {
						uiView.getController().pause();
					}
				} else if (eventId == 12) {
					// Event 12 is race end. Levels numbered 1000 and above save gold and the
					// competition score and upload it, and the dialog is shown later from
					// closeUpload. Lower levels save stage, progress, gold and rank data and show
					// the end dialog at once.
					diamsg = (DialogMsg) msg.obj;
					// 绘制最终信息
					if (UserDataNew.instance().lastPlayedLevel >= 1000) {
						UserDataNew.instance().saveGoldNum(false)
								.saveBaiduScore(true);
						upload();
					} else {
						UserDataNew.instance().saveStageInfo(false,
								UserDataNew.instance().lastPlayedLevel)
								.saveProgress(false).saveGoldNum(false)
								.saveRankInfo(true);
						showGameEndDialog();
					}

				} else if (eventId == 119) {
					gameView.showRaceNotify(eventId);
				}
			} else if ((msg.what & 0x1000000) == 0x1000000) {
				// Button dispatch. 4000, 4112 and 4113 go home with launch modes 256, 768 and 512.
				// 4150, 4149 and 4161 replay through CleanupActivity, and 4148 first moves to the
				// next level. 4123 and 4152 to 4164 start payments with product ids.
				int btnId = msg.what - 0x1000000;

				if (btnId == 4000) {
					gotoHomeActivity(256);
				} else if (btnId == 4112) {
					gotoHomeActivity(768);
				} else if (btnId == 4113) {
					gotoHomeActivity(512);
				} else if (btnId == 4100) {
					closePauseDialog();
				} else if (btnId == 4126
						|| btnId == 4129) {
					// The buy dialog's confirm buttons both close the dialog and immediately use
					// the item id it returns.
					int propid = closeBuyProp();
					gameView.usePowerItem(propid);
				} else if (btnId == 4133) {
					BaiduCompetition.getInstance().showRank();
				} else if (btnId == 4130) {
					closeNotice();
				} else if (btnId == 4131) {
					changeControlMode();
					closeNotice();
				} else if (btnId == 4123) {
					RaldadorPay.getInstance().pay(
							UserDataNew.instance().realMoneyId + 1,
							GameActivity.this);
				} else if (btnId == 4152) {
					RaldadorPay.getInstance().pay(7, GameActivity.this);
				} else if (btnId == 4154) {
					RaldadorPay.getInstance().pay(8, GameActivity.this);
				} else if (btnId == 4158) {
					RaldadorPay.getInstance().pay(9, GameActivity.this);
				} else if (btnId == 4164) {
					RaldadorPay.getInstance().pay(10, GameActivity.this);
				} 
				else if (btnId == 4109) {
					stopStory();
				} else if (btnId == 4146) {
					XGSGameUI gs = (XGSGameUI) uiView.getController()
							.getCurGameState();
					gs.showBaiduMain();
				} else if (btnId == 4147) {
					XGSGameUI gs = (XGSGameUI) uiView.getController()
							.getCurGameState();
					gs.showBaiduSelect();
				} else if (btnId == 4132) {
					XGSGameUI gs = (XGSGameUI) uiView.getController()
							.getCurGameState();
					gs.closeBaiduSelect();
				} else if (btnId == 4150) {
					resumeGameActivity(0);
				} else if (btnId == 4108) {
					showSuccessDialog();
				} else if (btnId == 4148) {
					UserDataNew.instance().lastPlayedLevel++;
					resumeGameActivity(0);
				} else if (btnId == 4149) {
					resumeGameActivity(0);
				} else if (btnId == 4161) {
					resumeGameActivity(0);
				} else if (btnId == 4114) {
					XGSGameUI gs = (XGSGameUI) uiView.getController()
							.getCurGameState();
					gs.closeInput();
					// Example: progress 19 gives (19 - 1) / 6 = 3, so rank data is fetched over
					// HTTP and the reply goes to uiHandler; progress 18 gives 2, so the local rank
					// info is shown.
					if ((UserDataNew.instance().progress - 1) / 6 >= 3) {
						gs.showHttpLoading();
						UserDataNew.instance().sendHttpRank(uiHandler);
					} else {
						UserDataNew.instance().getRankInfo(true);
						gs.showBeyond();
					}
				}
			} else if ((msg.what & 0x8000000) == 0x8000000) {
				String sound = (String) msg.obj;
				if (msg.arg2 > 0) {
					SoundManager.instance().stopSound(sound);
				} else {
					SoundManager.instance().playSound(sound, msg.arg1 > 0);
				}
			} else if ((msg.what & 0x1008) == 0x1008) {
				((XGSGameUI) uiView.getController().getCurGameState())
						.showWin();
			} else if ((msg.what & 0x10000000) == 0x10000000) {
				String mode = (String) msg.obj;
				if (mode.equalsIgnoreCase("none")) {
					MusicManager.pause();
				} else if (mode.equalsIgnoreCase("game")) {
					int level = UserDataNew.instance().lastPlayedLevel;
					// Even level numbers play music track 2 and odd ones track 3.
					MusicManager.start(level % 2 == 0 ? 2 : 3, true);
				}
			} else if ((msg.what & 0x20000000) == 0x20000000) {
				Utils.vibrate();
			}
			// 游戏中教学 begin
			else if ((msg.what & 0x40100000) == 0x40100000) {
				Debug.logd("TAR_TEACH_IN_GAME",
						String.format("收到游戏中教学消息 %x", msg.what));

				Debug.logd("TAR_TEACH_IN_GAME", "开始处理");
				dealTeachInGame(msg.what);
			}

		}

		/**
		 * Each step resumes the UI controller so the teach node animates, hands touch input back
		 * to the activity (setHandleTouch(false)) so that onTouchEvent can gate it, records the
		 * step id and time, and ends any steer. Steps 5 and 6 leave the race running; the others
		 * pause it.
		 */
		private void dealTeachInGame(int what) {
			switch (what) {
			case 0x40100001: // 氮气教学

				TeachInGameRace race = new TeachInGameRace();
				uiView.getController().resume();
				uiView.setHandleTouch(false);
				((XGSGameUI) uiView.getController().getCurGameState())
						.addTeachNode(race);
				gameView.pause();
				teach_id_flag = 1;
				Debug.logd("TAR_TEACH_IN_GAME", "氮气教学");
				// The gas, missile and shield steps add one of that item first, so the stock
				// cannot be empty when the step asks the player to use it.
				UserDataNew.instance().addRacing(1);
				teach_timetamp = System.currentTimeMillis();
				finishTouchTurnAction();
				break;
			case 0x40100002: // 导弹教学

				TeachInGameMissile miss = new TeachInGameMissile();
				uiView.getController().resume();
				uiView.setHandleTouch(false);
				((XGSGameUI) uiView.getController().getCurGameState())
						.addTeachNode(miss);
				Debug.logd("jdoe", "pause:UI_MSG_TEACHINGAME");
				gameView.pause();
				teach_id_flag = 2;
				Debug.logd("TAR_TEACH_IN_GAME", "导弹教学");
				UserDataNew.instance().addMissle(1);
				teach_timetamp = System.currentTimeMillis();
				finishTouchTurnAction();
				break;
			case 0x40100003:

				Debug.logd("TAR_TEACH", "漂移教学");
				uiView.getController().resume();
				uiView.setHandleTouch(false);
				TeachInGameDrift drift = new TeachInGameDrift();
				((XGSGameUI) uiView.getController().getCurGameState())
						.addTeachNode(drift);
				gameView.pause();
				teach_id_flag = 3;
				teach_timetamp = System.currentTimeMillis();
				finishTouchTurnAction();
				break;
			case 0x40100004:

				TeachInGameOperation operation = new TeachInGameOperation();
				uiView.getController().resume();
				uiView.setHandleTouch(false);
				((XGSGameUI) uiView.getController().getCurGameState())
						.addTeachNode(operation);
				gameView.pause();
				teach_id_flag = 4;
				teach_timetamp = System.currentTimeMillis();
				finishTouchTurnAction();
				break;
			case 0x40100005:

				TeachGameShield shiele = new TeachGameShield();
				uiView.getController().resume();
				uiView.setHandleTouch(false);
				((XGSGameUI) uiView.getController().getCurGameState())
						.addTeachNode(shiele);
				teach_id_flag = 5;
				UserDataNew.instance().addShield(1);
				teach_timetamp = System.currentTimeMillis();
				finishTouchTurnAction();
				break;
			case 0x40100006:

				TeachInGameDriftTitle drift2 = new TeachInGameDriftTitle();
				uiView.getController().resume();
				uiView.setHandleTouch(false);
				((XGSGameUI) uiView.getController().getCurGameState())
						.addTeachNode(drift2);
				teach_id_flag = 6;
				teach_timetamp = System.currentTimeMillis();
				Debug.logd("TAR_TEACH", "漂移槽教学");
				finishTouchTurnAction();
				break;
			case 0x40100008:

				TeachInGameDriftMode eliminate = new TeachInGameDriftMode();
				uiView.getController().resume();
				uiView.setHandleTouch(false);
				((XGSGameUI) uiView.getController().getCurGameState())
						.addTeachNode(eliminate);
				gameView.pause();
				teach_id_flag = 8;
				teach_timetamp = System.currentTimeMillis();
				Debug.logd("TAR_TEACH", "淘汰赛教学");
				finishTouchTurnAction();
				break;
			case 0x40100009:
				TeachInGameEliminate eliminate2 = new TeachInGameEliminate();
				uiView.getController().resume();
				uiView.setHandleTouch(false);
				((XGSGameUI) uiView.getController().getCurGameState())
						.addTeachNode(eliminate2);
				gameView.pause();
				teach_id_flag = 9;
				teach_timetamp = System.currentTimeMillis();
				Debug.logd("TAR_TEACH", "淘汰赛教学");
				finishTouchTurnAction();
				break;
			}
		}
	}

	public boolean isTouchTurn() {
		return touchTurn;
	}

	public float getTouchTurnValue() {
		return touchTurnValue;
	}

	/**
	 * The sign encodes direction: +0.01 for left and -0.01 for right. gameView gets the start
	 * notice so it can react.
	 */
	private void startTouchTurnAction(boolean left) {
		touchTurn = true;
		touchTurnValue = left ? 0.01f : -0.01f;
		gameView.onTurnActionBegin(left);
	}

	/**
	 * Safe to call repeatedly and before gameView exists. Besides ending the steer, it empties the
	 * tilt averaging window.
	 */
	private void finishTouchTurnAction() {
		touchTurn = false;
		touchTurnValue = 0.0f;

		if (gameView != null) {
			gameView.onTurnAcionEnd();
		}

		sensorList.clear();
	}

	/**
	 * The game view is added first and the UI view second, with setZOrderOnTop, so the overlay is
	 * drawn above the 3D scene. uiHandler is created last, so an XUI button callback that arrives
	 * before this point would find it null.
	 */
	private void setupScreen() {
		main = new FrameLayout(this);
		main.layout(0, 0, G.DEFAULT_SCREEN_WIDTH,
				G.DEFAULT_SCREEN_HEIGHT);
		setContentView(main);

		gameView = new GameView3D(this);
		main.addView(gameView);

		uiView = new XUIView(this, 3, false, this, 0);
		uiView.setZOrderOnTop(true);
		main.addView(uiView);

		XTool.init(this, main);
		uiHandler = new UIHandler();
	}

	/**
	 * Clears bStopByLostFocus first so that the onPause caused by finish() does not pause the race
	 * or open the pause dialog. Views are torn down before finishing, and CleanupActivity is told
	 * which screen to open next and with which parameter.
	 */
	private void gotoHomeActivity(int launchMode) {
		bStopByLostFocus = false;

		beforeDestroy();

		finish();
		Intent intent = new Intent();
		intent.setClass(this, CleanupActivity.class);
		intent.putExtra("next_screen", "HomeActivity");
		intent.putExtra("next_screen_param", launchMode);
		startActivity(intent);
	}

	/**
	 * Same path as gotoHomeActivity, but it reopens this activity, which then reads
	 * lastPlayedLevel again, through CleanupActivity.
	 */
	private void resumeGameActivity(int param) {
		bStopByLostFocus = false;

		beforeDestroy();

		finish();
		Intent intent = new Intent();
		intent.setClass(this, CleanupActivity.class);
		intent.putExtra("next_screen", "GameActivity");
		intent.putExtra("next_screen_param", param);
		startActivity(intent);
	}

	/**
	 * Resets and resumes the race in place, closing the pause overlay and handing touch input back
	 * to the activity.
	 */
	private void restartGame() {
		if (gameView != null) {
			gameView.resetRace();
			gameView.resume();
			XGSGameUI gs = (XGSGameUI) uiView.getController().getCurGameState();
			gs.closePause();
			gs.cleanup();
			uiView.setHandleTouch(false);
			uiView.getController().resume();
		}
	}

	private void closePauseDialog() {
		gameView.resume();
		uiView.setHandleTouch(false);
		XGSGameUI gs = (XGSGameUI) uiView.getController().getCurGameState();
		gs.closePause();
	}

	/**
	 * After the story, the race resumes only when no coin purchase is in progress. On level 2,
	 * when guides[7] is 0, it is replaced by the drift gauge step (0x40100006), which does not
	 * itself resume the race. When a game summary layer is showing, the race stays paused.
	 */
	private void stopStory() {
		Debug.logd("TAR_STORY", "剧情结束");
		XGSGameUI gs = (XGSGameUI) uiView.getController().getCurGameState();
		gs.stopStory();
		if (!gs.buyCoins) {
			if (UserDataNew.instance().lastPlayedLevel == 2
					&& UserDataNew.instance().guides[7] == 0) {
				handleTeachRequest(0x40100006,
						null, 0);
			} else if (!gs.hasGamesummLayer()) {
				gameView.resume();
				uiView.setHandleTouch(false);
			}
		}
	}

	private void showBuyProp(int id) {
		if(uiView.getController()!=null&&!showProp){
			showProp = true;
			gameView.pause();
			uiView.getController().resume();
			uiView.setHandleTouch(true);
			XGSGameUI gs = (XGSGameUI) uiView.getController().getCurGameState();
			gs.showBuyProp(id);
		}
		
	}

	/**
	 * Returns the prop id chosen in the dialog and refreshes the HUD item counts so that any
	 * bought items appear.
	 */
	private int closeBuyProp() {
		Debug.logd("jdoe", "closeBuyProp");
		showProp = false;
		gameView.resume();
		uiView.setHandleTouch(false);
		XGSGameUI gs = (XGSGameUI) uiView.getController().getCurGameState();
		int id = gs.closeBuyProp();

		gameView.getUI().refreshPowerItems();
		return id;
	}

	/**
	 * Payment success callback. For flags 1 to 6, gold is updated from BuyCoinsLayer.coinsNums at
	 * realMoneyId and saved. layerPayId then picks which overlay purchase handler (1000 to 1006)
	 * completes the purchase; other values do nothing.
	 */
	public void realBuy(int flag) {
		XGSGameUI gs = (XGSGameUI) uiView.getController().getCurGameState();
		int payId = UserDataNew.instance().layerPayId;
		if(flag >= 1&&flag<=6){
			int gold = BuyCoinsLayer.coinsNums[UserDataNew.instance().realMoneyId];
			UserDataNew.instance().setGold(gold);
			UserDataNew.instance().saveGoldNum(true);
		}
		
		if (payId == 1000) {
			gs.buyPropSuccess();
		} else if (payId == 1001) {
			gs.realBuy();
		} else if (payId == 1002) {
			gs.buyCoins();
		} else if (payId == 1003) {
			gs.buyCar29();
		} 
		else if (payId == 1005) {
			gs.buyVIPcallback();
		}
		else if(payId == 1004){
			gs.buyGold10Fold();
		}
		else if(payId == 1006){
			gs.buyBaiduVsGift();
		}
	}

	private void showNotice() {
		uiView.getController().resume();
		uiView.setHandleTouch(true);
		
		gameView.pause();
		XGSGameUI gs = (XGSGameUI) uiView.getController().getCurGameState();
		gs.showNotice(GameSettings.instance().getControlMode());
	}

	private void closeNotice() {
		gameView.resume();
		uiView.setHandleTouch(false);
		XGSGameUI gs = (XGSGameUI) uiView.getController().getCurGameState();
		gs.closeNotice();
	}

	/**
	 * Gives the overlay touch input and animation; the caller is responsible for pausing the race.
	 */
	private void showPauseDialog() {
		if (uiView.getController() != null) {
			uiView.getController().resume();
			uiView.setHandleTouch(true);
			XGSGameUI gs = (XGSGameUI) uiView.getController()
					.getCurGameState();
			gs.showPause();
		}
	}

	/**
	 * Toggles between tilt (2) and touch (1). Touch mode drops the accelerometer so that onResume
	 * will not register it again.
	 */
	private void changeControlMode() {
		GameSettings setting = GameSettings.instance();
		if (setting.getControlMode() == 2) {
			setting.setControlMode(1);

			mSensorManager.unregisterListener(this);
			mAccelerometer = null;
		} else {
			setting.setControlMode(2);

			mAccelerometer = mSensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			mSensorManager.registerListener(this, mAccelerometer, sensorRate);
		}

		gameView.getUI().onSettingControlModeChanged(setting.getControlMode());
	}

	private void selectTouch() {
		GameSettings setting = GameSettings.instance();
		setting.setControlMode(1);

		mSensorManager.unregisterListener(this);
		mAccelerometer = null;

		gameView.getUI().onSettingControlModeChanged(setting.getControlMode());
	}

	private void selectSensor() {
		GameSettings setting = GameSettings.instance();
		setting.setControlMode(2);

		mAccelerometer = mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mSensorManager.registerListener(this, mAccelerometer, sensorRate);

		gameView.getUI().onSettingControlModeChanged(setting.getControlMode());
	}

	/**
	 * Counts 3 to 0 are shown as countdown digits, and any other value passes -1. For levels below
	 * 1000 where the stage has fewer than 3 stars, the level target is shown at 3 and hidden at 0.
	 */
	private void setNotifyCountDown(int count) {
		if (count == 3) {
			gameView.showStartCountDown(3);
			if (UserDataNew.instance().lastPlayedLevel < 1000
					&& UserDataNew.instance().stageInfos[UserDataNew.instance().lastPlayedLevel].star < 3) {
				gameView.showHideLevelTarget(true);
			}
		} else if (count == 2) {
			gameView.showStartCountDown(2);
		} else if (count == 1) {
			gameView.showStartCountDown(1);
		} else if (count == 0) {
			gameView.showStartCountDown(0);
			if (UserDataNew.instance().lastPlayedLevel < 1000
					&& UserDataNew.instance().stageInfos[UserDataNew.instance().lastPlayedLevel].star < 3) {
				gameView.showHideLevelTarget(false);
			}
		} else {
			gameView.showStartCountDown(-1);
		}
	}

	private void showSuccessDialog() {
		uiView.getController().resume();
		uiView.setHandleTouch(true);
		XGSGameUI gs = (XGSGameUI) uiView.getController().getCurGameState();
		gs.showWin();
	}

	@Override
	public void showWindowSuccess() {
	}

	/**
	 * Payment success routes straight into realBuy with the reported point value.
	 */
	@Override
	public void onSuccess(int point) {
		realBuy(point);
	}

	@Override
	public void onFaild(int point) {
	}

	/**
	 * Called after the score upload finishes; it relies on diamsg having been set by event 12.
	 */
	@Override
	public void closeUpload() {
		showGameEndDialog();
	}

	/**
	 * Uploads the absolute value of baiduScore; the result comes back through closeUpload.
	 */
	private void upload() {
		// 上传百度积分
		BaiduCompetition.getInstance().upload(
				Math.abs(UserDataNew.instance().baiduScore),
				GameActivity.this);
	}

	/**
	 * Copies the last race result into UserDataNew before showing the win layer, which reads it
	 * from there.
	 */
	private void showGameEndDialog() {
		DialogMsg dmsg = diamsg;
		uiView.getController().resume();
		uiView.setHandleTouch(true);
		XGSGameUI gs = (XGSGameUI) uiView.getController().getCurGameState();
		UserDataNew dataNew = UserDataNew.instance();
		dataNew.stageScore = dmsg.score;
		dataNew.timeMString = dmsg.timeMs;
		dataNew.newRecord = dmsg.newRecord;
		dataNew.stageRank = dmsg.rank;
		dataNew.coinNum = dmsg.gold;
		gs.showWin();
	}

	/**
	 * Changes the caller's Message by setting bit 0x40000000 and posts it; UIHandler then routes
	 * it with the same mask order as other messages.
	 */
	public void handleGameEvent(Message msg) {
		msg.what |= 0x40000000;
		uiHandler.sendMessage(msg);
	}

	/**
	 * The type is tagged with 0x4000000, the first mask UIHandler tests; the delay is rounded to
	 * milliseconds as in handleEventRequest.
	 */
	public void handleTimerRequest(int type, float delaySeconds) {

		Message msg = uiHandler.obtainMessage();
		msg.what = 0x4000000 | type;
		if (delaySeconds > 0.0f) {
			uiHandler.sendMessageDelayed(msg,
					Math.round(1000.0f * delaySeconds));
		} else {
			uiHandler.sendMessage(msg);
		}
	}
}
