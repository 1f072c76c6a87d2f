// Stand-in for Baidu Frontia (com.baidu.frontia.FrontiaApplication), which no registry serves.
// Its services (push, statistics, sign-in) are not available: initialising does nothing.
package com.baidu.frontia;

import android.app.Application;
import android.content.Context;

public class FrontiaApplication extends Application {
    public static void initFrontiaApplication(Context context) {
    }
}
