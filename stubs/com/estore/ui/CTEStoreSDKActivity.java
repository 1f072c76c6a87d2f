// Stand-in for China Telecom e-store's pay screen (com.estore.ui.CTEStoreSDKActivity), which no registry
// serves. It finishes at once with the result extra "resultCode": unpaid (1, failure).
package com.estore.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CTEStoreSDKActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("resultCode", 1);
        setResult(RESULT_OK, data);
        finish();
    }
}
