// Stand-in for China Mobile's statistics agent (com.chinaMobile.MobileAgent), which no registry
// serves. Statistics do nothing.
package com.chinaMobile;

import android.content.Context;

public class MobileAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
