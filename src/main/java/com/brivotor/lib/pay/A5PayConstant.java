/*
 * Integer result codes that pay providers pass to onPayResult together with the fee index.
 */
package com.brivotor.lib.pay;

public interface A5PayConstant {
	public static final int PAY_FAIL = 0;
	public static final int PAY_SUCCESS = 1;
	public static final int PAY_CANCEL = 2;
	public static final int PAY_TIMEOUT = 3;
	public static final int PAY_NEEDNOT = 4;
}
