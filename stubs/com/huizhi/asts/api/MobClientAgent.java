// Stand-in for HUIZHI's statistics agent (com.huizhi.asts.api.MobClientAgent), which no registry serves.
// Uploads go nowhere. The package check cannot be made without the SDK's server: it reports the
// package as the official one, so the caller shows no warning.
package com.huizhi.asts.api;

import android.content.Context;

public class MobClientAgent {
    public static boolean checkApp(Context context) {
        return true;
    }

    public static void uploadAction(Context context, ActionTypeEnum type, String name) {
    }

    public static void uploadCharge(Context context, String payName, double price) {
    }
}
