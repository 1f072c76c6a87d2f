/*
 * Button listener for the exit confirmation dialog; a click calls A5Lib.exit() whatever button
 * index is passed.
 */
package com.brivotor.lib;

import android.content.DialogInterface;

class A5LibA5MenuExitClickListener
		implements android.content.DialogInterface.OnClickListener
	{
		final A5LibA5MenuExitDialogClosure owner;
		
		A5LibA5MenuExitClickListener(A5LibA5MenuExitDialogClosure closure)
		{
			owner = closure;
		}
	
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			A5Lib.exit();
		}
	}
