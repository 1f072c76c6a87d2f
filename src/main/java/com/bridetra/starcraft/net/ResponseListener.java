package com.bridetra.starcraft.net;

import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.util.ErrorInfo;

/**
 * 请求结果，在 UI 线程回调
 */
public interface ResponseListener {
	void onSuccess(int tag, BaseResponse response, int requestId);

	void onError(int tag, int requestId, int code, String msg);

	void onStatus(ErrorInfo info, int statusCode);

	void onProgress(long progress, long max, int code);
}
