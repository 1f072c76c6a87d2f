// Stand-in for China Telecom Egame's more-games screen (cn.egame.terminal.moregame.MoreGameActivity), which no
// registry serves. It shows nothing and closes at once; getBundle carries the game code as its extra.
package cn.egame.terminal.moregame;

import android.app.Activity;
import android.os.Bundle;

public class MoreGameActivity extends Activity {
    public static Bundle getBundle(String gamecode) {
        Bundle bundle = new Bundle();
        bundle.putString("gamecode", gamecode);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
