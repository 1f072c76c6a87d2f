/*
 * Runnable that shows DKPlatform's exit dialog on A5Lib.activity and clears A5Lib.ISEXIT once the
 * bdgameExit call has returned.
 */
package com.brivotor.lib;

import android.util.Log;

import com.bridetra.platform.single.DKPlatform;

class A5LibA5MenuDKExitClosure implements Runnable
	{

		@Override
		public void run()
		{
			Log.e("A5Lib DKPlatform", "exit dialog show");
			DKPlatform.getInstance().bdgameExit(
					A5Lib.activity,
					new A5LibA5MenuDKCallBack(this));
			Log.e("A5Lib DKPlatform", "after exit dialog show");
			A5Lib.ISEXIT = false;
		}
	}
