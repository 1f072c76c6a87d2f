/*
 * Runnable that asks CheckTool to run its exit flow on A5Lib.activity, with a callback that ends
 * the process on confirm.
 */
package com.brivotor.lib;

import android.util.Log;

import cn.play.dserv.CheckTool;

class A5LibA5MenuClosure implements Runnable
	{

		@Override
		public void run()
		{
			Log.e("A5lib", "exitGame enter " + A5Lib.activity.getParent());
			CheckTool.exit(A5Lib.activity, new A5LibA5MenuExitCallBack(this));
			Log.e("A5lib", "exitGame over");
		}
	}
