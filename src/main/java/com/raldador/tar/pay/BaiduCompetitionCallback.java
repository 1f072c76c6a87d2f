package com.raldador.tar.pay;

/**
 * 百度争霸赛的结果，由当前的Activity实现。
 */
public interface BaiduCompetitionCallback {

	/**
	 * 玩家在争霸赛窗口里开始了比赛：打开游戏的争霸赛界面。
	 */
	public void showWindowSuccess();

	/**
	 * 成绩上传结束（成功或失败）。
	 */
	public void closeUpload();
}
