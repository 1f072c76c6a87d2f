package com.brivotor.lib.pay;

import android.content.Intent;

/**
 * 一种计费方式(支付SDK)的封装. A5Lib 按选定的计费方式创建一个.
 */
public interface A5Pay {
	void onCreate();

	void onStart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	/** 计费SDK所属: 255 移动, 0xFF00 联通, 0xFF0000 电信, 1 QQ, 0 百度/天翼 */
	int getOper();

	/** 计费点的界面描述；由SDK自己画界面时为 null */
	A5PayInfo getA5PayInfo(int feeIndex);

	/** 支付计费点 feeIndex，结果经 callback 报告(A5PayConstant) */
	void pay(int feeIndex, A5PayCallback callback);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	/** 计费方式的名称(统计用) */
	String getName();
}
