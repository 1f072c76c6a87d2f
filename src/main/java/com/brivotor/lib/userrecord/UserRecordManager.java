/*
 * Singleton that gathers device and app details once and posts report records to a configured URL.
 * The three-argument getInstance creates the manager, which reads the game id, report URL and
 * version from string resources and fills a shared RecordBaseInfo. Each report method builds a
 * record on that base info and hands it to sendRecord, which serializes it with toRecordString and
 * sends it through a single HttpSender. The no-argument getInstance returns null until that first
 * call, and reset clears the singleton so the next three-argument call builds a new one.
 */
package com.brivotor.lib.userrecord;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.brivotor.lib.net.A5HttpCallback;
import com.brivotor.lib.net.HttpSender;
import com.brivotor.lib.types.ActionSubType;
import com.brivotor.lib.types.ActionType;
import com.brivotor.lib.types.Operator;
import com.brivotor.lib.types.PayType;
import com.brivotor.lib.util.CommUtils;
import com.brivotor.lib.util.StringUtils;

import java.util.UUID;

public class UserRecordManager {
	
	private static final String PREFS_NAME = "UserRecord_PREFS";
	
	private String reportUrl = "";
	private static UserRecordManager instance = null;
	private Context context;
	private Operator appInfo;
	private PayType channelInfo;
	private HttpSender httpClient;
	protected RecordBaseInfo baseInfo;
	private String gameId = "";

	
	
	private UserRecordManager(Context context, Operator appInfo, PayType channelInfo) {
		this.context = context;
		this.appInfo = appInfo;
		this.channelInfo = channelInfo;
		
		httpClient = new HttpSender(500);
		initBaseInfo();
	}

	public static UserRecordManager getInstance() {
		return instance;
	}

	/**
	 * The arguments are used only on the first call; later calls return the existing manager
	 * unchanged.
	 */
	public static UserRecordManager getInstance(Context context, Operator appInfo, PayType channelInfo) {
		if (instance == null) {
			instance = new UserRecordManager(context, appInfo, channelInfo);
		}
		return instance;
	}

	private void sendRecord(RecordBase record, A5HttpCallback callback) {
		// Records are dropped without notice when the game id or report URL resource is empty, and
		// any callback is then never called.
		if (record == null || StringUtils.isEmpty(gameId) || StringUtils.isEmpty(reportUrl)) {
			return;
		}
		
		httpClient.send(reportUrl, record.toRecordString(), callback);
		Log.e("userRecord", "userRecord:   " + record.toRecordString());
	}

	private void initBaseInfo() {
		String packageName = context.getPackageName();
		gameId = context.getString(CommUtils.getResString(packageName,"a5_user_record_info_game_id"));
		reportUrl = context.getString(CommUtils.getResString(packageName,"a5_user_record_info_report_url"));
		baseInfo = new RecordBaseInfo();
		baseInfo.setDpi(CommUtils.getDPI(context));
		baseInfo.setGameId(gameId);
		baseInfo.setPhoneNumber(CommUtils.getPhoneNumber(context));
		baseInfo.setVersion(StringUtils.parseVersion(context.getString(CommUtils.getResString(packageName,"a5_app_info_version"))));

		baseInfo.setUserId(resolveUserId());
		baseInfo.setOperator((byte) appInfo.getId());
		
		Log.e("userRecord", "init" + reportUrl);
	}
	
	/**
	 * Tries sources in this order: the userID saved in preferences, ANDROID_ID, the telephony
	 * device id, and finally a random UUID. Only the UUID is written back, so ANDROID_ID and the
	 * device id are looked up again on every start.
	 */
	private String resolveUserId() {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String userId = prefs.getString("userID", null);
		if (!StringUtils.isEmpty(userId)) {
			return userId;
		}
		userId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// this ANDROID_ID value is shared by many devices, so it is not used as an id
		if (!StringUtils.isEmpty(userId) && !"9774d56d682e549c".equals(userId)) {
			return userId;
		}
		userId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		if (StringUtils.isEmpty(userId)) {
			userId = prefs.getString("userID", "");
			if (StringUtils.isEmpty(userId)) {
				// Saving the UUID lets the first preferences lookup return it on later starts,
				// which keeps the id stable.
				userId = UUID.randomUUID().toString();
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("userID", userId);
				editor.commit();
			}
		}
		return userId;
	}

	public void reportFee(int feeId, String feeName, int price, boolean activated, boolean success) {
		FeeRecord record = new FeeRecord(baseInfo);
		record.setActivated(activated);
		record.setSuccess(success);
		record.setFeeId(feeId);
		record.setFeeName(feeName);
		record.setPrice(price);
		// Shifts the channel value down by one. For example, a PayType value of 3 is sent as
		// paytype=2.
		record.setPayType((byte) (channelInfo.getValue() - 1));
		sendRecord(record, null);
	}

	public void reportPayment(ActionType type, ActionSubType subType, String codename, String codeType) {
		ChargeRecord record = new ChargeRecord(baseInfo);
		record.setActionType(type.getValue());
		record.setActionSubType(subType.getValue());
		record.setCodeName(codename);
		record.setCodeType(codeType);
		sendRecord(record, null);
	}
	
	/**
	 * The only report that passes a callback, wrapped in a CallbackAdapter together with this
	 * manager.
	 */
	public void queryRecords(A5UserRecordCB callback, String... codes) {
		
		TagRecord record = new TagRecord(baseInfo);
		record.setCodes(codes);
		sendRecord(record, new CallbackAdapter(this,callback));
	}

	public void reportUserData(A5UserRecordData data) {
		UserDataRecord record = new UserDataRecord(baseInfo);
		record.setData(data.getData());
		sendRecord(record, null);		
	}
	

	
	/**
	 * Only the static reference is cleared; httpClient is not shut down here, since close does
	 * that.
	 */
	public void reset() {
		instance = null;
	}

	/**
	 * The hasFirstRun flag is saved before sending, so only the first call ever reports true. This
	 * holds even when sendRecord drops that record because the configuration is empty.
	 */
	public void reportFirstRun() {
		FirstRunRecord record = new FirstRunRecord(baseInfo);
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String hasFirstRun = prefs.getString("hasFirstRun", null);
		if (StringUtils.isEmpty(hasFirstRun)) {
			record.setFirstRun(true);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("hasFirstRun", "true");
			editor.commit();
		} else {
			record.setFirstRun(false);
		}
		sendRecord(record, null);
	}
	
	/**
	 * Shuts down the HttpSender. The singleton stays set, so getInstance still returns this
	 * manager.
	 */
	public void close() {
		if (httpClient != null) {
			httpClient.shutdown();
		}
	}
}
