// Stand-in for Tencent offline unipay's operator query (com.tencent.unipay.offline.common), which no
// registry serves. With no SIM to read it answers -1 (unknown operator); only a test's own call to
// setOperator may set the operator (0 mobile, 1 telecom, 2 unicom).
package com.tencent.unipay.offline.common;

import android.app.Activity;

public class TencentUnipayOperatorInfo {
    private static int operator = -1;

    /** For tests: the operator the next queries answer. */
    public static void setOperator(int op) {
        operator = op;
    }

    public TencentUnipayOperatorInfo(Activity activity) {
    }

    public int getOperator() {
        return operator;
    }
}
