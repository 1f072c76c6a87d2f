// Stand-in for China Telecom Egame's game community SDK (cn.egame.terminal.snsforgame.EgameSns), which
// no registry serves. The community is not available: nothing is shown, scores go nowhere.
package cn.egame.terminal.snsforgame;

import android.app.Activity;

import cn.egame.terminal.snsforgame.cores.SnsColor;

public class EgameSns {
    public static void gameInit(Activity activity, int gameId, String packageName, String clientId,
            String clientSecret) {
    }

    public static void showFloatView(Activity activity, Object listener) {
    }

    public static void enterMoreGame() {
    }

    public static void gameExit() {
    }

    public static void onPause() {
    }

    public static void onResume(Activity activity) {
    }

    public static void submitScore(int score, String encryptedScore, String extra, String text) {
    }

    /** The text as it is: the stand-in has no coloured text. */
    public static String getColorString(String text, SnsColor color) {
        return text;
    }
}
