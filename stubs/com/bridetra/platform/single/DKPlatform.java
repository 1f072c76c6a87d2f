// Stand-in for the Baidu DK single-player platform (com.bridetra.platform.single.DKPlatform), an outside
// SDK that no registry serves (not the project's com.bridetra.starcraft). Init reports "loaded"
// (function_code 5001); a payment answers unpaid (function_status_code 3015, failed) through the
// caller's callback. Its exit dialog is not available: exit does not answer, the game goes on.
// Statistics and pause do nothing visible.
package com.bridetra.platform.single;

import android.app.Activity;

import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.item.GamePropsInfo;

public class DKPlatform {
    private static DKPlatform instance;

    public static DKPlatform getInstance() {
        if (instance == null) {
            instance = new DKPlatform();
        }
        return instance;
    }

    public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode, DKCMMMData mmData,
            DKCMGBData gbData, IDKSDKCallBack callback) {
        callback.onResponse("{\"function_code\":5001}");
    }

    public void bdgameInit(Activity activity, IDKSDKCallBack callback) {
        callback.onResponse("{\"function_code\":5001}");
    }

    public void bdgamePause(Activity activity, IDKSDKCallBack callback) {
        callback.onResponse("{}");
    }

    public void bdgameExit(Activity activity, IDKSDKCallBack callback) {
    }

    public void resumeBaiduMobileStatistic(Activity activity) {
    }

    public void pauseBaiduMobileStatistic(Activity activity) {
    }

    public void stopSuspenstionService(Activity activity) {
    }

    public void invokePayCenterActivity(Activity activity, GamePropsInfo props, Object extra, DKCMMMData mmData,
            DKCMGBData gbData, IDKSDKCallBack callback) {
        callback.onResponse("{\"function_status_code\":3015}");
    }
}
