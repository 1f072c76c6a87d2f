/*
 * Public entry point of the competition SDK. It is a lazily created singleton that forwards most
 * calls to the DKPlatform2 instance it fetches once in its constructor, so every caller goes
 * through that one shared platform object. A few calls run here instead of on the platform: a
 * version toast, stopping location updates, an award dialog built by DialogFactory, and
 * competition setup. That setup goes through the CompetitionLoader singleton and also registers
 * Baidu push.
 */
package com.bridetra.starcraft;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.bridetra.starcraft.callback.DKAccountLoginCallBack;
import com.bridetra.starcraft.callback.DKCompetitionInitCallBack;
import com.bridetra.starcraft.callback.DKHomeRaceWindowListener;
import com.bridetra.starcraft.callback.DKStartCompetitionCallback;
import com.bridetra.starcraft.callback.DKStartPkCallback;
import com.bridetra.starcraft.callback.DKUploadListener;
import com.bridetra.starcraft.callback.DKZBSSettings;
import com.bridetra.starcraft.callback.GameCallback;
import com.bridetra.starcraft.competition.CompetitionLoader;
import com.bridetra.starcraft.item.AwardWinningInfo;
import com.bridetra.starcraft.item.DKCompetitionsData;
import com.bridetra.starcraft.item.ShareInfo;
import com.bridetra.starcraft.model.GameInfo;
import com.bridetra.starcraft.platform.DKPlatform2;
import com.bridetra.starcraft.util.DialogFactory;
import com.bridetra.starcraft.util.LocationUtils;

/**
 * SDK 接口类
 */
public class DKZBSPlatform {

	public static final int SDK_STATE_DISABLED = 0;
	public static final int SDK_STATE_ENABLED = 1;

	private static DKZBSPlatform instance;

	/**
	 * Fetched once when the singleton is built, so every delegating method below works on this
	 * same object.
	 */
	private DKPlatform2 competitionManager;

	private DKZBSPlatform() {
		competitionManager = DKPlatform2.getInstance();
	}

	/**
	 * Synchronized so that two threads making the first call at once cannot build two instances;
	 * later calls return the cached one.
	 */
	public static synchronized DKZBSPlatform getInstance() {
		if (instance == null) {
			instance = new DKZBSPlatform();
		}
		return instance;
	}

	public void openWindow(Activity activity, ShareInfo shareInfo) {
		competitionManager.startHomeActivity(activity, shareInfo);
	}

	/**
	 * 初始化SDK
	 */
	public void initSDK(Context activity, DKZBSSettings data) {
		competitionManager.init2(activity, data);
	}

	public void setStartCompetitionCallback(
			DKStartCompetitionCallback competitionCallback) {
		competitionManager.setStartCompetitionCallback(competitionCallback);
	}

	public void setApplicationContext(Context activity) {
		competitionManager.setApplicationContext(activity);
	}

	/**
	 * 设置一键约战的回调函数
	 */
	public void setStartPkCallback(DKStartPkCallback callback) {
		competitionManager.setStartPkCallback(callback);
	}

	/**
	 * 判断赛事是否开启了
	 */
	public boolean isEnabled() {
		// The result is whatever DKPlatform2 reports from isLoggedIn, not a separate enabled flag
		// kept here.
		return competitionManager.isLoggedIn();
	}

	/**
	 * 获得赛事的开启状态
	 */
	public GameInfo getCompetitionState() {
		return competitionManager.getRankInfo();
	}

	/**
	 * 上传结果
	 * 
	 * @param activity
	 *            上下文实例
	 * @param uploadListener
	 *            上传的回调函数
	 */
	public void doUpload(Activity activity, int resultType, String gameVar,
			String gameInt, String gameInt2,
			final DKUploadListener uploadListener) {
		competitionManager.uploadCompetitionResult(activity, resultType,
				gameVar, gameInt, gameInt2, uploadListener);
	}

	/**
	 * 显示赛事内容
	 */
	public void showDKCompetitionRankContent(Activity activity,
			DKCompetitionsData competitionsData) {
		competitionManager.startCompetitionList(activity, competitionsData);
	}

	public void showDKCompetitionTipWindow(Activity activity,
			DKCompetitionsData competitionsData, DKHomeRaceWindowListener listener) {
		competitionManager.startHomeRace(activity, competitionsData, listener);
	}

	
	public int startCompetition(Activity context, DKCompetitionsData data) {
		return competitionManager.startCompetitionByData(context, data);
	}

	public void showVersionToast(Context context,
			DKAccountLoginCallBack dkAccountLoginCallBack) {
		// Shows a short toast with a fixed text and returns; nothing is forwarded to the platform.
		Toast.makeText(context, "2.1版本", Toast.LENGTH_SHORT).show();
	}

	public void onStop() {
		// Stops location updates through LocationUtils and leaves the platform untouched.
		LocationUtils.stopUpdates();
	}

	public Context getApplicationContext() {
		return competitionManager.getApplicationContext();
	}

	public GameCallback getInitializedCallBack() {
		return competitionManager.getGameCallback();
	}

	public void showAwardDialog(Activity context, AwardWinningInfo award) {
		// The award's own competition id is passed as the key and no Message is given, unlike the
		// claim button in the award detail list, which attaches the adapter's Message.
		Dialog dialog = DialogFactory.createAwardDialog(context,
				"争霸赛获奖通知",
				award, award.getCompetitionId(), null);
		dialog.show();
	}

	private void initCompetitionSdk(Context activity,
			DKCompetitionInitCallBack callback) {
		// The loader is a shared singleton, so the callback is set before init runs and each call
		// replaces the callback left by the previous one.
		CompetitionLoader loader = CompetitionLoader.getInstance();
		loader.setCallback(callback);
		loader.init(activity);
	}

	public void initCompetition(Context arg0,
			final DKCompetitionInitCallBack callback) {
		// A null callback only logs an error; neither the loader nor push is started.
		if (callback == null) {
			Log.e("ERROR", "Please init DKCompetitionInitCallBack");
		} else {
			initCompetitionSdk(arg0, callback);
			// With a null context the loader is still initialized, but the Baidu push calls are
			// skipped.
			if (null != arg0) {
				PushManager.startWork(arg0, 0,
						"YOUR_BAIDU_PUSH_API_KEY"); // 百度推送开启初始化
				PushManager.enableLbs(arg0);
			}
		}
	}

}
