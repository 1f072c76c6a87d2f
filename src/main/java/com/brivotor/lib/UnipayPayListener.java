/*
 * Implements the dcLoader Utils pay-result callback and keeps the A5Application it was given.
 */
package com.brivotor.lib;

import com.unicom.dcLoader.Utils;

class UnipayPayListener implements Utils.UnipayPayResultListener {
	final A5Application application;
	
	UnipayPayListener(A5Application application)
	{
		this.application = application;
	}
	
	@Override
	public void PayResult(String arg0, int arg1, int arg2, String arg3) {

	}
}
