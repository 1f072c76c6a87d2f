/*
 * Loads one page of award entries for a competition and shows them in a list. The competition id
 * comes from the "competitionId" intent extra. When online, onCreate shows a loading dialog and
 * requests page 1 with size 50 through CompeteApi.fetchPage. onSuccess or onError then closes the
 * dialog and either binds an AwardDetailAdapter or shows the no-content image. The adapter also
 * receives a message obtained from this activity's AwardsHandler, plus the list view.
 */
package com.bridetra.starcraft.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bridetra.starcraft.adapter.AwardDetailAdapter;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.response.UserListResponse;
import com.bridetra.starcraft.util.CompeteApi;
import com.bridetra.starcraft.util.NetworkUtil;
import com.bridetra.starcraft.view.LoadingDialog;

import java.util.ArrayList;

public class AwardsDetailActivity extends DKBaseActivity implements CompeteApi.CompeteCallback {
	private ListView listView;
	AwardDetailAdapter adapter;
	private ImageView noContentView;
	private String competitionId;
	private LoadingDialog loadingDialog;
	/**
	 * Stays at 1 in this class, so together with pageSize only the first 50 entries are requested.
	 */
	private int pageIndex = 1;
	private int pageSize = 50;
	ArrayList<UserListResponse.AwardEntry> awards;
	public static final int LOAD_MESSAGE = 1;
	private Context context;
	
	/**
	 * Created at field initialisation, before onCreate, so it already exists when onSuccess
	 * obtains a message from it.
	 */
	private Handler handler = new AwardsHandler(this);

	@Override
	public void onError(int requestType, int everstarId, int errorCode, String message) {
		loadingDialog.dismiss();
		noContentView.setVisibility(View.VISIBLE);
		noContentView.setImageResource(getDrawableId("dk_no_net"));
	}

	@Override
	public void onSuccess(int requestType, BaseResponse rawData) {
		loadingDialog.dismiss();
		// Only request type 109 is handled; other types just close the dialog.
		if (requestType == 109) {
			UserListResponse data = ((UserListResponse) rawData);
			awards = data.getEntries();
			// An empty entry list hides the list and shows the placeholder; the image resource is
			// not set on this path, so the layout's own image is shown.
			if (awards.size() < 1) {
				noContentView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.INVISIBLE);
			} else {
				noContentView.setVisibility(View.INVISIBLE);
				// handler.obtainMessage(LOAD_MESSAGE) returns a Message whose target is this
				// activity's handler and whose what is 1; the adapter holds on to it.
				adapter = new AwardDetailAdapter(this, inflater, awards, competitionId
						, handler.obtainMessage(LOAD_MESSAGE), listView);
				listView.setBackgroundResource(getDrawableId("generalitem_formal"));
				listView.setAdapter(adapter);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("dk_layout_allawardlist"));
		listView = (ListView) findViewById(getViewId("dk_compeawards_list"));
		noContentView = (ImageView) findViewById(getViewId("nocontent"));
		competitionId = getIntent().getStringExtra("competitionId");
		if (NetworkUtil.isNetworkAvailable(this)) {
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.show();
			// String.valueOf turns a missing extra (null) into the text "null" instead of
			// throwing.
			CompeteApi.getInstance().fetchPage(String.valueOf(competitionId), pageIndex, pageSize, this);
		} else {
			noContentView.setVisibility(View.VISIBLE);
			noContentView.setImageResource(getDrawableId("dk_no_net"));
		}
	}
}
