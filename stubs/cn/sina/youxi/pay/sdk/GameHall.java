// Stand-in for Sina's game hall SDK (cn.sina.youxi.pay.sdk.GameHall), which no registry serves.
// The hall is not available: it shows nothing.
package cn.sina.youxi.pay.sdk;

import android.app.Activity;

public class GameHall {
    private static GameHall instance;

    public static GameHall getInstance(Activity activity) {
        if (instance == null) {
            instance = new GameHall();
        }
        return instance;
    }

    public void onCreate(Activity activity) {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
