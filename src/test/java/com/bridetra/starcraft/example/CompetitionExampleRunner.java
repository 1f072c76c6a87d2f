package com.bridetra.starcraft.example;

import static com.brivotor.lib.example.Phone.idle;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.starcraft.net.RequestManager;
import com.bridetra.starcraft.server.CompetitionServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the competition SDK's example as a player would, printing what the player sees and what the server's stand-in
 * got: `mvn -B test -Dtest=CompetitionExampleRunner`. A tap is a touch at a view's middle, sent through its window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land")
public class CompetitionExampleRunner {
    private static final String PHONE = "13800138000";
    /** Taps on a view's text or id name (a/b: b in the row of a); ← Back; id=text typed; #tag: what the server got. */
    private static final String PLAY = "争霸赛|极速漂移排名赛/进入比赛|比赛规则|返回|开始比赛|跑完一局|#106|争霸赛|极速漂移PK赛/进入比赛|车神/PK|跑完一局|#207|"
            + "争霸赛|极速漂移PK赛/继续比赛|PK消息|查看结果|关闭|收到的PK|返回|PK排行|返回|规则|返回|奖品|←|返回|←|争霸赛首页|btn_avatar|女|绑定手机|"
            + "phoneEdit=" + PHONE + "|获取验证码|codeEdit=SMS|绑定|#505|返回|btnAwards|极速漂移排名赛|领奖|award_phone=" + PHONE + "|确定|#104|"
            + "←|←|←|领奖|关闭|比赛状态";
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
    private CompetitionServer server;
    private long lastTap;
    private int shown;

    @Test
    public void run() throws Exception {
        server = CompetitionServer.start(0);
        RequestManager.serverAddress = server.address();
        try {
            say("competition server's stand-in on " + server.address());
            screens.add(Robolectric.buildActivity(CompetitionExampleActivity.class).setup());
            look();
            for (String step : PLAY.split("\\|")) {
                step(step);
            }
        } finally {
            server.stop();
        }
    }

    private static void say(String line) {
        System.out.println("[sdk example] " + line);
    }

    private void step(String step) throws Exception {
        if (step.startsWith("#")) { // the request less the fields that every request has
            String sent = server.last(Integer.parseInt(step.substring(1))).toString();
            say("  server got {" + sent.substring(sent.indexOf("\"tag\"")));
        } else if (step.contains("=")) {
            String[] typed = step.replace("SMS", String.valueOf(server.smsCode(PHONE))).split("=");
            ((EditText) find(window(), typed[0])).setText(typed[1]);
            say("type " + typed[1]);
        } else {
            if (step.equals("←")) {
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                say("Back");
            } else {
                tap(step.split("/"));
            }
            settle();
            look();
        }
    }

    /** The top activity (the finished ones closed), and its window or the dialog shown over it. */
    private Activity top() {
        for (int i = screens.size() - 1; screens.get(i).get().isFinishing(); i--) {
            screens.remove(i).pause().stop().destroy();
            screens.get(i - 1).resume();
        }
        return screens.get(screens.size() - 1).get();
    }

    private View window() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** What the player sees: texts, buttons [..] and list rows {..} of the top window, and toasts. */
    private void look() throws Exception {
        View w = window();
        say("  " + (w == top().getWindow().getDecorView() ? top().getClass().getSimpleName() : "dialog") + ":" + seen(w));
        Field text = ShadowToast.class.getDeclaredField("text");
        text.setAccessible(true);
        for (List<Toast> all = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts(); shown < all.size(); shown++) {
            say("  toast: " + text.get(Shadow.extract(all.get(shown))));
        }
    }

    private static String seen(View v) {
        String s = "";
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
            return s;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String c = seen(((ViewGroup) v).getChildAt(i));
            s += v instanceof ListView && !c.isEmpty() ? " {" + c.trim() + "}" : c;
        }
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        if (!text.isEmpty() || v.isClickable() && !(v instanceof ViewGroup)) {
            s += v.isClickable() ? " [" + (text.isEmpty() ? name(v) : text) + "]" : " " + text;
        }
        return s;
    }

    private static String name(View v) {
        return v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
    }

    private static View find(View v, String label) {
        View found = v.getVisibility() != View.VISIBLE ? null : label.equals(name(v))
                || v instanceof TextView && label.equals(((TextView) v).getText().toString()) ? v : null;
        for (int i = 0; found == null && v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = find(((ViewGroup) v).getChildAt(i), label);
        }
        return found;
    }

    /** A touch on the view of the last label, looked for around the view of the one before. */
    private void tap(String... labels) throws Exception {
        View v = window();
        for (String label : labels) {
            for (View in = v; (v = find(in, label)) == null && in.getParent() instanceof View; in = (View) in.getParent()) {
            }
        }
        int[] at = new int[2];
        View root = window();
        assertTrue(String.join("/", labels) + " not on screen", v != null && v.getWidth() > 0 && v.getRootView() == root);
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        assertTrue(String.join("/", labels) + " off screen", x < root.getWidth() && y < root.getHeight());
        Thread.sleep(Math.max(0, lastTap + 850 - System.currentTimeMillis())); // the SDK ignores taps 0.8 s apart
        lastTap = System.currentTimeMillis();
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
        say("tap " + String.join(" / ", labels) + " at " + (int) x + "," + (int) y);
    }

    /** Android opens the activities asked for; the app's threads answer, until the server hears nothing new. */
    private void settle() throws Exception {
        for (int quiet = 0, heard = -1; quiet < 5; quiet = heard == server.received.size() ? quiet + 1 : 0) {
            heard = server.received.size();
            top();
            Thread.sleep(50);
            idle(100);
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
                if (i.getComponent() != null) {
                    screens.get(screens.size() - 1).pause();
                    screens.add(Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup());
                }
            }
        }
    }
}
