/*
 * Handles registration replies posted by A5RegisterActivity. For message 1, code 1 stores sid and
 * nick in SessionStore and finishes the screen, and for any code the server's msg is shown, or a
 * network-error toast if a field is missing. Every message, message 2 included, then enables the
 * form again after validateAndRegister disabled it.
 */
package com.brivotor.lib;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.brivotor.lib.storage.SessionStore;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterHandler extends Handler {

	final A5RegisterActivity activity;
	
	RegisterHandler(A5RegisterActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
		// Cast before the switch; for message 2 obj is null, which is harmless because it is only
		// read in case 1.
		JSONObject jobject = (JSONObject) msg.obj;
		switch(msg.what)
		{
		case 1: //注册完成
			try 
			{
				int code = jobject.getInt("code");
				
				if(code == 1)
				{
					String sid = jobject.getString("sid");
					String nick = jobject.getString("nick");
					
					SessionStore.getInstance().put("sid", sid);
					SessionStore.getInstance().put("nick", nick);
					activity.finish();
				}
				Toast.makeText(activity.getApplicationContext(), jobject.getString("msg"), Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				Toast.makeText(activity.getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

		activity.accountInput.setEnabled(true);
		activity.confirmInput.setEnabled(true);
		activity.nickInput.setEnabled(true);
		activity.passwordInput.setEnabled(true);
		activity.confirmInput.setEnabled(true);
		activity.maleRadio.setEnabled(true);
		activity.femaleRadio.setEnabled(true);
		activity.registerButton.setEnabled(true);
		activity.backButton.setEnabled(true);
		super.handleMessage(msg);
	}
}
