/*
 * Shows login and registration error text in one reused custom toast and logs numeric error codes.
 * The first showErrorMessage call creates the toast and inflates the "toast_login_register_error"
 * layout through ResourceUtil, keeping the toast in a static field. Later calls only replace the
 * label text and show the same toast again. Each ERROR constant's value matches the digits in its
 * name.
 */
package com.bridetra.starcraft.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class LoginToast {

    /**
     * Static and created lazily, so it holds on to the context passed in the first
     * showErrorMessage call for as long as the class stays loaded.
     */
    private static Toast toast;

    public static final int ERROR_10001 = 10001;
    public static final int ERROR_10002 = 10002;
    public static final int ERROR_10003 = 10003;
    public static final int ERROR_10004 = 10004;
    public static final int ERROR_10005 = 10005;
    public static final int ERROR_10006 = 10006;
    public static final int ERROR_10007 = 10007;
    public static final int ERROR_10008 = 10008;
    public static final int ERROR_10009 = 10009;
    public static final int ERROR_10010 = 10010;
    public static final int ERROR_10011 = 10011;
    public static final int ERROR_10012 = 10012;
    public static final int ERROR_10013 = 10013;
    public static final int ERROR_10014 = 10014;
    public static final int ERROR_10015 = 10015;
    public static final int ERROR_10016 = 10016;
    public static final int ERROR_10017 = 10017;
    public static final int ERROR_10018 = 10018;
    public static final int ERROR_10019 = 10019;
    public static final int ERROR_10020 = 10020;
    public static final int ERROR_20001 = 20001;
    public static final int ERROR_20002 = 20002;
    public static final int ERROR_20003 = 20003;
    public static final int ERROR_20004 = 20004;
    public static final int ERROR_20005 = 20005;
    public static final int ERROR_20006 = 20006;
    public static final int ERROR_20007 = 20007;
    public static final int ERROR_20008 = 20008;

    /**
     * Only writes the code at debug level under the "LoginRegisterToast" tag; the context argument
     * is not used.
     */
    public static void logErrorCode(Context context, int errorCode) {
        DkLogger.getInstance("LoginRegisterToast").debug("errorCode: " + errorCode);
    }

    public static void showErrorMessage(Context context, String errorMessage) {
        try {
            View errorView = null;
            if (toast == null) {
                toast = new Toast(context);
                toast.setDuration(Toast.LENGTH_SHORT);
                errorView = View.inflate(
                        context,
                        ResourceUtil.getLayoutId(context, "toast_login_register_error"),
                        null);
                toast.setView(errorView);
            }
            else {
                errorView = toast.getView();
            }
            // The label is looked up by name on every call. Any exception while inflating, looking
            // up or setting the text is swallowed, and the toast is then not shown.
            if (errorView != null) {
                TextView label_error_message =
                        (TextView) errorView.findViewById(ResourceUtil.getViewId(context, "label_error_message"));
                label_error_message.setText(errorMessage);

                toast.show();
            }
        } catch (Exception e) {
        }

    }

}
