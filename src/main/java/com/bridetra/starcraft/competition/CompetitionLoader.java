package com.bridetra.starcraft.competition;

import android.content.Context;

import com.bridetra.starcraft.callback.DKCompetitionInitCallBack;
import com.bridetra.starcraft.common.CompetitionProfile;
import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.model.CompetitionMeta;
import com.bridetra.starcraft.platform.DKPlatform2;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.response.CompetitionResponse;
import com.bridetra.starcraft.util.CompeteApi;
import com.bridetra.starcraft.util.PreferenceStore;
import com.bridetra.starcraft.util.StringCache;

/**
 * 载入首页数据（tag 107）：保存用户信息、获奖信息和本地缓存，再把比赛数据交给游戏
 */
public class CompetitionLoader implements CompeteApi.CompeteCallback {

	private static CompetitionLoader instance;
	private DKCompetitionInitCallBack callback;
	private Context context;

	public static synchronized CompetitionLoader getInstance() {
		if (instance == null) {
			instance = new CompetitionLoader();
		}
		return instance;
	}

	public void setCallback(DKCompetitionInitCallBack callback) {
		this.callback = callback;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
		CompeteApi.getInstance().fetchRank(this);
	}

	@Override
	public void onSuccess(int tag, BaseResponse base) {
		CompetitionResponse response = (CompetitionResponse) base;
		StringCache.getInstance(context).put("home_data_local_cache", response.getNextPage());
		PreferenceStore.getInstance(context).putInt("flagLoadDKCompetitionSuccess", 1);

		UserProfile profile = UserProfile.getInstance();
		CompetitionMeta user = response.getSchedule();
		if (user != null) {
			profile.setUser(user.getUserId(), user.getSessionId(), user.getUsername());
			profile.setNickName(user.getNickname());
			profile.setPhoneNumber(user.getPhone());
			profile.setGender(user.getGender());
			profile.setUserHead(user.getProfileUrl());
		}
		DKPlatform2.awardWinningInfo = response.getAward();
		profile.setAwardFlag(response.getAward() != null ? 1 : 0);
		profile.saveProfile();
		CompetitionProfile.getInstance().setGameName(response.getDescription());

		if (callback != null) {
			callback.onInitSuccess(response.toCompetitionsData());
		}
	}

	@Override
	public void onError(int tag, int requestId, int code, String msg) {
		if (callback != null) {
			callback.onInitFailed(code);
		}
	}
}
