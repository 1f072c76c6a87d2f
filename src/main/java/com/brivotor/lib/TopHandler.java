/*
 * Applies leaderboard replies to A5TopActivity on the handler's thread. Message 4 rebuilds items
 * from the data array and sets pageCount; message 1 shows a single failure row. Either way the
 * paging buttons are then set from currentPage.
 */
package com.brivotor.lib;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TopHandler extends Handler 
{
	final A5TopActivity activity;
	
	TopHandler(A5TopActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
		if(msg.what == 4)
		{
			JSONObject jobject = (JSONObject) msg.obj;
			try 
			{
				JSONArray rank_data = jobject.getJSONArray("data");
				int count = jobject.getInt("count");
				// Ceiling division: a count of 25 with pageSize 10 gives 2 + 1 = 3 pages, and a
				// count of 0 gives 0.
				activity.pageCount = (count / activity.pageSize) + ((count % activity.pageSize >0 )? 1:0);
				
				activity.items.clear();
				for(int i=0; i<rank_data.length(); i++)
				{
					JSONObject itemJson = (JSONObject) rank_data.getJSONObject(i); 
					HashMap item = new HashMap();
					// Each row shows the rank from top, the nick and the numeric data score, all
					// as strings.
					item.put("ItemID", "" + itemJson.getInt("top"));
					item.put("ItemName", itemJson.getString("nick"));
					item.put("ItemValue", "" + itemJson.getLong("data"));
					activity.items.add(item);
				}
				
				// An empty page gets a placeholder row, so the list is never blank.
				if(activity.items.size() <= 0)
				{
					HashMap item = new HashMap();
					item.put("ItemID", "");
					item.put("ItemName", "暂无内容");
					item.put("ItemValue", "");
					activity.items.add(item);
				}
				activity.adapter.notifyDataSetChanged();
			} 
			catch (JSONException e) 
			{
				// A parse error is re-posted as message 1, so the failure row replaces a partly
				// filled list.
				activity.handler.sendEmptyMessage(1);
			}
		}
		else if(msg.what == 1)
		{
			activity.items.clear();
			HashMap item = new HashMap();
			item.put("ItemID", "");
			item.put("ItemName", "刷新失败，请稍后重试.");
			item.put("ItemValue", "");
			activity.items.add(item);
			activity.adapter.notifyDataSetChanged();
		}
		
		// Runs for every message; with pageCount 0 the next button stays disabled.
		activity.prevButton.setEnabled(activity.currentPage>1);
        activity.nextButton.setEnabled(activity.currentPage<activity.pageCount);
        super.handleMessage(msg);
	}
}
