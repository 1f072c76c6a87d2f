/*
 * Wraps a caller's A5PayCallback: each result is first passed on unchanged, then the pay point's
 * fee name, price and activated flag are read from PayConfig and the outcome is reported to
 * A5Lib.userRecord and, depending on the configured channel, to that channel's analytics.
 */
package com.brivotor.lib;

import android.util.Log;

import com.brivotor.lib.pay2.PayConfig;
import com.brivotor.lib.types.Channel;
import com.brivotor.lib.pay.A5PayCallback;
import com.huizhi.asts.api.MobClientAgent;
import com.op.opglobalinterface.OPGlobalInterface;

/**
 * 供外部使用支付的封装.
 */
class A5LibA5PayClosure implements A5PayCallback
{
    private final A5PayCallback payCallback;

    A5LibA5PayClosure(A5PayCallback a5payCallback)
    {
        this.payCallback = a5payCallback;
    }

    @Override
    public void onPayResult(int payResult, int payPoint)
    {
        payCallback.onPayResult(payResult, payPoint);

        String payItemId = PayConfig.getInstance().getSmsFeeName(payPoint);
        String payItemPrice = PayConfig.getInstance().getSmsFeeMoney(payPoint);

        int payItemPriceNumber;
        try
        {
            // A price that is not an integer string is reported to userRecord as 0.
            payItemPriceNumber = Integer.parseInt(payItemPrice);
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
            payItemPriceNumber = 0;
        }
        boolean isMostPopular = PayConfig.getInstance().isSmsFeeActivated(payPoint);
        // Result 1 is reported as a paid fee, 0 or 3 as an unpaid one; any other value, e.g. 2, is
        // only forwarded to the caller.
        if (payResult == 1)//支付成功！
        {
            A5Lib.userRecord.reportFee(payPoint, payItemId, payItemPriceNumber,
                    isMostPopular, true);
            Log.e("A5Lib", "a5UserRecord" + payItemPriceNumber);
            // Only the HUIZHIGAME and OP channels get an extra report, with the price string
            // passed as read from PayConfig.
            if (PayConfig.getInstance().getGameInfo() == Channel.HUIZHIGAME) {
                MobClientAgent.uploadCharge(A5Lib.activity, A5Lib.a5Pay.getName(), Double.parseDouble(payItemPrice));
            } else if (PayConfig.getInstance().getGameInfo() == Channel.OP) {
                OPGlobalInterface.opBilling("SMSBillingType", "SampleStudio", payItemPrice, true);
            }
        }
        else if (payResult == 0 || payResult == 3)
        {

            A5Lib.userRecord.reportFee(payPoint, payItemId, payItemPriceNumber,
                    isMostPopular, false);
            Log.e("A5Lib", "a5UserRecord" + payItemPriceNumber);
            if (PayConfig.getInstance().getGameInfo() == Channel.OP) {
                OPGlobalInterface.opBilling("SMSBillingType", "SampleStudio", payItemPrice, false);
            }
        }
    }
}
