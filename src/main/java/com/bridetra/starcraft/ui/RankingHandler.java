/*
 * Applies ranking updates on the handler's thread. Message 1 refreshes the rank adapter, and
 * message 1002 passes its Byte payload to setFooterState, skipping a null payload. Other codes are
 * ignored.
 */
package com.bridetra.starcraft.ui;

import android.os.Handler;
import android.os.Message;

class RankingHandler extends Handler 
{
	final RankingActivity activity;
  
	RankingHandler(RankingActivity activity)
	{
		this.activity = activity;
	}
  
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			this.activity.rankAdapter.notifyDataSetChanged();
			break;
		case 1002:
			Byte state = (Byte)msg.obj;
			if (state != null) {
				this.activity.setFooterState(this.activity.footerView, state.byteValue());
			}
			break;
		}
	}
}
