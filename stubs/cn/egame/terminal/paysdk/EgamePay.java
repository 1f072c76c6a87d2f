// Stand-in for China Telecom Egame's pay SDK (cn.egame.terminal.paysdk.EgamePay), which no registry
// serves. A payment answers unpaid (payFailed) through the caller's listener.
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

public class EgamePay {
    public static void init(Activity activity) {
    }

    public static void pay(Activity activity, Map params, EgamePayListener listener) {
        listener.payFailed(params, 1);
    }
}
