// Stand-in for jPCT-AE's com.threed.jpct.util.MemoryHelper: a memory hint with nothing to do here.
package com.threed.jpct.util;

public class MemoryHelper {

	public static void compact() {
	}
}
