/*
 * Login button handler. It reads the account and password from the login activity's fields, checks
 * them in order and shows a toast for the first failure. Once they pass, it sends a LoginRequest
 * with the activity as callback, disables the three buttons and shows a logging-in label on the
 * confirm button; LoginHandler restores them when the reply is handled.
 */
package com.brivotor.lib;

import android.view.View;
import android.widget.Toast;

import com.brivotor.lib.userrecord.LoginRequest;
import com.brivotor.lib.userrecord.UserRecordRequest;
import com.brivotor.lib.util.CommUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class LoginClickListener implements View.OnClickListener {

	final A5LoginActivity activity;
	
	LoginClickListener(A5LoginActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String account = this.activity.nameInput.getText().toString().trim();
		String pwd = this.activity.passwordInput.getText().toString();
		
		if(account.length() <= 0 || pwd.length() <= 0)
		{
			Toast.makeText(activity.getApplicationContext(), "用户名或密码 不能为空。", Toast.LENGTH_SHORT).show();
			return;
		}
		
		Pattern p_account = Pattern.compile("[A-Za-z0-9_]+@[A-Za-z0-9_]+\\.[A-Za-z0-9_]+");
		Matcher m_account = p_account.matcher(account);
		if(!m_account.find())
		{
			Toast.makeText(activity.getApplicationContext(), "用户名格式错误，请返回检查。", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Rejects a password that contains any listed punctuation or a space; no length check is
		// done on this path.
		Pattern p_sign = Pattern.compile("[!@#$%^&\\*()~\\|?><;':\"\\[\\]\\{\\},./+\\ ]+");
		Matcher m_pwd = p_sign.matcher(pwd);
		if(m_pwd.find())
		{
			Toast.makeText(activity.getApplicationContext(), "密码只能包含数字、字母和下划线。", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// If sending throws, the exception is dropped before the buttons are disabled, so the form
		// stays usable.
		try {
			LoginRequest req = new LoginRequest();
			req.setAccount(account);
			req.setPassword(pwd);
			
			UserRecordRequest.send(activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_sns_url")), req, activity);
			activity.sureButton.setEnabled(false);
			activity.sureButton.setText("登陆中...");
			
			activity.cancelButton.setEnabled(false);
			activity.registerButton.setEnabled(false);
		} catch (Exception e) {
			
		}
		
	}
}
