// Stand-in for China Mobile's game-base billing SDK (cn.cmgame.billing.api.GameInterface), which no
// registry serves. Billing answers unpaid (result 2, failure) through the caller's IPayCallback; only
// a test's own call to setBillingResult may make it answer paid (1) or another code. Exit answers
// "cancelled"; more games and music do nothing visible.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;

public class GameInterface {
    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    private static int billingResult = 2;

    /** For tests: the result code the next billings report (1 paid, 2 failed, other cancelled). */
    public static void setBillingResult(int resultCode) {
        billingResult = resultCode;
    }

    public static void initializeApp(Activity activity) {
    }

    public static void doBilling(Context context, boolean useSms, boolean isRepeated, String billingIndex,
            String cpParam, IPayCallback callback) {
        callback.onResult(billingResult, billingIndex, null);
    }

    public static void exit(Context context, GameExitCallback callback) {
        callback.onCancelExit();
    }

    public static void viewMoreGames(Context context) {
    }

    public static boolean isMusicEnabled() {
        return true;
    }
}
