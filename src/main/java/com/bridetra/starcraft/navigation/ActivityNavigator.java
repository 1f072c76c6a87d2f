package com.bridetra.starcraft.navigation;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobstat.StatService;
import com.bridetra.starcraft.view.LoadingDialog;

/**
 * 界面跳转时的等待框与统计事件
 */
public class ActivityNavigator {

	public static void showLoading(Activity activity) {
		LoadingDialog.getInstance(activity).show();
	}

	public static void hideLoading(Activity activity) {
		LoadingDialog.getInstance(activity).dismiss();
	}

	public static void navigateHome(Activity activity) {
		StatService.onEvent(activity, "navigate_home", "忽略争霸赛");
	}

	public static void openHome(Activity activity) {
		StatService.onEvent(activity, "open_home", "开始比赛");
	}

	public static void startHomeActivity(Activity activity) {
		StatService.onEvent(activity, "start_home", "进入争霸赛");
	}

	public static void onPkUploaded(Activity activity) {
		StatService.onEvent(activity, "pk_uploaded", "PK成绩上传");
	}

	public static void onScoreUploaded(Activity activity) {
		StatService.onEvent(activity, "score_uploaded", "比赛成绩上传");
	}

	public static void openPkPage(Context context) {
		StatService.onEvent(context, "pk_again", "再次PK");
	}

	public static void openRecoveryPage(Context context) {
		StatService.onEvent(context, "pk_accept", "应战");
	}

	public static void onPkStart(Activity activity) {
		StatService.onEvent(activity, "pk_start", "发起PK");
	}

	public static void onPkRequest(Activity activity) {
		StatService.onEvent(activity, "pk_request", "PK请求");
	}
}
