// Stand-in for jPCT-AE's com.threed.jpct.Logger: writes the message to standard output.
package com.threed.jpct;

public final class Logger {

	public static void log(String msg) {
		System.out.println(msg);
	}
}
