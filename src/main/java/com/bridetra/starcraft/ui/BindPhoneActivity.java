/*
 * Drives the phone-binding screen: the user enters a number, taps the code button to request a
 * verification code, then enters the code and taps bind. onClick dispatches on which of the three
 * buttons was pressed. The code request goes through CompeteApi.fetchDetail and the bind goes
 * through fetchPair; each is preceded by a network check and reports to its own callback object.
 * CodeCountDown runs for 60 s with 1 s ticks; while it runs, the code button is unclickable and
 * shows the seconds left, and when it finishes the button is clickable again.
 */
package com.bridetra.starcraft.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bridetra.starcraft.util.CompeteApi;
import com.bridetra.starcraft.util.NetworkUtil;

public class BindPhoneActivity extends DKBaseActivity implements View.OnClickListener {
	private Button backButton;
	Button codeButton;
	Button bindButton;
	EditText phoneInput;
	EditText codeInput;
	private Context context;

	String phone;
	String code;
	
	CodeCountDown countDownTimer;
	
	/**
	 * Removes every "+86" and every space, then requires exactly 11 digits that start with 1 and
	 * have 3, 5 or 8 as the second digit. For example, "+86 138 0000 0000" becomes "13800000000"
	 * and passes, while "12800000000" fails. A null argument throws on replaceAll.
	 */
	public static boolean isValidPhone(String phone) {
		phone = phone.replaceAll("\\+86", "");
		phone = phone.replaceAll(" ", "");
		if (TextUtils.isEmpty(phone)) {
			return false;
		}
		return phone.matches("[1][358]\\d{9}");
	}


	@Override
	public void onClick(View v) {
		if(v == backButton){
			finish();
		} else if(v == codeButton) {
			// The number is stored in the field and reused by the bind branch, so binding sends
			// the number from the last code request, not the current text; if the code button was
			// never pressed, the field is still null.
			phone = phoneInput.getText().toString();
			if (isValidPhone(phone)) {
				if(NetworkUtil.isNetworkAvailable(activity)){
					// The reply is handled by a CountdownStartCallback that is handed this
					// activity.
					CompeteApi.getInstance().fetchDetail(phone, "", 0, new CountdownStartCallback(this));
				} else {
					Toast.makeText(activity, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(activity, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
			}
		} else if(v == bindButton) {
			code = codeInput.getText().toString();
			if(NetworkUtil.isNetworkAvailable(activity)) {
				CompeteApi.getInstance().fetchPair(phone, code, new BindPhoneCallback(this));
			} else {
				Toast.makeText(activity, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("dk_person_bindphone"));
		backButton = (Button) findViewById(getViewId("bind_back"));
		codeButton = (Button) findViewById(getViewId("confirmcode"));
		bindButton = (Button) findViewById(getViewId("bind"));
		phoneInput = (EditText) findViewById(getViewId("phoneEdit"));
		codeInput = (EditText) findViewById(getViewId("codeEdit"));
		// 60000 ms total with 1000 ms ticks, shown to the user in whole seconds; the timer is
		// created here but not started.
		countDownTimer = new CodeCountDown(60000,1000);
		backButton.setOnClickListener(this);
		codeButton.setOnClickListener(this);
		bindButton.setOnClickListener(this);
		// setClickable only blocks clicks; it does not change the button's enabled look.
		bindButton.setClickable(false);
		phoneInput.addTextChangedListener(new PhoneNumberWatcher(BindPhoneActivity.this));
		codeInput.addTextChangedListener(new VerifyCodeWatcher(BindPhoneActivity.this));
	}
	
	class CodeCountDown extends CountDownTimer{

		public CodeCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			codeButton.setText("重新获取");
			codeButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			codeButton.setClickable(false);
			// Integer division gives whole seconds; for example, 59400 ms shows 59.
			codeButton.setText("获取中" + millisUntilFinished /1000 + "秒");
		}
		
	}
}
