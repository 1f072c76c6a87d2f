package com.bridetra.starcraft.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridetra.starcraft.platform.DKPlatform2;

/**
 * 当前用户资料，保存在 SharedPreferences 中
 */
public class UserProfile {

	/** 体力值变化的监听 */
	public interface HitPointListener {
		void onHitPointChanged(int point);
	}

	private static final String PREFS_NAME = "dk_user_profile";
	private static UserProfile instance;

	private String userId = "";
	private String sessionId = "";
	private String userName = "";
	private String nickName = "";
	private String phoneNumber = "";
	private String userHead = "";
	private int awardFlag;
	private int gender = 2;
	private int hitPoint;
	private String latitude = "";
	private String longitude = "";
	private String pushChannelId = "";
	private String pushUserId = "";
	private HitPointListener listener;

	private UserProfile() {
	}

	public static synchronized UserProfile getInstance() {
		if (instance == null) {
			instance = new UserProfile();
			instance.load();
		}
		return instance;
	}

	private SharedPreferences prefs() {
		Context context = DKPlatform2.getInstance().getApplicationContext();
		return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private void load() {
		SharedPreferences sp = prefs();
		if (sp == null) {
			return;
		}
		userId = sp.getString("userid", "");
		sessionId = sp.getString("sessionid", "");
		userName = sp.getString("username", "");
		nickName = sp.getString("nickname", "");
		phoneNumber = sp.getString("phone", "");
		userHead = sp.getString("userhead", "");
		awardFlag = sp.getInt("awardflag", 0);
		gender = sp.getInt("gender", 2);
		hitPoint = sp.getInt("hitpoint", 0);
		latitude = sp.getString("latitude", "");
		longitude = sp.getString("longitude", "");
		pushChannelId = sp.getString("push_channelid", "");
		pushUserId = sp.getString("push_userid", "");
	}

	public void saveProfile() {
		SharedPreferences sp = prefs();
		if (sp == null) {
			return;
		}
		sp.edit().putString("userid", userId).putString("sessionid", sessionId)
				.putString("username", userName).putString("nickname", nickName)
				.putString("phone", phoneNumber).putString("userhead", userHead)
				.putInt("awardflag", awardFlag).putInt("gender", gender)
				.putInt("hitpoint", hitPoint).commit();
	}

	public void saveLocation() {
		SharedPreferences sp = prefs();
		if (sp != null) {
			sp.edit().putString("latitude", latitude).putString("longitude", longitude).commit();
		}
	}

	/** 首页数据中的 userinfo */
	public void setUser(String userId, String sessionId, String userName) {
		this.userId = userId;
		this.sessionId = sessionId;
		this.userName = userName;
	}

	public boolean isLoggedIn() {
		return userId.length() > 0 && sessionId.length() > 0;
	}

	public String getUserId() {
		return userId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getUserName() {
		return userName;
	}

	/** 百度帐号的显示名 */
	public String getBdDisplayName() {
		return userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getUserHead() {
		return userHead;
	}

	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}

	public int getAwardFlag() {
		return awardFlag;
	}

	public void setAwardFlag(int awardFlag) {
		this.awardFlag = awardFlag;
	}

	/** 1 男，0 女，2 未设置 */
	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setHitPoint(int hitPoint) {
		this.hitPoint = hitPoint;
		if (listener != null) {
			listener.onHitPointChanged(hitPoint);
		}
	}

	public void setListener(HitPointListener listener) {
		this.listener = listener;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getPushChannelId() {
		return pushChannelId;
	}

	public String getPushUserId() {
		return pushUserId;
	}
}
