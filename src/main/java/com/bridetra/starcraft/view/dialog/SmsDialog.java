/*
 * Shows the SMS layout with a single close button. onCreate inflates it and registers this dialog
 * as the button's listener, and onClick dismisses only when that button is the source of the
 * click.
 */
package com.bridetra.starcraft.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.vallavia.piaoyi.R;

import java.util.HashMap;

public class SmsDialog extends Dialog implements View.OnClickListener {
	Context context;
	private HashMap<String, Object> params;

	private Button closeButton;

	public SmsDialog(Context context, HashMap<String, Object> params, int theme) {
		super(context, theme);
		this.context = context;
		this.params = params;
	}

	@Override
	public void onClick(View view) {
		if (view == closeButton) {
			this.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dk_sms_dialog);

		// The close button must exist under dk_close in the layout; otherwise findViewById returns
		// null and the listener call throws.
		closeButton = (Button) findViewById(R.id.dk_close);
		closeButton.setOnClickListener(this);
	}
}
