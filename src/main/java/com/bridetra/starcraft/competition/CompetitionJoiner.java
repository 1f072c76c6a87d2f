package com.bridetra.starcraft.competition;

import android.content.Context;
import android.widget.Toast;

import com.bridetra.starcraft.DKZBSPlatform;
import com.bridetra.starcraft.DkZBSErrorCode;
import com.bridetra.starcraft.callback.DKStartCompetitionCallback;
import com.bridetra.starcraft.common.CompetitionProfile;
import com.bridetra.starcraft.model.PkMatch;
import com.bridetra.starcraft.platform.DKPlatform2;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.response.TextResponse;
import com.bridetra.starcraft.util.CompeteApi;
import com.bridetra.starcraft.util.NetworkUtil;
import com.bridetra.starcraft.util.ResourceUtil;
import com.bridetra.starcraft.view.DialogManager;

/**
 * 参加排名赛：取得比赛房间密码（tag 105），记下当前比赛，通知游戏开始比赛
 */
public class CompetitionJoiner implements CompeteApi.CompeteCallback {

	private final Context context;
	private PkMatch match;

	public CompetitionJoiner(Context context) {
		this.context = context;
	}

	public void join(PkMatch match) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			Toast.makeText(context, ResourceUtil.getStringId(context, "alert_network_inavailble"),
					Toast.LENGTH_SHORT).show();
			return;
		}
		this.match = match;
		CompeteApi.getInstance().fetchSummary(match.getTitle(), this);
	}

	@Override
	public void onSuccess(int tag, BaseResponse response) {
		CompetitionProfile.getInstance().setEvent(match);
		CompetitionProfile.getInstance().setCompeType(1);
		DKStartCompetitionCallback callback = DKPlatform2.getInstance().getStartCompetitionCallback();
		if (callback != null) {
			callback.onOnCompetitionStart(((TextResponse) response).getText(), match.getTitle());
			DialogManager.getInstance().finishAll();
		}
	}

	@Override
	public void onError(int tag, int requestId, int code, String msg) {
		if (code == DkZBSErrorCode.DK_SESSION_INVALID) {
			DKZBSPlatform.getInstance().showVersionToast(context, null);
		} else {
			Toast.makeText(context, "网络状况不佳，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
}
