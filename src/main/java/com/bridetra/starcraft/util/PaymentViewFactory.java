/*
 * Inflates a layout looked up by name through ResourceUtil, passing a null root, so the view comes
 * back unattached for the caller to place.
 */
package com.bridetra.starcraft.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class PaymentViewFactory
{
	public static View inflatePaymentView(Context context)
	{
		return LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "btn_chinamobile_payment_sms"), null);
	}
}
