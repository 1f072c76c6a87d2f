package com.brivotor.lib;

import com.bridetra.platform.single.callback.IDKSDKCallBack;

class A5LibA5MenuDKCallBack implements IDKSDKCallBack
	{
		final A5LibA5MenuClosure2 owner;
		
		A5LibA5MenuDKCallBack(A5LibA5MenuClosure2 closure)
		{
			owner = closure;
		}
		
		public void onResponse(String result)
		{
			A5Lib.exit();
		}
	}
