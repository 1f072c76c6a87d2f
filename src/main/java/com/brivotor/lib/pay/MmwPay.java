/*
 * Drives the MM purchase SDK for one activity. The constructor loads the app id, key and fee-code
 * array from resources looked up by name, configures the shared Purchase singleton, and starts its
 * init with this object as the listener. pay checks the static initialized flag and then posts an
 * MmwPayTask, which orders through the static purchase and feeCodes. The SDK answers in
 * onBillingFinish. One pending order is tracked through the single callback and feeIndex fields,
 * which are cleared after each result.
 */
package com.brivotor.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.brivotor.lib.util.CommUtils;
import com.chinaMobile.MobileAgent;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class MmwPay implements A5Pay, OnPurchaseListener {
    /**
     * Set by onInitFinish; until then pay reports failure without ordering.
     */
    private static boolean initialized = false;
    private static String appId = null;
    private static String appKey = null;
    static String feeCodes[] = null;
    static Purchase purchase;
    private int feeIndex = -1;
    Activity activity;
    private Handler handler = null;
    private A5PayCallback callback = null;

    public MmwPay(Activity act) {
        activity = act;
        purchase = Purchase.getInstance();
        // Created on the constructing thread, so posted MmwPayTasks run on that thread's Looper.
        handler = new Handler();
        appId = activity.getString(CommUtils
                .getResString(activity.getPackageName(), "a5_sms_mmw_app_id"));
        appKey = activity.getString(CommUtils
                .getResString(activity.getPackageName(), "a5_sms_mmw_app_key"));
        feeCodes = activity.getResources().getStringArray(
                CommUtils.getResArray(activity.getPackageName(), "a5_sms_mmw_codes"));
        purchase.setAppInfo(appId, appKey, 1);
        Purchase.getInstance().init(act, this);
        Log.e("GLib:MMWPay:", "smsInit");
    }

    public A5PayInfo getA5PayInfo(int feeInd) {
        return null;
    }

    public String getName() {
        return "移动MM弱";
    }

    public int getOper() {
        return 255;
    }

    public void onActivityResult(int arg0, int arg1, Intent arg2) {
    }

    public void onAfterApply() {
    }

    public void onAfterDownload() {
    }

    public void onBeforeApply() {
    }

    public void onBeforeDownload() {
    }

    /**
     * Codes 102, 104 and 1001 count as success only with a non-null map. For example, 104 with a
     * map reports (1, feeIndex), while 104 with a null map, or a code such as 401, reports (0,
     * feeIndex). With no pending callback nothing is reported, but the state is still cleared.
     */
    public void onBillingFinish(int code, HashMap arg1) {
        if ((code == 102 || code == 104 || code == 1001) && callback != null) {
            if (arg1 != null) {
				Log.e("GLib:MMWPay:", "PAY_SUCCESS code:" + code + "HashMap:"
						+ arg1);
                callback.onPayResult(1, feeIndex);
            } else {
                callback.onPayResult(0, feeIndex);
            }
        } else if (callback != null) {
			Log.e("GLib:MMWPay:", "PAY_FAIL " + code);
            callback.onPayResult(0, feeIndex);
        }
        feeIndex = -1;
        callback = null;
    }

    public void onCreate() {
		Log.e("GLib:MMWPay", String.valueOf(appId));
    }

    public void onDestroy() {
        Log.e("GLib:MMWPay onDestroy", "nothing");
    }

    public void onInitFinish(int code) {
        // The flag is set for any code; a code other than 100 is only logged, so pay will still
        // post orders afterward.
        initialized = true;
        if(code != 100){
			Log.e("GLib:MMWPay:", "init failed code " + code);
        }
    }

    public void onPause() {
        Log.e("GLib:MMWPay onPause", "activity: " + activity);
        MobileAgent.onPause(activity);
    }

    public void onQueryFinish(int code, HashMap arg1) {

    }

    public void onResume() {
        Log.d("GLib:MMWPay onResume", "activity: " + activity);
        MobileAgent.onResume(activity);
    }

    public void onStart() {
    }

    public void onStop() {
        Log.e("GLib:MMWPay onStop", "nothing");
    }

    public void onUnsubscribeFinish(int code) {
    }

    /**
     * When not initialized, failure is reported at once for feeInd and feeIndex keeps its old
     * value. Otherwise feeIndex is recorded for onBillingFinish and the order is posted rather
     * than run inline.
     */
    public void pay(int feeInd, A5PayCallback cb) {
        callback = cb;
        if (!initialized) {
            callback.onPayResult(0, feeInd);
        } else {
            feeIndex = feeInd;
            // feeCodes[feeIndex] is read here, so an out-of-range index throws before anything is
            // posted.
            Log.e("Glib:MMWPay Start", "feeCodes：" + feeCodes[feeIndex] + " feeIndex: " + feeIndex);
            handler.post(new MmwPayTask(this, feeIndex));
        }
    }

}
