/*
 * Runnable that orders the fee code at feeIndex in MmPay.mmCodes through the Purchase singleton,
 * reporting through an MmPurchaseListener bound to that index and callback.
 */
package com.brivotor.lib.pay;

import mm.purchasesdk.Purchase;

class MmOrderTask implements Runnable {
    final MmPay owner;

    private final int feeIndex;
    private final A5PayCallback callback;

    MmOrderTask(MmPay owner, int feeIndex, A5PayCallback callback) {
        this.owner = owner;
        this.feeIndex = feeIndex;
        this.callback = callback;
    }

    public void run() {
        Purchase.getInstance().order(owner.activity, MmPay.mmCodes[feeIndex], owner.new MmPurchaseListener(feeIndex, callback));
    }
}
