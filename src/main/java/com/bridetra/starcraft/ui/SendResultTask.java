/*
 * Appends one page of ArticleEntry rows to the activity's sendItems on a worker thread and
 * advances sendPage, or picks state 2 when the page is empty. A null result keeps state 1 and
 * leaves the counter untouched. Both handler messages are posted before pendingRequest is cleared.
 */
package com.bridetra.starcraft.ui;

import com.bridetra.starcraft.model.HomeResponse;
import com.bridetra.starcraft.model.HomeResponse.ArticleEntry;

import java.util.List;

class SendResultTask implements Runnable{
		final SendCallback callback;
		private final HomeResponse result;
		SendResultTask(SendCallback callback,HomeResponse result){
			this.callback = callback;
			this.result = result;
		}
		@Override
		public void run() {
			// footer state: 1 = more pages may follow, 2 = no more data
			int state = 1;
			if (result != null) {
				List<ArticleEntry> tmpList = result.getArticles();
				if(tmpList.size()>0){
					callback.activity.sendPage++;
					callback.activity.sendItems.addAll(tmpList);
					state = 1;
				}else{
					state = 2;
				}
			} 
			// 2: send list changed, 1002: send list page loaded
			callback.activity.handler.sendEmptyMessage(2);
			callback.activity.handler.sendMessage(callback.activity.handler.obtainMessage(1002,Byte.valueOf((byte)state)));
			callback.activity.pendingRequest =-1;
		}
		
	}
