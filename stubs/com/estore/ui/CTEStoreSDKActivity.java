// Stand-in for China Telecom e-store's pay screen (com.estore.ui.CTEStoreSDKActivity), which no registry
// serves. It finishes at once with the result extra "resultCode": unpaid (1, failure); only a test's
// own call to setPayResult may make it answer paid (0) or cancelled (3).
package com.estore.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CTEStoreSDKActivity extends Activity {
    private static int payResult = 1;

    /** For tests: the resultCode the next payments report (0 paid, 3 cancelled, other failed). */
    public static void setPayResult(int resultCode) {
        payResult = resultCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("resultCode", payResult);
        setResult(RESULT_OK, data);
        finish();
    }
}
