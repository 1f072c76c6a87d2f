/*
 * Shows an award dialog with the current ranking user's award notice and collects a phone number.
 * onCreate inflates the layout, fills the notice from RankingActivity.currentUser and prefills the
 * edit box from the saved profile when a number is stored there. onClick then either dismisses the
 * dialog or checks the entered number with isValidPhone. RankingActivity.currentUser must be set
 * before the dialog is shown, because onCreate reads it directly.
 */
package com.bridetra.starcraft.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.vallavia.piaoyi.R;
import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.ui.RankingActivity;
import com.bridetra.starcraft.view.DKPhoneEditText;

import java.util.HashMap;

public class AwardPhoneDialog extends Dialog implements View.OnClickListener {
	Context context;
	private HashMap<String, Object> params;
	private String extraInfo;

	private TextView awardNotice;
	private DKPhoneEditText phoneEdit;
	private Button closeButton;
	private Button confirmButton;

	public AwardPhoneDialog(Context context, HashMap<String, Object> params,
			int theme, String extraInfo) {
		super(context, theme);
		this.context = context;
		this.params = params;
		this.extraInfo = extraInfo;
	}

	// 验证手机号码是否合法
	public static boolean isValidPhone(String phone) {
		if (TextUtils.isEmpty(phone)
				|| !phone.matches("[1][358]\\d{9}")) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onClick(View view) {
		if (view == closeButton) {
			AwardPhoneDialog.this.dismiss();
		} else if (view == confirmButton) {
			String uid = UserProfile.getInstance().getUserId();
			String session = UserProfile.getInstance().getSessionId();
			String phoneNumber = UserProfile.getInstance().getPhoneNumber();
			String ph = "";
			if(phoneNumber!=null
					&&!phoneNumber.equals("")){
				ph = phoneEdit.getText().toString();
			}else{
				ph = String.valueOf(phoneEdit.getText());
			}
			// On a valid number it parses the current user's award id, which throws
			// NumberFormatException if that id is not numeric.
			if (isValidPhone(ph)) {
				Integer.parseInt(RankingActivity.currentUser.getInfo().getAward_id());
			}else{
				// A rejected number shows a toast and returns, leaving the dialog open so the user
				// can try again.
				Toast.makeText(context, "请重新输入正确的手机号码。。。", Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dk_world_award_dialog);

		closeButton = (Button) findViewById(R.id.dk_dialog_close);
		awardNotice = (TextView) findViewById(R.id.award_notice);
		awardNotice.setText(RankingActivity.currentUser.getInfo().getAward_notice());
		phoneEdit = (DKPhoneEditText) findViewById(R.id.award_phone);
		confirmButton = (Button) findViewById(R.id.dk_dialog_one_btn);

		confirmButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		
		String phone = UserProfile.getInstance().getPhoneNumber();
		if(phone!=null&&!phone.equals("")){
			phoneEdit.setText(phone);
		}

	}
}
