/*
 * Splash activity that decodes two optional asset images and shows each one full-screen for two
 * seconds. A Handler message reschedules itself to move through sp_logo, then cp_logo, then start
 * CoverActivity and finish this activity. An image that failed to decode is skipped. If both are
 * missing, the first message goes straight to CoverActivity.
 */
package com.raldador.tar.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldador.tar.pay.RaldadorPay;

public class TarEntry extends Activity implements Handler.Callback {

	Handler handler = new Handler(this);
	ImageView logo = null;
	Bitmap sp_logo = null;
	Bitmap cp_logo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logo = new ImageView(this);
		logo.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT ,ViewGroup.LayoutParams.FILL_PARENT));
		logo.setAdjustViewBounds(true);
		logo.setScaleType(ImageView.ScaleType.FIT_XY);
		try {
		cp_logo = BitmapFactory.decodeStream(getResources().getAssets().open("cp_logo.jpg"));
		}catch (Exception e) {
		}
		try {
		sp_logo = BitmapFactory.decodeStream(getResources().getAssets().open("sp_logo.jpg"));
		}catch (Exception e) {
		}
		setContentView(logo);
		
		// The first message is handled right away, so the first available image appears without
		// delay.
		handler.sendEmptyMessage(0);
		RaldadorPay.getInstance().setActivity(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		
		if (sp_logo != null) {
			logo.setImageBitmap(sp_logo);
			// Setting the bitmap to null marks it as shown, so the next delayed message moves on
			// to the following image.
			sp_logo = null;
			handler.sendEmptyMessageDelayed(0, 2000);
		} else {
			if (cp_logo != null) {
				logo.setImageBitmap(cp_logo);
				cp_logo = null;
				handler.sendEmptyMessageDelayed(0, 2000);
			} else {
				Intent intent = new Intent(this,CoverActivity.class);
				startActivity(intent);
				finish();
			}
		}
		return true;
	}

}
