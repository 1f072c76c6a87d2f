package com.brivotor.lib.pay;

/**
 * 由库画支付界面时计费点的描述. 现有的计费方式都由SDK自己画界面，不提供它.
 */
public class A5PayInfo {
}
