/*
 * Handles a click on the camera option in a dialog. It builds an image-capture intent, cancels the
 * dialog, and starts the camera from PersonActivity with request code 2.
 */
package com.bridetra.starcraft.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.bridetra.starcraft.util.FileUtils;

import java.io.File;

class CameraCaptureListener implements View.OnClickListener {
	final PersonActivity activity;
	private final Dialog dialog;
	
	CameraCaptureListener(PersonActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The photo is directed to ProfileImage.jpg in external storage only when storage is
		// mounted; otherwise the intent carries no output URI.
		if (FileUtils.isExternalStorageMounted()) {
			intent.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "ProfileImage.jpg")));
		}
		this.dialog.cancel();
		this.activity.startActivityForResult(intent, 2);
	}
}
