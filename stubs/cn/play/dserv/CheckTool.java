// Stand-in for China Telecom's CheckTool (cn.play.dserv.CheckTool), which no registry serves. Its exit
// dialog is not available: exit answers "cancelled"; more games shows nothing.
package cn.play.dserv;

import android.app.Activity;
import android.content.Context;

public class CheckTool {
    public static void exit(Activity activity, ExitCallBack callback) {
        callback.cancel();
    }

    public static void more(Context context) {
    }
}
