/*
 * A public class with no members and no behaviour of its own.
 */
package com.brivotor.lib.nativ;

public class A5NativeUtil {
}
