/*
 * Handles login replies on the handler's thread. For message 1 it reads code: code 1 stores sid
 * and nick in SessionStore, finishes the login screen and greets the user, while other codes show
 * the server's msg. Whatever the message, the buttons are enabled again and the confirm label is
 * restored.
 */
package com.brivotor.lib;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.brivotor.lib.storage.SessionStore;

import org.json.JSONException;
import org.json.JSONObject;

class LoginHandler extends Handler {
	
	final A5LoginActivity loginActivity;
	
	LoginHandler(A5LoginActivity activity)
	{
		this.loginActivity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		JSONObject jobject = null;
		switch(msg.what)
		{
		case 1: //登录完成
			jobject = (JSONObject) msg.obj;
			String sid;
			// This default stays when a field is missing from the JSON, so a bad reply still shows
			// a toast.
			String tipmsg = "网络数据异常。";
			try {
				int code = jobject.getInt("code");
				if(code == 1)
				{
					sid = jobject.getString("sid");
					String nick = jobject.getString("nick");
					
					SessionStore.getInstance().put("sid", sid);
					SessionStore.getInstance().put("nick", nick);
					
					this.loginActivity.finish();
					tipmsg = nick + " 你好，欢迎回来。";
				}
				else
				{
					tipmsg = jobject.getString("msg");
				}
				
			} catch (JSONException e) 
			{
				
			}
			
			// An empty msg from the server shows no toast.
			if(tipmsg.length() > 0)
			{
				Toast.makeText(this.loginActivity.getApplicationContext(), tipmsg, Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
		
		this.loginActivity.sureButton.setEnabled(true);
		this.loginActivity.sureButton.setText("确定");
		
		this.loginActivity.cancelButton.setEnabled(true);
		this.loginActivity.registerButton.setEnabled(true);
		super.handleMessage(msg);
	}

}
