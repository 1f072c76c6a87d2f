/*
 * Shows a login form whose layout and views are looked up by resource name through CommUtils, and
 * wires its three buttons to listener objects. As the HTTP callback it turns the server reply into
 * a message for LoginHandler: a reply that parses as JSON is sent as what 1 with the JSONObject,
 * while a parse failure or a request error is sent as what 2.
 */
package com.brivotor.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import com.brivotor.lib.net.A5HttpCallback;
import com.brivotor.lib.util.CommUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class A5LoginActivity extends Activity implements A5HttpCallback 
{
	Button sureButton = null;
	Button cancelButton = null;
	Button registerButton = null;
	EditText nameInput = null;
	EditText passwordInput = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.setContentView(CommUtils.getResLayout(getPackageName(), "a5_sns_login"));
		sureButton = (Button)findViewById(CommUtils.getResId(getPackageName(), "a5_sns_login_btn_sure"));
		cancelButton = (Button)findViewById(CommUtils.getResId(getPackageName(), "a5_sns_login_btn_cancle"));
		registerButton = (Button)findViewById(CommUtils.getResId(getPackageName(), "a5_sns_login_btn_register"));
		
		nameInput = (EditText)findViewById(CommUtils.getResId(getPackageName(), "a5_sns_login_input_name"));
		passwordInput = (EditText)findViewById(CommUtils.getResId(getPackageName(), "a5_sns_login_input_password"));
		
		sureButton.setOnClickListener(new LoginClickListener(this));
		cancelButton.setOnClickListener(new CloseClickListener(this));
		registerButton.setOnClickListener(new RegisterClickListener(this));
	}

	@Override
	public void onFinished(String data)
	{
		try {
			JSONObject json = new JSONObject(data);
			Message msg = new Message();
			msg.obj = json;
			msg.what = 1;
			// Results go through the Handler so LoginHandler processes them on the thread that
			// owns it rather than on the caller's thread.
			handler.sendMessage(msg);
		} catch (JSONException e) {
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onError(String error)
	{
		handler.sendEmptyMessage(2);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{  
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) 
	    {  
	    	// Back skips super.onKeyDown, so the activity's default Back handling does not run
	    	// from here.
	    	return false;
	    } 
	    return super.onKeyDown(keyCode, event);
	}
	
	Handler handler = new LoginHandler(this);
}
