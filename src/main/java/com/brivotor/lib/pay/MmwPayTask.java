/*
 * Posted by MmwPay.pay, it orders feeCodes[feeIndex] through the shared static Purchase, with the
 * MmwPay instance as listener so onBillingFinish gets the result.
 */
package com.brivotor.lib.pay;

import android.util.Log;

class MmwPayTask implements Runnable{
    final MmwPay owner;

    private final int feeIndex;

    MmwPayTask(MmwPay owner, int feeIndex) {
        this.owner = owner;
        this.feeIndex = feeIndex;
    }

    public void run() {
        Log.e("Glib:MMWPay Startpay run", "handler MM SDK pay");
        MmwPay.purchase.order(owner.activity, MmwPay.feeCodes[feeIndex], 1, "a5lib", true, owner);
    }
}
