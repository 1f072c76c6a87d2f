package com.brivotor.lib.userrecord;

import java.util.HashMap;

/** downloadData 的回调，在网络线程中调用 */
public interface A5UserRecordCB {
	/** @param data 每个标签对应的数据 */
	void onSuccess(HashMap<String, String> data);

	void onFail(String error);
}
