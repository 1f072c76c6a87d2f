package com.brivotor.lib.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotor.lib.A5StartActivity;
import com.brivotor.lib.marquee.ColoredText;
import com.brivotor.lib.marquee.MarqueeView;
import com.brivotor.lib.util.CommUtils;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * What Android and the player do around the example under Robolectric: the SIM, the running task, the main
 * looper and its clock, the activities the app asks for, taps, and the pages a WebView is asked to load.
 */
public class Phone {

    /** A phone with this SIM, the phone permission granted and the game's task running. */
    public static void insertSim(String imsi) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = 1;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** The start screen runs its logos until it asks for the game's main activity, which it returns. */
    public static Intent runStartScreen(A5StartActivity start) {
        for (int i = 0; i < 10 && shadowOf(start).peekNextStartedActivity() == null; i++) {
            idle(1000);
        }
        return shadowOf(start).getNextStartedActivity();
    }

    /** The player starts the game with this SIM: the start screen, then the game's activity (the example). */
    public static ActivityController<ExampleGameActivity> startGame(String imsi) {
        insertSim(imsi);
        runStartScreen(Robolectric.buildActivity(A5StartActivity.class).setup().get());
        return Robolectric.buildActivity(ExampleGameActivity.class).setup();
    }

    /** Android starts the activity that 'from' asked for last. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getName() + ", started " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Android runs the screen that 'from' started for a result and hands the result back to 'from'. */
    public static Activity runForResult(Activity from) throws ClassNotFoundException {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        Class<? extends Activity> type = Class.forName(request.intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, request.intent).setup().get();
        shadowOf(from).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle(0);
        return screen;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the app's own threads (network, notice bar) run until 'done', at most 5 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 500) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            idle(0);
        }
    }

    public static void tap(View root, String text) {
        for (View v : views(root)) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                idle(0);
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" on " + describe(root));
    }

    /** The player types into the screen's field of this id name. */
    public static void fill(Activity screen, String id, String text) {
        ((EditText) screen.findViewById(CommUtils.getResId(screen.getPackageName(), id))).setText(text);
    }

    /** The view and its visible descendants (list rows are the adapter's). */
    public static List<View> views(View root) {
        List<View> all = new ArrayList<View>();
        if (root.getVisibility() != View.VISIBLE) {
            return all;
        }
        all.add(root);
        for (int i = 0; root instanceof ViewGroup && !(root instanceof ListView) && i < ((ViewGroup) root).getChildCount(); i++) {
            all.addAll(views(((ViewGroup) root).getChildAt(i)));
        }
        return all;
    }

    public static <T extends View> T find(View root, Class<T> type) {
        for (View v : views(root)) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        return null;
    }

    /** What the player sees: texts and buttons [..], list rows {..}, the notice bar <..>. */
    public static String describe(View root) {
        StringBuilder s = new StringBuilder();
        for (View v : views(root)) {
            if (v instanceof EditText) {
                s.append(" ").append(((EditText) v).getHint()).append(":'").append(((EditText) v).getText()).append("'");
            } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                String text = ((TextView) v).getText().toString();
                s.append(v.isClickable() ? " [" + text + "]" : " " + text);
            } else if (v instanceof ListView) {
                Adapter rows = ((ListView) v).getAdapter();
                for (int i = 0; i < rows.getCount(); i++) {
                    s.append(" {").append(describe(rows.getView(i, null, (ListView) v)).trim()).append("}");
                }
            } else if (v instanceof MarqueeView) {
                s.append(" <").append(String.join(" ", notices(root))).append(">");
            }
        }
        return s.toString();
    }

    /** The texts the notice bar scrolls. */
    public static List<String> notices(View root) {
        List<String> texts = new ArrayList<String>();
        MarqueeView bar = find(root, MarqueeView.class);
        try {
            Field segments = MarqueeView.class.getDeclaredField("segments");
            segments.setAccessible(true);
            for (Object t : (List<?>) segments.get(bar)) {
                texts.add(((ColoredText) t).text);
            }
        } catch (ReflectiveOperationException | NullPointerException e) {
            return texts;
        }
        return texts;
    }

    /** The WebView's engine: loads the page the view was asked for, follows redirects, tells the client. */
    public static void load(WebView view) throws Exception {
        WebViewClient client = shadowOf(view).getWebViewClient();
        String url = shadowOf(view).getLastLoadedUrl();
        while (url != null) {
            client.onPageStarted(view, url, null);
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setInstanceFollowRedirects(false);
            String next = c.getResponseCode() / 100 == 3 ? c.getHeaderField("Location") : null;
            c.disconnect();
            if (next == null) {
                client.onPageFinished(view, url);
            }
            url = next;
        }
        idle(0);
    }
}
