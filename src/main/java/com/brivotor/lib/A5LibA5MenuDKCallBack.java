/*
 * Callback for the DKPlatform exit dialog; any response, whatever its result string, calls
 * A5Lib.exit().
 */
package com.brivotor.lib;

import com.bridetra.platform.single.callback.IDKSDKCallBack;

class A5LibA5MenuDKCallBack implements IDKSDKCallBack
	{
		final A5LibA5MenuDKExitClosure owner;
		
		A5LibA5MenuDKCallBack(A5LibA5MenuDKExitClosure closure)
		{
			owner = closure;
		}
		
		public void onResponse(String result)
		{
			A5Lib.exit();
		}
	}
