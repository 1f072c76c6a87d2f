/*
 * Leaderboard screen paged 10 rows at a time. showA5Top starts it with a rank-type extra. onCreate
 * binds the list to a SimpleAdapter over the shared items list and calls loadPage, which shows a
 * placeholder row, disables the paging buttons and sends a QueryRecord for the current offset.
 * onFinished posts the parsed JSON as message 4, and failures post message 1, to TopHandler, which
 * fills items, sets pageCount and enables the buttons again. onClick moves offset and currentPage
 * together before reloading.
 */
package com.brivotor.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.brivotor.lib.net.A5HttpCallback;
import com.brivotor.lib.userrecord.QueryRecord;
import com.brivotor.lib.userrecord.UserRecordRequest;
import com.brivotor.lib.util.CommUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class A5TopActivity extends Activity implements View.OnClickListener, A5HttpCallback {
	private ListView listView = null;
	
	Button prevButton = null;
	Button nextButton = null;
	
	/**
	 * Rows per request; also the divisor that turns the server's count into pageCount.
	 */
	int pageSize = 10;
	
	/**
	 * Rows to skip; kept at (currentPage - 1) * pageSize, e.g. page 3 skips 20.
	 */
	private int offset = 0;

	/**
	 * 0 until the first reply, so next stays disabled until TopHandler sets it.
	 */
	int pageCount = 0;
	int currentPage = 1;
	
	private final int defaultRank = 1;
	private final int rankSize = 4;
	
	SimpleAdapter adapter = null;
	/**
	 * Backing list of the adapter; it is cleared and refilled in place, and the list redraws after
	 * notifyDataSetChanged.
	 */
	ArrayList items = new ArrayList();
	private int rankType = 0;
	private int userId = 0;
	
	Handler handler = new TopHandler(this);
	
	public A5TopActivity()
	{
	}

	private void loadPage()
	{
		// Both buttons stay disabled while a request is pending; TopHandler enables them again
		// based on the page position.
		prevButton.setEnabled(false);
		nextButton.setEnabled(false);

		items.clear();
		HashMap item = new HashMap();
		item.put("ItemID", "");
		item.put("ItemName", "正在刷新...");
		item.put("ItemValue", "");
		
		items.add(item);
		adapter.notifyDataSetChanged();
		
		QueryRecord req  = new QueryRecord();
		req.setData(userId);
		req.setSize(pageSize);
		req.setSkip(offset);
		req.setDataType(rankType);
		
		// The reply comes back through this activity's onFinished or onError.
		UserRecordRequest.send(this.getString(CommUtils.getResString(this.getPackageName(), "a5_sns_url")), req, this);
		
	}
	/**
	 * 显示排行榜页面
	 */
	static public void showA5Top(Activity context, int _rankType)
	{
		Intent topIntent = new Intent(context, A5TopActivity.class);
		// Read back in onCreate under the same key.
		topIntent.putExtra("dtype", _rankType);
		context.startActivity(topIntent);
	}
	

	@Override
	public void onClick(View v) {
		
		if(v.equals(prevButton))
		{
			if(currentPage > 1)
			{
				// The offset is clamped so it never goes below 0.
				offset -= pageSize;
				if(offset < 0)
				{
					offset = 0;
				}
				currentPage--;
				loadPage();
			}
			else
			{
				Toast.makeText(this, "当前已经是第一页。", Toast.LENGTH_SHORT).show();
			}
		}
		else if(v.equals(nextButton))
		{
			if(currentPage < pageCount)
			{
				offset += pageSize;
				currentPage++;
				loadPage();
			}
			else
			{
				Toast.makeText(this, "当前已经是最后一页。", Toast.LENGTH_SHORT).show();
			}
		}
		// Button state is recomputed after every click, even when the page did not change.
		prevButton.setEnabled(currentPage>1);
        nextButton.setEnabled(currentPage<pageCount);
	}
	
	@Override
	protected void onCreate(Bundle arg0) 
	{
		super.onCreate(arg0);
		
		setContentView(CommUtils.getResLayout(this.getPackageName(),"a5_sns_top"));
		Intent intent = getIntent();
		// Falls back to rank type 1 when the extra is absent.
		rankType = intent.getIntExtra("dtype", 1);
		
		listView = (ListView)this.findViewById(CommUtils.getResId(this.getPackageName(), "a5_sns_top_list"));
		prevButton = (Button)this.findViewById(CommUtils.getResId(this.getPackageName(), "a5_sns_top_btn_prepage"));
		nextButton = (Button)this.findViewById(CommUtils.getResId(this.getPackageName(), "a5_sns_top_btn_nextpage"));
		
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		HashMap item = new HashMap();
		item.put("ItemID", "");
		item.put("ItemName", "正在刷新...");
		item.put("ItemValue", "");
		
		items.add(item);
		adapter = new SimpleAdapter(
				this, 
				items,
				CommUtils.getResLayout(this.getPackageName(),"a5_sns_top_item"), 
				new String[]{"ItemID","ItemName", "ItemValue"}, 
				new int[]{CommUtils.getResId(this.getPackageName(),"a5_sns_top_ItemId"),
						CommUtils.getResId(this.getPackageName(), "a5_sns_top_ItemName"), 
						CommUtils.getResId(this.getPackageName(),"a5_sns_top_ItemScore")});
		listView.setAdapter(adapter);
		// The first page is requested as soon as the views exist.
		loadPage();
	}  

	@Override
	public void onError(String e) {
		// Message 1 makes TopHandler show the failure row.
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onFinished(String data) {
		JSONObject jobject;
		try {
			jobject = new JSONObject(data);
			
			Message msg = new Message();
			msg.what = 4;
			msg.obj  = jobject;
			
			handler.sendMessage(msg);
		} catch (JSONException e) {
			handler.sendEmptyMessage(1);
		}
	}
}
