/*
 * Registration screen. onClick sends the register button to validateAndRegister, which reads the
 * form and checks it in a fixed order. It returns the first failing tip, or sends a
 * RegisterRequest and disables every field; any other clicked view finishes this screen and opens
 * login. The network reply arrives in onFinished or onError, which posts message 1 (the parsed
 * JSONObject) or message 2 to RegisterHandler, so the views are updated on the handler's thread,
 * and that handler enables the fields again. A non-null string returned from validation is shown
 * as a short toast.
 */
package com.brivotor.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.brivotor.lib.net.A5HttpCallback;
import com.brivotor.lib.userrecord.RegisterRequest;
import com.brivotor.lib.userrecord.UserRecordRequest;
import com.brivotor.lib.util.CommUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class A5RegisterActivity extends Activity implements View.OnClickListener, A5HttpCallback {

	EditText accountInput = null;
	EditText passwordInput = null;
	EditText confirmInput = null;
	EditText nickInput = null;
	Button registerButton = null;
	Button backButton = null;
	RadioButton maleRadio = null;
	RadioButton femaleRadio = null;
	/**
	 * Built during construction, so it is bound to the looper of the thread that creates the
	 * activity; the network callbacks post to it rather than touching views directly.
	 */
	Handler handler = new RegisterHandler(this);
	
	/**
	 * 校验并返回错误提示信息
	 */
	private String validateAndRegister()
	{
		String account = accountInput.getText().toString().trim();
		String nick = nickInput.getText().toString().trim();
		String pwd = passwordInput.getText().toString();
		String confirmPwd = confirmInput.getText().toString();
		// 0 means neither radio is checked, 1 male, 2 female, per the branches below.
		int sex = 0;
		String errMsg = null;
		
		if(maleRadio.isChecked())
		{
			sex = 1;
		}
		else if(femaleRadio.isChecked())
		{
			sex = 2;
		}
		
		// Checks run in order and the first failure returns; e.g. matching passwords of length 4
		// get past these and reach the 6-character tip.
		if(account.length() <= 0 || nick.length() <= 0 || pwd.length() <= 0)
		{
			return "输入信息不全，请返仔细检查。";
		}
		
		if(!pwd.equals(confirmPwd))
		{
			return "两次输入的密码不一致。";
		}

		Pattern p_account = Pattern.compile("[A-Za-z0-9_]+@[A-Za-z0-9_]+\\.[A-Za-z0-9_]+");
		Matcher m_account = p_account.matcher(account);
		
		if(!m_account.find())
		{
			return "账户必须是合法的邮箱";
		}
		
		// One character class of punctuation and space, reused for nick and password; a single
		// such character anywhere rejects the value.
		Pattern p_sign = Pattern.compile("[!@#$%^&\\*()~\\|?><;':\"\\[\\]\\{\\},./+\\ ]+");
		//昵称校验
		if(nick.length() > 20)
		{
			return "昵称不能超过20个字";
		}
		
		Matcher m_nick = p_sign.matcher(nick);
		if(m_nick.find())
		{
			return "昵称不能含有特殊字符.";
		} 

		//密码校验
		if(pwd.length() < 6)
		{
			return "密码长度不能少于6个字符";
		}
		
		// Password length must be 6 to 20 inclusive: 20 passes, 21 returns this tip.
		if(pwd.length() > 20)
		{
			return "密码长度不能超过个20字符";
		}
		
		Matcher m_pwd = p_sign.matcher(pwd);
		if(m_pwd.find())
		{
			return "密码只能包含数字、字母和下划线";
		}

		// Reached only after every check passes; if building or sending throws, the fatal tip is
		// returned and the disabling below is skipped, so the form stays usable.
		try {
			RegisterRequest req = new RegisterRequest();
			req.setAccount(account);
			req.setNick(nick);
			req.setPassword(pwd);
			req.setSex(sex);
			
			// The endpoint comes from a string resource looked up by name in the host package.
			String url = getString(CommUtils.getResString(getPackageName(), "a5_sns_register_url"));
			UserRecordRequest.send(url, req , this);
			
			// Fields stay disabled until RegisterHandler handles the reply and enables them again.
			accountInput.setEnabled(false);
			confirmInput.setEnabled(false);
			nickInput.setEnabled(false);
			passwordInput.setEnabled(false);
			confirmInput.setEnabled(false);
			maleRadio.setEnabled(false);
			femaleRadio.setEnabled(false);
			registerButton.setEnabled(false);
			backButton.setEnabled(false);
		} catch (Exception e) {
			errMsg = "致命错误";
		}
		// null after a successful send, so onClick shows no toast.
		return errMsg;
	}
	
	private void gotoLogin()
	{
		// Closes this screen first, then starts the login activity.
		this.finish();
		CommUtils.gotoActivity(this, A5LoginActivity.class);
	}
	
	
	@Override
	public void onClick(View v) {
		String tipmsg = null;
		// The register button is recognised by view id; every other view that reaches here means
		// back.
		if(v.getId() == registerButton.getId())
		{
			tipmsg = validateAndRegister();
		}
		else
		{
			gotoLogin();
		}
		
		if(tipmsg != null)
		{
			Toast.makeText(getApplicationContext(), tipmsg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(CommUtils.getResLayout(getPackageName(),"a5_sns_register"));
		
		accountInput = (EditText)this.findViewById(CommUtils.getResId(getPackageName(),"a5_sns_reg_input_name"));
		passwordInput = (EditText)this.findViewById(CommUtils.getResId(getPackageName(),"a5_sns_reg_input_pwd"));
		confirmInput = (EditText)this.findViewById(CommUtils.getResId(getPackageName(),"a5_sns_reg_input_confirmpwd"));
		nickInput = (EditText)this.findViewById(CommUtils.getResId(getPackageName(),"a5_sns_reg_input_nick"));
		registerButton = (Button)this.findViewById(CommUtils.getResId(getPackageName(),"a5_sns_reg_btn_reg"));
		backButton = (Button)this.findViewById(CommUtils.getResId(getPackageName(),"a5_sns_reg_btn_back"));
		maleRadio = (RadioButton) this.findViewById(CommUtils.getResId(getPackageName(),"a5_sns_reg_opt_sex_male"));
		femaleRadio = (RadioButton) this.findViewById(CommUtils.getResId(getPackageName(),"a5_sns_reg_opt_sex_female"));
		
		registerButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onError(String e) {
		// The error text is not passed on; message 2 only makes the handler enable the form again.
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onFinished(String data) {
		JSONObject jobject;
		try {
			// Parsing runs on the callback's thread; only the resulting object crosses to the
			// handler, as message 1.
			jobject = new JSONObject(data);
			
			Message msg = new Message();
			msg.obj = jobject;
			msg.what = 1;
			
			handler.sendMessage(msg);
		} catch (JSONException e) {
			handler.sendEmptyMessage(2);
		}
	}
}
