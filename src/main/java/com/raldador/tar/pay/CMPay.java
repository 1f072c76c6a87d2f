package com.raldador.tar.pay;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import com.raldador.tools.Debug;

//
// 移动游戏基地计费
//
public class CMPay implements PayInterface {

	private static final String[] feeCodes = {"001","002","003","004","005","006","007","008","009","010","011"};

	private static boolean initialized = false;

	@Override
	public void setActivity(Activity act) {
		if(act!=null && !initialized){
			GameInterface.initializeApp(act);
			initialized = true;
		}
		activity = act;
	}

	@Override
	public void pay(final int index,final RaldaDorPayCallback cb) {
		Debug.logd("TAR_PAY_CM", "调用SDK计费 " + feeCodes[index]);
		GameInterface.doBilling(activity, true, true, feeCodes[index], null, new GameInterface.IPayCallback() {
			@Override
			public void onResult(int resultCode, String billingIndex, Object obj) {
				if(resultCode==1){
					cb.onSuccess(index);
				}else{//2:失败 其他:取消
					Debug.logd("TAR_PAY_CM", "计费未成功 " + billingIndex + " " + resultCode);
					cb.onFaild(index);
				}
			}
		});
	}

	public static boolean hasMusic() {
		return GameInterface.isMusicEnabled();
	}

	@Override
	public int getPayType() {
		return RaldadorPay.PAYTYPE_CM;
	}

	@Override
	public boolean hasMoreGame() {
		return true;
	}
	@Override
	public void moreGame() {
		GameInterface.viewMoreGames(activity);
	}

	//退出用游戏自己的确认框
	@Override
	public boolean hasExit() {
		return false;
	}
	@Override
	public void exit() {
		GameInterface.exit(activity, new GameInterface.GameExitCallback() {
			@Override
			public void onConfirmExit() {
				activity.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			@Override
			public void onCancelExit() {
			}
		});
	}

	@Override
	public String getAbout() {
		return "公司名称：示例软件有限公司\n客服电话：010-12345678,4000000000\n客服邮箱：support@mail.example";
	}

	@Override
	public void onResume() {
	}
	@Override
	public void onPause() {
	}

	private Activity activity = null;
}
