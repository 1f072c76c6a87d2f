/*
 * Lazily created singleton that a host game calls to set up the SDK, open competition screens,
 * upload scores and fetch the callbacks it registered. init2 must run first: it keeps the
 * application context and preference store, then initBasicData writes the app credentials into the
 * static AppConfig fields, starts the request, location, statistics and suspend services, and
 * configures the SAPI account manager. uploadCompetitionResult reads the current competition type
 * and event from the shared CompetitionProfile and submits them through CompeteApi.
 * ScoreUploadCallback or PkUploadCallback then reports to the caller's listener and clears that
 * profile.
 */
package com.bridetra.starcraft.platform;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiConfiguration;
import com.baidu.sapi2.utils.enums.BindType;
import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;
import com.baidu.sapi2.utils.enums.Switch;
import com.bridetra.starcraft.callback.CloseRankCallback;
import com.bridetra.starcraft.callback.DKAccountLoginCallBack;
import com.bridetra.starcraft.callback.DKHomeRaceWindowListener;
import com.bridetra.starcraft.callback.DKStartCompetitionCallback;
import com.bridetra.starcraft.callback.DKStartPkCallback;
import com.bridetra.starcraft.callback.DKUploadListener;
import com.bridetra.starcraft.callback.DKZBSSettings;
import com.bridetra.starcraft.callback.GameCallback;
import com.bridetra.starcraft.callback.RestartGameCallback;
import com.bridetra.starcraft.callback.ResultCallback;
import com.bridetra.starcraft.common.CompetitionProfile;
import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.model.GameInfo;
import com.bridetra.starcraft.model.PageInfo;
import com.bridetra.starcraft.model.PkMatch;
import com.bridetra.starcraft.competition.ListLoader;
import com.bridetra.starcraft.item.AwardWinningInfo;
import com.bridetra.starcraft.item.DKCompetitionsData;
import com.bridetra.starcraft.item.RoundItem;
import com.bridetra.starcraft.item.ShareInfo;
import com.bridetra.starcraft.config.AppConfig;
import com.bridetra.starcraft.json.ApiHolder;
import com.bridetra.starcraft.json.RequestBuilder;
import com.bridetra.starcraft.response.CompetitionResponse;
import com.bridetra.starcraft.competition.CompetitionJoiner;
import com.bridetra.starcraft.suspend.SuspendManager;
import com.bridetra.starcraft.ui.CompetitionListActivity;
import com.bridetra.starcraft.ui.HomeActivity;
import com.bridetra.starcraft.util.CompeteApi;
import com.bridetra.starcraft.util.DialogFactory;
import com.bridetra.starcraft.util.ImageHelper;
import com.bridetra.starcraft.util.LocationUtils;
import com.bridetra.starcraft.util.NetworkUtil;
import com.bridetra.starcraft.util.PreferenceStore;
import com.bridetra.starcraft.util.ResourceUtil;
import com.bridetra.starcraft.util.StringCache;
import com.bridetra.starcraft.net.NetworkInfo2;

import java.util.ArrayList;

public class DKPlatform2 {

	private boolean initialized = false;
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static DKPlatform2 instance;
	/**
	 * Built and handed to SapiAccountManager by initSapiConfig; null until initBasicData has run.
	 */
	SapiConfiguration sapiConfiguration;
	private static final String SKIN_CSS_URL = "file:///android_asset/sapi_theme/style.css";
	/**
	 * FirstLaunchNotifier broadcasts this action, so receivers must filter on this exact string.
	 */
	public static final String ACTION_RECEIVED_ACCOUNT = "com.baidu.intent.action.RECEIVED_ACCOUNT";
	/**
	 * Set by init2 or setApplicationContext and read by showCompetitionInfo's error toast; null
	 * before either call.
	 */
	private Context appContext;
	public static AwardWinningInfo awardWinningInfo;
	
	/**
	 * Static, and returned as-is by getAccountLoginCallback.
	 */
	private static DKAccountLoginCallBack accountLoginCallback;
	private DKStartCompetitionCallback startCompetitionCallback;
	private DKStartPkCallback startPkCallback;
	private GameCallback gameCallback;
	private CloseRankCallback closeRankCallback;
	private RestartGameCallback restartGameCallback;
	/**
	 * Assigned in init2; getRankInfo returns null while this is unset.
	 */
	private PreferenceStore preferences;

	private DKPlatform2() {
	}

	/**
	 * Synchronized so that two threads making the first call at the same time still share one
	 * instance.
	 */
	public synchronized static DKPlatform2 getInstance() {
		if (instance == null) {
			instance = new DKPlatform2();
		}
		return instance;
	}

	/**
	 * A null context returns before any AppConfig field is written, so the whole SDK stays
	 * unconfigured.
	 */
	private void initBasicData(Context context, String appId, String appKey,
			String appSecret) {

		if (context == null) {
			Log.e("Error", "initBasicData");
			return;
		}
		String sdk_version = "2.1.0";
		Log.i("DKPlatform", sdk_version);

		AppConfig.appId = appId;
		AppConfig.appKey = appKey;
		AppConfig.appSecret = appSecret;

		// Any failure in this block is printed and ignored, leaving AppConfig.appId as passed in.
		// That covers a missing meta-data bundle or a missing dksdk_appid entry when debug is
		// true.
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// in debug mode the manifest meta-data may override the app id
			boolean isDebug = applicationInfo.metaData.getBoolean(
					"dksdk_debug", false);
			if (isDebug) {
				AppConfig.appId = applicationInfo.metaData.get("dksdk_appid")
						.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		RequestBuilder.init(context);
		LocationUtils.startUpdates(context);
		// The channel uses the argument, not AppConfig.appId, so a debug override of the app id
		// does not change the channel.
		AppConfig.channel = appId;
		StatService.setAppChannel(appId);
		SuspendManager.getInstance().init(context);
		initSapiConfig(context);
		String CPGUID = "YOUR_STAT_APP_KEY";
		// The statistics key is set before the first event is logged on the next line.
		StatService.setAppKey(CPGUID);
		StatService.onEvent(context, "10001", "sdk Initialized.");

	}

	/**
	 * The first-launch listener gets this platform and the context passed in, which is the
	 * application context when called from init2. Nothing calls SapiAccountManager.init until the
	 * configuration is fully built.
	 */
	private void initSapiConfig(Context context) {
		sapiConfiguration = new SapiConfiguration.Builder(context)
				.setProductLineInfo("YOUR_TPL", "YOUR_APP_ID",
						"YOUR_APP_SIGN_KEY")
				.setRuntimeEnvironment(Domain.DOMAIN_ONLINE)
				.setSocialBindType(BindType.IMPLICIT)
				.loginShareStrategy(LoginShareStrategy.CHOICE)
				.setFirstLaunchListener(new FirstLaunchNotifier(this, context))
				.smsLoginConfig(new SapiConfiguration.SmsLoginConfig(Switch.OFF, Switch.OFF, Switch.OFF, Switch.ON))
				.skin(SKIN_CSS_URL).debug(true).build();

		SapiAccountManager.getInstance().init(sapiConfiguration);
	}

	/**
	 * Every failed precondition calls listener.onFailed(1001) and returns before any request is
	 * sent, so listener must be non-null. Type 1 submits the PK event through submitInfo, and type
	 * 0 submits the stored PageInfo through submitResult. For example, with cpType 2 only a toast
	 * is shown and the listener is never called.
	 */
	public void uploadCompetitionResult(final Activity activity, int score,
			String playerName, String number, String param,
			final DKUploadListener listener) {
		if (!NetworkUtil.isConnected(activity)) {
			Toast.makeText(activity, "网络无连接", Toast.LENGTH_SHORT).show();
			listener.onFailed(1001);
			return;
		}

		// This value comes from the shared CompetitionProfile, which both upload callbacks clear
		// on success.
		int cpType = CompetitionProfile.getInstance().getCompeType();
		
		if(cpType<0){
			Toast.makeText(activity, "参数错误,cpType=-1", Toast.LENGTH_SHORT).show();
			listener.onFailed(1001);
			return;
		}
		
		if (cpType == 1) {
			PkMatch pkEvent = CompetitionProfile.getInstance().getEvent();
			if (pkEvent != null) {
				// The event title is what gets sent as the match id.
				String pkId = pkEvent.getTitle();
				CompeteApi.getInstance().submitInfo(pkId, score, playerName,
						number, param, new ScoreUploadCallback(this, activity,
								listener));
			} else {
				listener.onFailed(1001);
				return;
			}
		} else if (cpType == 0) {
			PageInfo pageInfo = CompetitionProfile.getInstance().getInfo();
			if (pageInfo != null) {
				// The argument order must match CompeteApi.submitResult's signature, since several
				// of these values share a type and a swap would still compile.
				CompeteApi.getInstance().submitResult(pageInfo.getTotal(),
						pageInfo.getLabel(), score, pageInfo.getPage(),
						playerName, number, pageInfo.getId(), pageInfo.getIcon(),
						pageInfo.getDescription(), pageInfo.getTimestamp(),
						param,
						new PkUploadCallback(this, activity, listener));
			} else {
				listener.onFailed(1001);
				return;
			}
		} else {
			// Unknown types end here without notifying the listener.
			Toast.makeText(activity, "比赛成绩上传类型错误", Toast.LENGTH_SHORT).show();
			return;
		}
		
	}

	/**
	 * When offline it shows a toast and returns without starting anything. FLAG_ACTIVITY_NEW_TASK
	 * is set on the intent before it is started from the caller's activity.
	 */
	public void startCompetitionList(Activity activity,
			DKCompetitionsData competitionData) {
		if (!NetworkInfo2.isAvailable()) {
			Toast.makeText(activity, "网络无连接，请检查网络设置", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		Intent intent = new Intent(activity, CompetitionListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("competition_data", competitionData);
		activity.startActivity(intent);
	}

	public void startHomeRace(Activity activity,
			DKCompetitionsData competitionData,
			DKHomeRaceWindowListener windowListener) {
		// When offline this returns silently, unlike startCompetitionList, which shows a toast.
		if (NetworkInfo2.isAvailable()) {
			Intent intent = new Intent(activity, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("competition_data", competitionData);
			activity.startActivity(intent);
		}
	}

	/**
	 * The flag is reset to 0 on every call. A profile whose nickname is null or empty gets the
	 * nickname dialog, and otherwise nothing is shown. The error toast uses appContext, so init2
	 * or setApplicationContext must have run first.
	 */
	public void showCompetitionInfo(Activity activity,
			ShareInfo competitionShareInfo) {
		PreferenceStore.getInstance(activity).putInt(
				"flagLoadDKCompetitionSuccess", 0);
		UserProfile userProfile = UserProfile.getInstance();
		if (userProfile != null) {
			String nickName = userProfile.getNickName();
			if (nickName == null || "".equals(nickName)) {
				Dialog noNickNameDialog = DialogFactory.createNicknameDialog(activity, userProfile, competitionShareInfo);
				noNickNameDialog.show();
			}

		} else {
			Toast.makeText(appContext, ResourceUtil.getString(appContext, "dk_userinfo_error"), Toast.LENGTH_SHORT).show();
		} 
	}

	public void onCompetitionRoundsUpdated(Activity activity,
			ShareInfo shareInfo, ArrayList<RoundItem> top16Rounds,
			int mySelfIndex, ArrayList<RoundItem> other) {
	}

	public void setApplicationContext(Context context) {
		// Only the application context is kept, so the passed activity is not held by this
		// singleton.
		this.appContext = context.getApplicationContext();
	}

	/**
	 * settings is read before the context check, so it must be non-null. appContext is stored
	 * before the credential check, so missing credentials still leave the context set, but nothing
	 * else is initialized. An orientation other than 0 or 1 keeps AppConfig's existing value.
	 */
	public void init2(Context context, DKZBSSettings settings) {

		String appId = settings.getAppId();
		String appKey = settings.getAppKey();
		String appSecret = settings.getAppSecret();

		if (context == null) {
			Log.e("Error", "onCreate : param is null");
			return;
		}
		appContext = context.getApplicationContext();

		if (appId == null || appKey == null || appSecret == null) {
			Log.e("Error", "DKPlatformSettings error, please check your settings!");
			return;
		}

		int orientation = settings.getOrientation();
		if ((orientation == 0) || (orientation == 1)) {
			AppConfig.orientation = orientation;
		}

		ImageHelper.initImageLoader();
		// Called only for its side effect of creating the CompeteApi singleton early.
		CompeteApi.getInstance();

		preferences = PreferenceStore.getInstance(context);
		initBasicData(appContext, appId, appKey, appSecret);

	}

	public void queryUserInfo(Context context, ArrayList<String> userIdList,
			ResultCallback resultCallback) {
		// A null or empty list logs and returns without calling resultCallback.
		if ((userIdList == null) || (userIdList.size() == 0)) {
			Log.e("ERROR", "userIdList data error");
			return;
		}
		ListLoader loader = ListLoader.getInstance();
		// ListLoader is shared, so setup must come before init for this request's ids and callback
		// to be used.
		loader.setup(userIdList, resultCallback);
		loader.init(context);
	}
	
	/**
	 * This and the next three setters only replace the stored callback. Passing null makes the
	 * matching getter log an error and return null.
	 */
	public void setStartCompetitionCallback(DKStartCompetitionCallback startCompCallback) {
		startCompetitionCallback = startCompCallback;
	}

	
	public void setStartPkCallback(DKStartPkCallback startPkCallback){
		this.startPkCallback = startPkCallback;
	}
	
	public void setCloseRankCallback(CloseRankCallback rankCallback) {
		closeRankCallback = rankCallback;
	}
	
	public void setRestartGameCallback(RestartGameCallback restartCall) {
		restartGameCallback = restartCall;
	}

	/**
	 * Return codes: 0 means joining started, 1 means type 0, 2 means an unknown type, 3 means no
	 * competition, 4 means more than one, and 5 means type 1 but not registered. The count comes
	 * from getCompetInfos, while the event is element 0 of getEventList, so that list must hold a
	 * PkMatch whenever the count is 1.
	 */
	public int startCompetitionByData(Activity activity,
			DKCompetitionsData competitionsData) {
		int result = -1;
		int competitionCount = competitionsData.getCompetInfos().size();
		if (competitionCount == 1) {
			PkMatch competitionEventInfo = (PkMatch) competitionsData
					.getEventList().get(0);
			int competitionType = competitionEventInfo.getCompetitionType();
			int isRegistered = competitionEventInfo.getRegisterStatus();
				switch (competitionType) {
				case 0:
					result = 1;
					break;
				case 1:
					// For example, type 1 with registerStatus 1 starts CompetitionJoiner.join and
					// returns 0, while any other status returns 5 without joining.
					if (isRegistered == 1) {
						CompetitionJoiner competitionJoiner = new CompetitionJoiner(
								activity);
						competitionJoiner.join(competitionEventInfo);
						result = 0;
						return result;
					} else {
						result = 5;
						return result;
					}
				default:
					result = 2;
					break;
				}
		} else if (competitionCount < 1) {
			Toast.makeText(activity, "无可用争霸赛", Toast.LENGTH_SHORT).show();
			result = 3;
		} else {
			Toast.makeText(activity, "此接口只支持同时进行单场比赛", Toast.LENGTH_SHORT)
					.show();
			result = 4;
		}
		return result;
	}

	public Context getApplicationContext() {
		// Null until init2 or setApplicationContext has run.
		if (appContext == null) {
			Log.e("Error", "getApplicationContext");
			return null;
		} else {
			return appContext;
		}
	}

	public void startHomeActivity(Activity activity,
			ShareInfo competitionShareInfo) {
		if (!NetworkInfo2.isAvailable()) {
			Toast.makeText(activity, "网络无连接，请检查网络设置", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// 首页显示 initCompetition 载入并缓存的比赛列表
		String homeData = StringCache.getInstance(activity).getString("home_data_local_cache");
		// TextUtils.isEmpty is true for null as well as for "", so a cache that was never written
		// ends here.
		if (TextUtils.isEmpty(homeData)) {
			Toast.makeText(activity, "无可用争霸赛", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(activity, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The cached JSON is parsed again on every call and cast to CompetitionResponse, then
		// converted into the same extra that startCompetitionList passes.
		intent.putExtra("competition_data", ((CompetitionResponse) ApiHolder.getResponseParser()
				.parseCompetitionList(homeData)).toCompetitionsData());
		activity.startActivity(intent);
	}

	public GameCallback getGameCallback() {
		return gameCallback;
	}

	public CloseRankCallback getCloseRankCallback() {
		if (closeRankCallback == null) {
			Log.e("ERROR", "Please init DKCloseRankCallback");
			return null;
		}
		return closeRankCallback;
	}
	
	public DKAccountLoginCallBack getAccountLoginCallback(){
		if (accountLoginCallback == null) {
			Log.e("ERROR", "Pleae set the Account Login Callback.");
			return null;
		}
		return accountLoginCallback;
	}

	public DKStartCompetitionCallback getStartCompetitionCallback() {
		if ((startCompetitionCallback != null)) {
			return startCompetitionCallback;
		} else {
			Log.e("ERROR", "error param.");
			return null;
		}
	}
	
	public DKStartPkCallback getStartPkCallback() {
		if ((startPkCallback != null)) {
			return startPkCallback;
		} else {
			Log.e("ERROR", "error param.");
			return null;
		}
	}

	public RestartGameCallback getRestartGameCallback() {
		if ((restartGameCallback != null)) {
			return restartGameCallback;
		} else {
			Log.e("ERROR", "Please init DKRestartGameCallback");
			return null;
		}
	}
	
	/**
	 * Returns null until init2 has set preferences. UserProfile.getInstance() is dereferenced here
	 * without the null check that showCompetitionInfo makes. The best value and best rank come
	 * from two preference keys.
	 */
	public GameInfo getRankInfo() {
		UserProfile userProfile = UserProfile.getInstance();
		GameInfo gameInfo = null;

		if (preferences != null) {
			String bestsValue = "dk_competition_nonchess_bests_value";
			String rankBestNumber = "dk_competition_nonchess_rank_best_number";

			int bestsValueNum = preferences.getInt(bestsValue);
			int rankBestNumberNum = preferences.getInt(rankBestNumber);

			gameInfo = new GameInfo(userProfile.getUserId(),
					userProfile.getSessionId(), userProfile.getUserName(),
					userProfile.getNickName(), userProfile.getPhoneNumber(), bestsValueNum,
					rankBestNumberNum);

		}
		return gameInfo;
	}

	/**
	 * Delegates entirely to the UserProfile singleton, which must be non-null.
	 */
	public boolean isLoggedIn() {
		UserProfile userProfile = UserProfile.getInstance();
		return userProfile.isLoggedIn();
	}

}
