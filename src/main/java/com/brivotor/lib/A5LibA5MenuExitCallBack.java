/*
 * Exit callback for CheckTool: exit finishes the activity unless it is already finishing, then
 * kills the process and calls System.exit(0); cancel does nothing.
 */
package com.brivotor.lib;

import cn.play.dserv.ExitCallBack;

class A5LibA5MenuExitCallBack implements ExitCallBack
	{
		final A5LibA5MenuClosure owner;
		
		A5LibA5MenuExitCallBack(A5LibA5MenuClosure closure)
		{
			owner = closure;
		}

		@Override
		public void exit()
		{
			if(!A5Lib.activity.isFinishing())
				A5Lib.activity.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}

		@Override
		public void cancel()
		{
		}
	}
