// Stand-in for HUIZHI's statistics agent (com.huizhi.asts.api.MobClientAgent), which no registry serves.
// Uploads go nowhere. The package check cannot be made without the SDK's server, so it never confirms
// the package as the official one: the caller's warning stays in force.
package com.huizhi.asts.api;

import android.content.Context;

public class MobClientAgent {
    public static boolean checkApp(Context context) {
        return false;
    }

    public static void uploadAction(Context context, ActionTypeEnum type, String name) {
    }

    public static void uploadCharge(Context context, String payName, double price) {
    }
}
