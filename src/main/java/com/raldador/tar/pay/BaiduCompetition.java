package com.raldador.tar.pay;

import android.app.Activity;
import android.widget.Toast;

import com.bridetra.starcraft.DKZBSPlatform;
import com.bridetra.starcraft.callback.DKCompetitionInitCallBack;
import com.bridetra.starcraft.callback.DKStartCompetitionCallback;
import com.bridetra.starcraft.callback.DKUploadListener;
import com.bridetra.starcraft.item.DKCompetitionsData;
import com.bridetra.starcraft.model.PkMatch;
import com.raldador.tar.service.Utils;
import com.raldador.tools.Debug;

import java.util.ArrayList;

/**
 * 百度争霸赛：游戏和争霸赛SDK（DKZBSPlatform）之间的桥。
 * SDK里开始比赛时，交给当前Activity的showWindowSuccess()打开游戏的争霸赛界面。
 */
public class BaiduCompetition implements DKStartCompetitionCallback,DKCompetitionInitCallBack {

	public static BaiduCompetition getInstance(){
		if(instance==null){
			instance = new BaiduCompetition();
		}
		return instance;
	}

	private BaiduCompetition(){
		//SDK需要游戏开始比赛时回调
		DKZBSPlatform.getInstance().setStartCompetitionCallback(this);
	}

	public void setActivity(Activity act){
		activity = act;
	}

	public void destroy(Activity act){
		if(activity==act)activity = null;
	}

	//当前的Activity：GameActivity自己设置，HomeActivity由Utils.attachActivity记下
	private Activity getActivity(){
		if(activity!=null)return activity;
		return Utils.getActivity();
	}

	/**
	 * 争霸赛排行：先载入比赛数据，再打开SDK的排行界面。
	 */
	public void showRank(){
		Activity act = getActivity();
		if(act==null)return;
		menuStart = false;
		caller = act;
		DKZBSPlatform.getInstance().initCompetition(act, this);
	}

	/**
	 * 从游戏的争霸赛菜单开始一关：通知SDK开始比赛，取得这场比赛的密码。
	 */
	public void setMenuToBaiduStart(){
		Activity act = getActivity();
		if(act==null)return;
		menuStart = true;
		caller = act;
		DKZBSPlatform.getInstance().initCompetition(act, this);
	}

	@Override
	public void onInitSuccess(DKCompetitionsData data){
		//数据回来时可能已经换了Activity，用发起请求的那个
		Activity act = caller;
		caller = null;
		if(act==null)return;
		if(menuStart){
			//startCompetition只接受一场比赛：交给它正在进行的那一场
			ArrayList<PkMatch> one = new ArrayList<PkMatch>();
			for(PkMatch m : data.getEventList())if(m.getId().equals(competitionId))one.add(m);
			int ret = DKZBSPlatform.getInstance().startCompetition(act, new DKCompetitionsData(one));
			Debug.logd("TAR_BAIDU", "startCompetition " + ret);
			if(ret!=0)menuStart = false;
		}else{
			DKZBSPlatform.getInstance().showDKCompetitionRankContent(act, data);
		}
	}

	@Override
	public void onInitFailed(int code){
		menuStart = false;
		Activity act = caller;
		caller = null;
		if(act!=null)Toast.makeText(act, "争霸赛数据载入失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onOnCompetitionStart(String password, String competitionId){
		Debug.logd("TAR_BAIDU", "开始比赛 " + competitionId);
		gamePassword = password;
		this.competitionId = competitionId;
		if(menuStart){
			menuStart = false;
			return;
		}
		if(callbackAction!=null){
			callbackAction.run();
		}else{
			Activity act = getActivity();
			if(act instanceof BaiduCompetitionCallback)((BaiduCompetitionCallback)act).showWindowSuccess();
		}
	}

	/**
	 * 上传争霸赛成绩，上传结束（成功或失败）后调用cb.closeUpload()。
	 */
	public void upload(int score,final BaiduCompetitionCallback cb){
		menuStart = false;
		DKZBSPlatform.getInstance().doUpload(getActivity(), score, String.valueOf(score), gamePassword, "", new DKUploadListener() {
			@Override
			public void onSuccess() {
				cb.closeUpload();
			}
			@Override
			public void onFailed(int code) {
				Debug.loge("TAR_BAIDU", "成绩上传失败 " + code);
				cb.closeUpload();
			}
		});
	}

	/**
	 * 是否有争霸赛的1毛钱礼包
	 */
	public boolean hasBaiduGift(){
		Activity act = getActivity();
		if(act==null)return false;
		int id = act.getResources().getIdentifier("baidu_gift_0_1","string",act.getPackageName());
		if(id<=0)return false;
		return Boolean.parseBoolean(act.getString(id));
	}

	/**
	 * 开始比赛时执行的动作，代替showWindowSuccess()；null清除。
	 */
	public void setCallbackAction(Runnable action){
		callbackAction = action;
	}

	private static BaiduCompetition instance = null;
	private Activity activity = null;
	private Activity caller = null;
	private Runnable callbackAction = null;
	private String gamePassword = "";
	private String competitionId = null;
	private boolean menuStart = false;
}
