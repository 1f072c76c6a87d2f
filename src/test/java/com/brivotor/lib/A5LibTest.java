package com.brivotor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.brivotor.lib.example.Phone;
import com.brivotor.lib.pay.A5PayCallback;
import com.tencent.unipay.offline.TencentUnipayAPI;
import com.tencent.unipay.offline.common.TencentUnipayOperatorInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The studio library as a game joins it: start screen, operator detection, pay on the chosen channel. */
@RunWith(RobolectricTestRunner.class)
public class A5LibTest {
    private Application app;
    private Activity host;
    private final List<int[]> results = new ArrayList<int[]>();
    private final A5PayCallback callback = new A5PayCallback() {
        @Override
        public void onPayResult(int payResult, int payPoint) {
            results.add(new int[] {payResult, payPoint});
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        setTasks(1);
        host = Robolectric.buildActivity(Activity.class).create().get();
    }

    @After
    public void tearDown() {
        A5Lib.onDestroy();
        TencentUnipayAPI.setPayResult(-1);
        TencentUnipayOperatorInfo.setOperator(-1);
    }

    private void setTasks(int activities) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = activities;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private void insertSim(String imsi) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
    }

    /** The game's start: A5StartActivity detects the operator, then A5Lib.onCreate in the game's activity. */
    private void startWithSim(String imsi) {
        insertSim(imsi);
        A5StartActivity.INIT_FLAG = 0;
        A5StartActivity start = Robolectric.buildActivity(A5StartActivity.class).create().get();
        assertEquals("com.raldador.tar.app.TarEntry", Phone.runStartScreen(start).getComponent().getClassName());
        assertTrue(start.isFinishing());
        assertEquals(1, A5StartActivity.INIT_FLAG);
        A5Lib.onCreate(host);
    }

    private int[] pay(int item) {
        results.clear();
        A5Lib.A5Pay.pay(item, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void startPicksThePayChannelOfTheSimOperator() {
        startWithSim("460011234567890");
        assertEquals(0xFF00, A5Lib.GetPayType());      // China Unicom
        A5Lib.onDestroy();
        insertSim("460001234567890");
        A5Lib.detectOperator(host);
        A5Lib.onCreate(host);
        assertEquals(255, A5Lib.GetPayType());         // China Mobile game base
        A5Lib.onDestroy();
        insertSim("460031234567890");
        A5Lib.detectOperator(host);
        A5Lib.onCreate(host);
        assertEquals(0, A5Lib.GetPayType());           // China Telecom e-store
        A5Lib.onDestroy();
        insertSim("310260000000000");                   // no Chinese operator: the first configured type, QQ
        A5Lib.detectOperator(host);
        A5Lib.onCreate(host);
        assertEquals(1, A5Lib.GetPayType());
    }

    @Test
    public void payReportsTimeoutFromTheTelecomPathOfQq() {
        TencentUnipayOperatorInfo.setOperator(1);
        startWithSim("310260000000000");
        TencentUnipayAPI.setPayResult(2);
        assertEquals(3, pay(1)[0]);
        TencentUnipayAPI.setPayResult(-1);
        assertEquals(0, pay(1)[0]);
    }

    @Test
    public void freeModeAnswersSuccessWithoutBilling() throws Exception {
        startWithSim("460001234567890");
        Field free = A5Lib.class.getDeclaredField("smsFreeMode");
        free.setAccessible(true);
        assertFalse(free.getBoolean(null));            // a5_sms_free_mode is "false"
        free.setBoolean(null, true);
        assertEquals(1, pay(2)[0]);
        free.setBoolean(null, false);
    }

    @Test
    public void restartAndDuplicateGuardsStayInForce() {
        A5StartActivity.INIT_FLAG = 0;
        assertTrue(A5Lib.isNeedRestart(host));
        assertTrue(host.isFinishing());
        Intent relaunch = shadowOf(host).getNextStartedActivity();
        assertEquals("com.raldador.tar.app.TarEntry", relaunch.getComponent().getClassName());

        A5StartActivity.INIT_FLAG = 1;
        Activity game = Robolectric.buildActivity(Activity.class).create().get();
        assertFalse(A5Lib.isNeedRestart(game));

        setTasks(2);                                    // a second game task while the game runs
        A5StartActivity start = Robolectric.buildActivity(A5StartActivity.class).create().get();
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
