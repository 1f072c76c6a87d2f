/*
 * Runnable that shows a yes/no exit AlertDialog on A5Lib.activity; yes calls A5Lib.exit() through
 * the click listener, no just closes it. ISEXIT is cleared as soon as show() returns, without
 * waiting for an answer.
 */
package com.brivotor.lib;

import android.app.AlertDialog;
import android.util.Log;

class A5LibA5MenuExitDialogClosure implements Runnable
	{

		@Override
		public void run()
		{
			Log.e("A5Lib", "exit dialog show");
			(new AlertDialog.Builder(A5Lib.activity))
					.setTitle("退出游戏")
					.setMessage("是否退出游戏?")
					.setPositiveButton("确定",
							new A5LibA5MenuExitClickListener(this))
					.setNegativeButton("取消", null).show();
			Log.e("A5Lib", "after exit dialog show");
			A5Lib.ISEXIT = false;
		}
	}
