/*
 * Base activity for the SDK screens. It looks up resource ids by name through ResourceUtil and
 * offers toast and navigation shortcuts. When trackView is true, onCreate registers the activity
 * with DialogManager; it also removes the title bar, sets fullscreen, and fills the activity and
 * inflater fields that subclasses use. onDestroy unregisters the activity, onPause and onResume
 * report to StatService, and onStop notifies PushManager, each before calling super.
 */
package com.bridetra.starcraft.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.StatService;
import com.bridetra.starcraft.callback.RestartGameCallback;
import com.bridetra.starcraft.platform.DKPlatform2;
import com.bridetra.starcraft.util.ResourceUtil;
import com.bridetra.starcraft.view.DialogManager;

public class DKBaseActivity extends Activity {

	public Activity activity;
	/**
	 * Read in both onCreate and onDestroy. A subclass must change it before super.onCreate runs to
	 * skip registration, and must leave it unchanged afterwards so that removal matches addition.
	 */
	protected boolean trackView = true;
	public LayoutInflater inflater;

	/**
	 * Ids are resolved from resource names at runtime rather than from generated constants, so a
	 * name is only checked when it is looked up.
	 */
	public int getViewId(String name) {
		return ResourceUtil.getViewId(this, name);
	}
	
	public int getLayoutId(String name) {
		return ResourceUtil.getLayoutId(this, name);
	}

	/**
	 * The View parameter matches the click-handler signature and is not used.
	 */
	public void closeActivity(View view) {
		finish();
	}
	
	public int getStringId(String name) {
		return ResourceUtil.getStringId(this, name);
	}
	
	public String getStringByName(String name) {
		// Resolves the name to an id first, then reads the text for that id.
		return getResources().getString(getStringId(name));
	}
	
	public int getDrawableId(String name) {
		return ResourceUtil.getDrawableId(this, name);
	}
	
	public int getStyleId(String name) {
		return ResourceUtil.getStyleId(this, name);
	}
	
	public int getDimenId(String name) {
		return ResourceUtil.getDimenId(this, name);
	}
	
	public void showShortToast(String msg) {
		Toast.makeText(DKBaseActivity.this, msg, Toast.LENGTH_SHORT).show();
	}
	
	public void showLongToast(String msg) {
		Toast.makeText(DKBaseActivity.this, msg, Toast.LENGTH_LONG).show();
	}
	
	public void showToastResource(int resId) {
		showShortToast(getString(resId));
	}
	
	/**
	 * Returns false when the activity has no intent.
	 */
	public boolean hasIntentExtra(String key) {
		return getIntent() != null ? getIntent().hasExtra(key) : false;
	}

	public void startActivityByClass(Class<?> activityClass) {
		// Passes a null bundle, which the next method treats as no extras.
		startActivityByClassWithBundle(activityClass, (Bundle) null);
	}
	
	public void startActivityByClassWithBundle(Class<?> activityClass, Bundle bundle) {
		Intent intent = new Intent(DKBaseActivity.this, activityClass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
	
	public void startAction(String action) {
		startActionWithBundle(action, (Bundle) null);
	}
	
	public void startActionWithBundle(String action, Bundle bundle) {
		Intent intent = new Intent(action);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	protected void setTrackView(boolean trackView) {
		this.trackView = trackView;
	}

	public void showSessionInvalid() {
		// The text is passed as a resource id and resolved from resources; afterwards the
		// registered RestartGameCallback, if any, is told that the session is invalid.
		Toast.makeText(DKBaseActivity.this, getStringId("dk_session_invalid"), Toast.LENGTH_LONG).show();
		RestartGameCallback callback = DKPlatform2.getInstance().getRestartGameCallback();
		if(callback != null){
			callback.onSessionInvalid();
		}
	}

	@Override
	protected void onCreate(Bundle b) {
		// Registration happens before super.onCreate, so a subclass has to set trackView before
		// calling super.
		if (trackView) {
			DialogManager.getInstance().addActivity(this);
		}
		super.onCreate(b);
		// requestWindowFeature must run before setContentView; subclasses call setContentView
		// after super.onCreate, which keeps this order.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Stores this as a plain Activity field, which helper objects reach through their owner
		// chains, such as nearActivity.activity.
		activity = this;
		inflater = this.getLayoutInflater();
	}

	@Override
	protected void onDestroy() {
		if (trackView) {
			DialogManager.getInstance().removeActivity(this);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		PushManager.activityStoped(DKBaseActivity.this);
		super.onStop();
	}
}
