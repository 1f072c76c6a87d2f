/*
 * Applies one receive page on a worker thread. A non-empty card list is appended to the activity's
 * receiveItems and advances receivePage, while an empty one selects state 2. It then posts two
 * handler messages and clears pendingRequest so the next load-more can start.
 */
package com.bridetra.starcraft.ui;

import com.bridetra.starcraft.model.HomeResponse;
import com.bridetra.starcraft.model.HomeResponse.CardEntry;

import java.util.List;

class ReceiveResultTask implements Runnable{
		final ReceiveCallback callback;
		private final HomeResponse result;
		ReceiveResultTask(ReceiveCallback callback,HomeResponse result){
			this.callback = callback;
			this.result = result;
		}
		
		@Override
		public void run() {
			// footer state: 1 = more pages may follow, 2 = no more data
			int state = 1;
			// A null result keeps state 1 and leaves receivePage unchanged.
			if (result!=null) {
				List<CardEntry> cards = result.getCards();
				if(cards.size()>0){
					callback.activity.receivePage++;
					callback.activity.receiveItems.addAll(result.getCards());
					state = 1;
				}else{
					state = 2;
				}
			}
			// 1: receive list changed, 1001: receive list page loaded
			callback.activity.handler.sendEmptyMessage(1);
			callback.activity.handler.sendMessage(callback.activity.handler.obtainMessage(1001,Byte.valueOf((byte)state)));
			callback.activity.pendingRequest =-1;
		}
		
	}
