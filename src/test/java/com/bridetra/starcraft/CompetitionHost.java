package com.bridetra.starcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.bridetra.starcraft.callback.DKCompetitionInitCallBack;
import com.bridetra.starcraft.callback.DKUploadListener;
import com.bridetra.starcraft.callback.DKZBSSettings;
import com.bridetra.starcraft.common.CompetitionProfile;
import com.bridetra.starcraft.item.DKCompetitionsData;
import com.bridetra.starcraft.model.PkMatch;
import com.bridetra.starcraft.net.RequestManager;
import com.bridetra.starcraft.server.CompetitionServer;
import com.bridetra.starcraft.util.ClickGuard;
import com.bridetra.starcraft.util.ResourceUtil;
import com.vallavia.piaoyi.R;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The SDK as the game hosts it, against the competition server's stand-in: initSDK as TarApplication does, the
 * game's start-race callback, the game's activity, and the SDK's activities as Android starts them.
 */
public abstract class CompetitionHost {
    protected final Context app = RuntimeEnvironment.getApplication();
    protected final DKZBSPlatform platform = DKZBSPlatform.getInstance();
    protected final ArrayList<String> races = new ArrayList<String>();
    private final ArrayList<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
    protected CompetitionServer server;
    protected Activity game;
    protected DKCompetitionsData competitions;

    @Before
    public void startServerAndSdk() throws Exception {
        server = CompetitionServer.start(0);
        RequestManager.serverAddress = server.address();
        platform.initSDK(app, new DKZBSSettings(app.getString(R.string.baidu_combat_appid),
                app.getString(R.string.baidu_combat_key), app.getString(R.string.baidu_combat_secret), 0));
        platform.setStartCompetitionCallback((password, id) -> races.add(password + "/" + id));
        CompetitionProfile.getInstance().clear();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        for (ActivityController<?> c : opened) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        server.stop();
    }

    /** initCompetition, as the game calls it: the server signs the player in and sends the competitions. */
    protected DKCompetitionsData login() throws Exception {
        competitions = null;
        platform.initCompetition(game, new DKCompetitionInitCallBack() {
            @Override
            public void onInitSuccess(DKCompetitionsData data) {
                competitions = data;
            }

            @Override
            public void onInitFailed(int code) {
            }
        });
        idleUntil(() -> competitions != null);
        return competitions;
    }

    protected PkMatch competition(String id) {
        for (PkMatch m : competitions.getEventList()) {
            if (m.getId().equals(id)) {
                return m;
            }
        }
        return null;
    }

    /** The race the SDK asked the game to start, then its result uploaded with doUpload, as the game does. */
    protected int race(int score) throws Exception {
        final Integer[] result = new Integer[1];
        String password = races.isEmpty() ? "" : races.get(races.size() - 1).split("/")[0];
        platform.doUpload(game, score, "desc", password, "sec", new DKUploadListener() {
            @Override
            public void onSuccess() {
                result[0] = 0;
            }

            @Override
            public void onFailed(int code) {
                result[0] = code;
            }
        });
        idleUntil(() -> result[0] != null);
        return result[0];
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return controller.get();
    }

    protected <T extends Activity> T open(Class<T> type, String key, java.io.Serializable value) throws Exception {
        return open(new Intent(app, type).putExtra(key, value));
    }

    protected ActivityController<?> controller(Activity activity) {
        for (ActivityController<?> c : opened) {
            if (c.get() == activity) {
                return c;
            }
        }
        return null;
    }

    /** The activity that this one started, opened. */
    protected <T extends Activity> T next(Activity from) throws Exception {
        return open(shadowOf(from).getNextStartedActivity());
    }

    protected static String startedClass(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @SuppressWarnings("unchecked")
    protected static <V extends View> V view(View root, String name) {
        return (V) root.findViewById(ResourceUtil.getViewId(root.getContext(), name));
    }

    @SuppressWarnings("unchecked")
    protected static <V extends View> V view(Activity activity, String name) {
        return (V) activity.findViewById(ResourceUtil.getViewId(activity, name));
    }

    /** The views that the SDK's code looks up there, and only keeps, are found. */
    protected static void found(View root, String... names) {
        for (String name : names) {
            assertNotNull(name, view(root, name));
        }
    }

    /** Every view that a list row's holder keeps was found. */
    protected static View holds(View row) throws IllegalAccessException {
        for (java.lang.reflect.Field f : row.getTag().getClass().getDeclaredFields()) {
            if (View.class.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                assertNotNull(f.getName(), f.get(row.getTag()));
            }
        }
        return row;
    }

    /** A guarded tap (ClickGuard refuses taps less than 0.8 s apart). */
    protected static void tap(View v) {
        ClickGuard.getInstance().skipNextTap();
        v.performClick();
    }

    /** The list's rows as laid out (header and footer views included). */
    protected static View row(ViewGroup list, int index) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list.getChildAt(index);
    }

    protected static void toastIs(String text) throws Exception {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    protected int drawable(String name) {
        return ResourceUtil.getDrawableId(app, name);
    }

    /** The drawable resource an image or background was set from. */
    protected static int drawn(android.graphics.drawable.Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    /** Lets the SDK's animations run (the main looper's clock moves on). */
    protected static void play(long ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds (the answers come from a worker thread). */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            if (condition.call()) {
                for (int j = 0; j < 3; j++) { // what the worker thread posts as it finishes
                    Thread.sleep(20);
                    shadowOf(android.os.Looper.getMainLooper()).idle();
                }
                return;
            }
            Thread.sleep(10);
        }
        fail("no answer delivered");
    }

    protected static void assertText(String expected, View textView) {
        assertEquals(expected, ((android.widget.TextView) textView).getText().toString());
    }
}
