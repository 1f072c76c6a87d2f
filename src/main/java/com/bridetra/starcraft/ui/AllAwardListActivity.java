/*
 * Shows a list of award notices. When the network is up, onCreate shows a non-cancelable loading
 * dialog and calls CompeteApi.fetchTop with this activity as the callback. onSuccess then sets the
 * title and binds an AwardListAdapter and an item-click listener over the returned items. When the
 * network is down, no request is made; the list is hidden and a no-network image is shown instead.
 * The dialog is dismissed on success, on error and on destroy.
 */
package com.bridetra.starcraft.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.starcraft.adapter.AwardListAdapter;
import com.bridetra.starcraft.model.Notice;
import com.bridetra.starcraft.common.CompetitionProfile;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.response.ItemListResponse;
import com.bridetra.starcraft.util.CompeteApi;
import com.bridetra.starcraft.util.NetworkUtil;
import com.bridetra.starcraft.view.LoadingDialog;

import java.util.ArrayList;

public class AllAwardListActivity extends DKBaseActivity implements
		CompeteApi.CompeteCallback {
	private ListView listView;
	private ImageView noContentView;
	private LoadingDialog loadingDialog;
	private AwardListAdapter adapter;
	private TextView titleView;

	/**
	 * Checks for a dialog that was never created (the offline path) or is already closed, so both
	 * onSuccess and onDestroy can call it.
	 */
	private void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onError(int requestType, int everstarId, int errorCode,
			String message) {
		loadingDialog.dismiss();
	}

	@Override
	public void onSuccess(int requestType, BaseResponse rawData) {
		dismissLoading();
		// Only request type 108 is handled; any other type just closes the dialog.
		if (requestType == 108) {
			titleView.setText(getString(getStringId("welcome_game_tips"),
					CompetitionProfile.getInstance().getGameName()));
			// The same list instance backs both the adapter and the click listener, so a clicked
			// position maps to the item shown at that row.
			ArrayList<Notice> list = ((ItemListResponse) rawData).getItems();
			adapter = new AwardListAdapter(AllAwardListActivity.this, inflater,
					list);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AwardItemClickListener(this, list));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("dk_layout_allawardlist"));
		listView = (ListView) findViewById(getViewId("dk_compeawards_list"));
		noContentView = (ImageView) findViewById(getViewId("nocontent"));
		titleView = (TextView) findViewById(getViewId("transparent_title"));
		if (NetworkUtil.isNetworkAvailable(AllAwardListActivity.this)) {
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setCancelable(false);
			loadingDialog.show();
			CompeteApi.getInstance().fetchTop(this);
		} else {
			listView.setVisibility(View.INVISIBLE);
			noContentView.setVisibility(View.VISIBLE);
			noContentView.setImageResource(getDrawableId("dk_no_net"));
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is closed before super.onDestroy so it does not stay attached to a window
		// that is going away.
		dismissLoading();
		super.onDestroy();
	}
}
