// Stand-in for China Telecom Egame's pay SDK (cn.egame.terminal.paysdk.EgamePay), which no registry
// serves. A payment answers unpaid (payFailed) through the caller's listener; only a test's own call
// to setPayResult may make it answer paid (PAID) or cancelled (CANCELLED).
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

public class EgamePay {
    public static final int PAID = 0;
    public static final int CANCELLED = -1;

    private static int payResult = 1;

    /** For tests: PAID, CANCELLED, or an error code (> 0) the next payments fail with. */
    public static void setPayResult(int result) {
        payResult = result;
    }

    public static void init(Activity activity) {
    }

    public static void pay(Activity activity, Map params, EgamePayListener listener) {
        if (payResult == PAID) {
            listener.paySuccess(params);
        } else if (payResult == CANCELLED) {
            listener.payCancel(params);
        } else {
            listener.payFailed(params, payResult);
        }
    }
}
