/*
 * Exposes one native check that takes a class and a method name and returns a boolean.
 */
package com.bridetra.starcraft.util;

public class DKDetectCallInterface {
	public native boolean detectCallInterface(Class cls, String methodName);
}
