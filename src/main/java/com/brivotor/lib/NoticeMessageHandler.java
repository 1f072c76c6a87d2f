/*
 * Turns a notice reply into marquee lines. For message 1, each entry's data string becomes a green
 * ColoredText, the list is added to the control's noticeView, and startTime is set to now. Other
 * message codes are ignored, and a JSON error adds nothing and leaves startTime unchanged.
 */
package com.brivotor.lib;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.brivotor.lib.marquee.ColoredText;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NoticeMessageHandler extends Handler {
	
	final A5NoticeControl control;
	
	NoticeMessageHandler(A5NoticeControl control)
	{
		this.control = control;
	}

	@Override
	public void handleMessage(Message msg) 
	{
		
		if(msg.what != 1)
		{
			return;
		}
		
		JSONObject jobject = (JSONObject) msg.obj;
		JSONObject item;
		try 
		{
			JSONArray jarray = jobject.getJSONArray("data");
			ArrayList al = new ArrayList();
			for(int i=0; i<jarray.length(); i++)
			{
				item = jarray.getJSONObject(i);
				ColoredText pt = new ColoredText(Color.GREEN, item.getString("data"));
				al.add(pt);
			}
			
			control.noticeView.addMessages(al);
			control.startTime = System.currentTimeMillis();
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}
}
