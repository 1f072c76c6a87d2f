// Stand-in for OP's billing statistics (com.op.opglobalinterface.OPGlobalInterface), which no registry
// serves. Reports go nowhere.
package com.op.opglobalinterface;

import android.app.Activity;

public class OPGlobalInterface {
    public static void opBillingServerStart(Activity activity) {
    }

    public static void opBilling(String billingType, String name, String price, boolean success) {
    }
}
