/*
 * Builds the SDK's popup dialogs and wires each button to a listener: the home competition invite,
 * nickname entry, PK rule, award phone submission and game download confirmation. Every dialog
 * except the PK rule sheet uses the dk_dialog_style theme with no title bar, a transparent window
 * background and vertical centering. Competition dialogs also inflate a per-dialog layout into the
 * dk_dialog_content area of a common frame whose close icon dismisses it. Views and resources are
 * looked up by name through ResourceUtil. The nickname and award listeners also act as their own
 * CompeteCallback: a click validates input, shows a loading indicator and calls CompeteApi, which
 * reports back through onSuccess or onError on the same object.
 */
package com.bridetra.starcraft.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.starcraft.callback.CloseRankCallback;
import com.bridetra.starcraft.callback.DKHomeRaceWindowListener;
import com.bridetra.starcraft.callback.RestartGameCallback;
import com.bridetra.starcraft.item.AwardWinningInfo;
import com.bridetra.starcraft.item.RoundItem;
import com.bridetra.starcraft.item.ShareInfo;
import com.bridetra.starcraft.model.PkMatch;
import com.bridetra.starcraft.net.NetworkInfo2;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.platform.DKPlatform2;
import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.util.CompeteApi.CompeteCallback;
import com.bridetra.starcraft.view.DKPhoneEditText;
import com.bridetra.starcraft.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * @brief 生成各种窗口对象
 */
public class DialogFactory {

	
	/**
	 * Fills the competition popup from the ShareInfo. getUrl supplies the title, getSummary the
	 * subtitle, getTag the description and getThumbnail the rule text, and a null title, subtitle
	 * or description becomes an empty string. The left image enters the competition, the right one
	 * ignores it, and the tip button toggles a stored flag.
	 */
	public static Dialog createHomeDialog(final Activity activity, ShareInfo item,
			final DKHomeRaceWindowListener listener) {
		Dialog dialog = createCompetitionDialog(activity,
				ResourceUtil.getLayoutId(activity, "dk_dialog_layout_home"));

		TextView txtTitle = (TextView) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_title"));
		
		String title = item.getUrl();
		if (title == null) {
			title = "";
		}
		txtTitle.setText(title);

		TextView txtCompetitionSubTitle = (TextView) dialog.findViewById(ResourceUtil.getViewId(activity, "dkTxtCompetitionSubTitle"));
		TextView txtCompetitionDesc = (TextView) dialog.findViewById(ResourceUtil.getViewId(activity, "dkTxtCompetitionDesc"));
		TextView txtCompetitionRuleDesc = (TextView) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_Competition_ruleDesc"));
		Button btnIgnore = (Button) dialog.findViewById(ResourceUtil.getViewId(activity, "dkBtnIgnoreTip"));

		ImageView btnEnter = (ImageView) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_btn_left"));
		ImageView btnIgoreCompetiton = (ImageView) dialog.findViewById(ResourceUtil.getViewId(activity, "dk_dialog_btn_right"));

		String subTitle = item.getSummary();
		if (subTitle == null) {
			subTitle = "";
		}
		txtCompetitionSubTitle.setText(subTitle);
		String content = item.getTag();
		if (content == null) {
			content = "";
		}
		txtCompetitionDesc.setText(content);
		// The rule text is parsed as HTML, so markup in it renders as styled text.
		txtCompetitionRuleDesc.setText(Html.fromHtml(item.getThumbnail()));

		final PreferenceStore prefs = PreferenceStore.getInstance(activity);
		Resources res = activity.getResources();
		// Both checkbox drawables get bounds from their intrinsic size because the toggle listener
		// uses setCompoundDrawables, which draws with the existing bounds; a drawable left at zero
		// bounds would not be visible.
		final Drawable showDrawable = res.getDrawable(ResourceUtil.getDrawableId(activity, "dk_xuankuang_selected"));
		showDrawable.setBounds(0, 0, showDrawable.getIntrinsicWidth(), showDrawable.getIntrinsicHeight());
		final Drawable hideDrawable = res.getDrawable(ResourceUtil.getDrawableId(activity, "dk_xuankuang_normal"));
		hideDrawable.setBounds(0, 0, hideDrawable.getIntrinsicWidth() ,hideDrawable.getIntrinsicHeight());

		// The tip toggle, enter and ignore buttons each get their own listener, while the close
		// icon keeps the one set by createCompetitionDialog.
		btnIgnore.setOnClickListener(new CompetitionTipToggleListener(prefs,btnIgnore,showDrawable,hideDrawable));
		btnEnter.setOnClickListener(new EnterCompetitionListener(dialog,activity,listener,item));
		btnIgoreCompetiton.setOnClickListener(new IgnoreCompetitionClickListener(dialog, activity, listener));
		return dialog;
	}

	/**
	 * Creates the bare download dialog from dk_layout_download_dialog; the caller looks up and
	 * fills its views.
	 */
	private static Dialog createDownloadDialog(Context context) {
		int dialogStyleId = ResourceUtil.getStyleId(context, "dk_dialog_style");
		Dialog dialog = new Dialog(context, dialogStyleId);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int layoutId = ResourceUtil.getLayoutId(context, "dk_layout_download_dialog");
		dialog.setContentView(layoutId);

		// ColorDrawable(0) is fully transparent, so only the layout's own background shows around
		// the content.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
		return dialog;
	}
	
	/**
	 * Inflates the layout named by layoutId and adds it to the dk_dialog_content container of the
	 * common dk_layout_dialog_competiton frame, then makes the close icon dismiss the dialog.
	 */
	private static Dialog createCompetitionDialog(Context context, int layoutId) {
		int dialogStyleId = ResourceUtil.getStyleId(context, "dk_dialog_style");
		Dialog dialog = new Dialog(context, dialogStyleId);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The content view is always the common frame; the layoutId argument only decides what is
		// placed inside it.
		int dialogLayoutIdCompetiton = ResourceUtil.getLayoutId(context, "dk_layout_dialog_competiton");
		dialog.setContentView(dialogLayoutIdCompetiton);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);

		// 窗口背景
		LinearLayout dialogBg = (LinearLayout) dialog.findViewById(ResourceUtil.getViewId(context, "dk_dialog_content"));//加载背景
		// Inflating with a null root leaves the view unattached and without parent layout params,
		// which is why explicit params are supplied when it is added.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(layoutId, null);
		if ((layout.getParent()) != null) {
			((ViewGroup) layout.getParent()).removeAllViews();
		}
		// MATCH_PARENT width and WRAP_CONTENT height make the inner layout span the frame while
		// taking only the height it needs.
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialogBg.addView(layout, params);
		
		// 关闭按钮
		ImageView btnClose = (ImageView) dialog.findViewById(ResourceUtil.getViewId(context, "dk_dialog_close"));
		// Callers may replace this listener; createCompleteNicknameDialog swaps it for
		// DismissAndLogoutListener.
		btnClose.setOnClickListener(new CompetitionCloseListener(dialog));  //关闭按钮事件
		
		return dialog;
	}
	
	/**
	 * 昵称输入窗口
	 * @param context         上下文环境
	 * @param paymentInfo     用户资料信息
	 * @param item			  分享信息
	 */
	public static Dialog createNicknameDialog(Context context, 
			UserProfile paymentInfo,ShareInfo item) {
		// Builds the nickname dialog used with a UserProfile. The left button submits, the right
		// button (relabelled as cancel) dismisses, and the frame's close icon keeps its plain
		// dismiss listener.
		Dialog dialog = createCompetitionDialog(context, 
				ResourceUtil.getLayoutId(context, "dk_dialog_layout_complete_nickname"));
		Dialog nicknameDialog = dialog;
		
		TextView statusText = (TextView)nicknameDialog.findViewById(
				ResourceUtil.getViewId(context, "dk_txt_nickname"));
		// 获取昵称输入框
		EditText nicknameText = (EditText) nicknameDialog.findViewById(
				ResourceUtil.getViewId(context, "dk_edit_nickname"));
		// Input is capped at 12 characters, and the submit handler separately requires at least 2,
		// so an accepted nickname is 2 to 12 characters long.
		nicknameText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
		nicknameText.addTextChangedListener(new SpaceTrimWatcher(nicknameText));
		// 设置标题
		TextView txtTitle = (TextView) nicknameDialog.findViewById(
				ResourceUtil.getViewId(context, "dk_dialog_title"));
		// setText with an int treats the value as a string resource id.
		txtTitle.setText(ResourceUtil.getStringId(context, "dk_dialog_complete_nickname_tip"));
		LinearLayout loadingLayout = (LinearLayout)nicknameDialog.findViewById(
				ResourceUtil.getViewId(context, "dkLoadingLayout"));
		ImageButton btnLeft = (ImageButton) nicknameDialog.findViewById(
				ResourceUtil.getViewId(context, "dk_dialog_btn_left"));
		ImageButton btnRight = (ImageButton)nicknameDialog.findViewById(
				ResourceUtil.getViewId(context, "dk_dialog_btn_right"));
		btnRight.setImageResource(ResourceUtil.getDrawableId(context, "dk_txt_cancel"));
		// Each button gets its own listener instance, but onClick routes by view id, so either
		// instance handles either button the same way.
		btnLeft.setOnClickListener(new NicknameDialogListener(context, paymentInfo, item, nicknameDialog,
				statusText, nicknameText, loadingLayout));
		btnRight.setOnClickListener(new NicknameDialogListener(context, paymentInfo, item, nicknameDialog,
				statusText, nicknameText, loadingLayout));
		
		return dialog;
	}
	
	/**
	 * Builds the PK or competition rule sheet from a PkMatch using the transparent activity style.
	 * Unlike the other dialogs, it does not request FEATURE_NO_TITLE or change the window
	 * background.
	 */
	public static Dialog createPkRuleDialog(Context context,PkMatch item){
		Dialog dialog = new Dialog(context,  
				ResourceUtil.getStyleId(context, "dialog_activty_transparent"));
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "dk_pk_rule"), null);
		ImageView rulename = (ImageView) layout.findViewById(ResourceUtil.getViewId(context, "pkruletext"));
		TextView name = (TextView) layout.findViewById(ResourceUtil.getViewId(context, "dk_name"));
		TextView time = (TextView) layout.findViewById(ResourceUtil.getViewId(context, "dk_time"));
		TextView award = (TextView) layout.findViewById(ResourceUtil.getViewId(context, "dk_award"));
		TextView rule = (TextView) layout.findViewById(ResourceUtil.getViewId(context, "dk_rule"));
		// pkType 0 shows the PK title image and 1 shows the competition title image; any other
		// value keeps whatever image the layout defines.
		if(item.getPkType()==0){
			rulename.setImageResource(ResourceUtil.getDrawableId(context, "pk_rule_title"));
		}else if (item.getPkType() == 1) {
			rulename.setImageResource(ResourceUtil.getDrawableId(context, "competition_rule_title"));
		}
		// The name, time, award and rule texts come from getDescription, getImageUrl, getAvatar
		// and getStartTime, in that order.
		name.setText(item.getDescription());
		time.setText(item.getImageUrl());
		award.setText(item.getAvatar());
		rule.setText(item.getStartTime());
		// ScrollingMovementMethod lets a long rule text scroll inside its TextView instead of
		// being cut off.
		rule.setMovementMethod(ScrollingMovementMethod.getInstance());
		Button btn = (Button) layout.findViewById(ResourceUtil.getViewId(context, "pk_rule_back"));
		btn.setOnClickListener(new DismissClickListener(dialog));
		dialog.setContentView(layout);
		return dialog;
	}

	/**
	 * Uses the same layout and input setup as createNicknameDialog, with three differences for the
	 * competition flow: it uses SpaceRemovalWatcher, replaces the close icon listener, and wires
	 * CompetitionNicknameListener, which dismisses on success and closes the rank window on
	 * cancel.
	 */
	public static Dialog createCompleteNicknameDialog(final Context context, final ShareInfo item,
			final ArrayList<RoundItem>  list, final int index,ArrayList<RoundItem>  list1) {
		Dialog dialog = createCompetitionDialog(context, 
				ResourceUtil.getLayoutId(context, "dk_dialog_layout_complete_nickname"));
		Dialog nicknameDialog = dialog;
		
		TextView statusText = (TextView)nicknameDialog.findViewById(
				ResourceUtil.getViewId(context, "dk_txt_nickname"));
		// 获取昵称输入框
		EditText nicknameText = (EditText) nicknameDialog.findViewById(
				ResourceUtil.getViewId(context, "dk_edit_nickname"));
		nicknameText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
		nicknameText.addTextChangedListener(new SpaceRemovalWatcher(nicknameText));
		// 关闭按钮
		ImageView btnClose = (ImageView) nicknameDialog.findViewById(
				ResourceUtil.getViewId(context, "dk_dialog_close"));
		// setOnClickListener replaces the CompetitionCloseListener installed by
		// createCompetitionDialog, so the close icon runs only DismissAndLogoutListener.
		btnClose.setOnClickListener(new DismissAndLogoutListener(nicknameDialog));
		// 设置标题
		TextView txtTitle = (TextView) nicknameDialog.findViewById(
				ResourceUtil.getViewId(context, "dk_dialog_title"));
		txtTitle.setText(ResourceUtil.getStringId(context, "dk_dialog_complete_nickname_tip"));
		
		LinearLayout loadingLayout = (LinearLayout)nicknameDialog.findViewById(
				ResourceUtil.getViewId(context, "dkLoadingLayout"));
		
		ImageButton btnLeft = (ImageButton) nicknameDialog.findViewById(
				ResourceUtil.getViewId(context, "dk_dialog_btn_left"));
		ImageButton btnRight = (ImageButton)nicknameDialog.findViewById(
				ResourceUtil.getViewId(context, "dk_dialog_btn_right"));
		btnRight.setImageResource(ResourceUtil.getDrawableId(context, "dk_txt_cancel"));
		
		btnLeft.setOnClickListener(new CompetitionNicknameListener(context,item,list,index,list1,nicknameDialog,
				statusText, nicknameText, loadingLayout));
		btnRight.setOnClickListener(new CompetitionNicknameListener(context,item,list,index,list1,nicknameDialog,
				statusText, nicknameText, loadingLayout));
		
		return dialog;
	}
	
	/**
	 * 创建中奖信息对话框
	 */
	public static Dialog createAwardDialog(final Context context,
			final String title,final AwardWinningInfo awardInfo,final String competitionId,final Message message) {
		// Builds the award claim dialog directly, without the competition frame, so its close
		// button and fields are looked up on the inflated view.
		int layoutId = ResourceUtil.getLayoutId(context, "dk_world_award_dialog");
		View viewDialog = LayoutInflater.from(context).inflate(layoutId, null);
		
		Dialog dialog = new Dialog(context, ResourceUtil.getStyleId(context, "dk_dialog_style"));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(viewDialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
		
		// With both flags false, neither the back key nor an outside touch can close the dialog;
		// only the close button or a successful submission dismisses it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		

		Button btnClose = (Button) viewDialog.findViewById(ResourceUtil.getViewId(context, "dk_dialog_close"));
		btnClose.setOnClickListener(new DismissClickListener(dialog)); //关闭
		TextView txtMessage = (TextView) viewDialog.findViewById(ResourceUtil.getViewId(context, "award_notice"));//奖项及页面说明
		
		Button btnStart = (Button) viewDialog.findViewById(ResourceUtil.getViewId(context, "dk_dialog_one_btn"));//确定 
		
		txtMessage.setText(awardInfo.getAward_notice());
		final DKPhoneEditText txtAwardPhone = (DKPhoneEditText) viewDialog.findViewById(ResourceUtil.getViewId(context, "award_phone"));//手机号
		String mobile = awardInfo.getAward_mobile();
		// A stored mobile number is prefilled only when it has exactly 11 characters. For example,
		// a 7-character value falls through to the hint, and the field starts empty.
		if(mobile == null || "".equals(mobile) || mobile.length() != 11){
			txtAwardPhone.setHint(context.getString(ResourceUtil.getStringId(context, "dk_dialog_write_phone_tip")));
		} else {
			txtAwardPhone.setText(mobile);
		}
		// Moves the cursor after any prefilled number; with an empty field the position is 0.
		txtAwardPhone.setSelection(txtAwardPhone.getText().length());	
		
		final String awardIdTemp = awardInfo.getAward_id();
		
		final LinearLayout loadingLayout = (LinearLayout)viewDialog.findViewById(ResourceUtil.getViewId(context, "dkLoadingLayout"));
		// The listener shows this LoadingDialog when it submits and dismisses it in onSuccess or
		// onError.
		final LoadingDialog loadingDialog = LoadingDialog.getInstance(context);

		// The optional Message is handed to the listener, which sends it only after a successful
		// submission.
		PhoneAwardListener listener = new PhoneAwardListener(context,dialog,loadingDialog,awardIdTemp,txtAwardPhone,competitionId,message);
		btnStart.setOnClickListener(listener);		
		
		return dialog;
	}

	/**
	 * 下载确认对话框
	 * @param context      上下文环境
	 * @param gameName     游戏显示名称
	 * @param gameId       游戏ID
	 * @param fileName     文件名
	 * @param downloadUrl  下载地址
	 * @param fileSize     游戏大小
	 * @return 下载确认对话框
	 */
	public static Dialog createDownloadConfirmDialog(Context context, String gameName,
			String gameId, String fileName, String downloadUrl, long fileSize, File gameFile) {
		// Fills the download dialog with the game name, a display path and a size, then wires the
		// close and start buttons.
		Dialog downloadDialog = createDownloadDialog(context);
		Button btnClose = (Button) downloadDialog.findViewById(
				ResourceUtil.getViewId(context, "btnClose"));
		Button btnStartDownload = (Button)downloadDialog.findViewById(
				ResourceUtil.getViewId(context, "btnStartDownload"));
		
		TextView txtGameName = (TextView) downloadDialog.findViewById(
				ResourceUtil.getViewId(context, "txtGameName"));
		TextView txtGamePath = (TextView) downloadDialog.findViewById(
				ResourceUtil.getViewId(context, "txtGamePath"));
		TextView txtGameSize = (TextView) downloadDialog.findViewById(
				ResourceUtil.getViewId(context, "txtGameSize"));
		txtGameName.setText(gameName);
		StringBuffer sb = new StringBuffer();
		// The shown path is the literal /sdcard/ prefix plus fileName; for example, fileName
		// game.apk shows /sdcard/game.apk. Here the path is only displayed.
		sb.append("/sdcard/").append(fileName);
		txtGamePath.setText(sb.toString());
		sb = new StringBuffer();
		// The size text is MiscUtils.bytesToMb(fileSize) followed by M.
		sb.append(MiscUtils.bytesToMb(fileSize)).append("M");
		txtGameSize.setText(sb.toString());
		btnClose.setOnClickListener(new CloseDialogListener(downloadDialog));
		btnStartDownload.setOnClickListener(new StartDownloadListener(context, 
				gameId,fileName,gameName,downloadUrl,downloadDialog));
		return downloadDialog;
	}
	
	
	
	private static Dialog createDialog(Context context) {
		int dialogStyleId = 
				ResourceUtil.getStyleId(context, "dk_dialog_style");
		Dialog dialog = new Dialog(context, dialogStyleId);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int layoutId =
				ResourceUtil.getLayoutId(context, "dk_layout_dialog");
		dialog.setContentView(layoutId);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
		return dialog;
	}
	
	/**
	 * 昵称修改对话框的按键点击动作
	 */
	static class NicknameDialogListener implements OnClickListener,
				CompeteCallback{
		/**
		 * Acts as both click listener and CompeteCallback for one nickname dialog: onClick sends
		 * the request with itself as the callback, and onSuccess or onError update the same views.
		 */
		private Context context;
		private UserProfile paymentInfo;
		private Dialog dialog;
		private TextView nicknameText;
		private EditText statusText;
		private LinearLayout loadingLayout;
		private ShareInfo item;
		
		public NicknameDialogListener(Context context, UserProfile paymentInfo,ShareInfo item,
				Dialog dialog, TextView statusText, EditText nicknameText, 
				LinearLayout loadingLayout){
			this.context = context;
			this.paymentInfo = paymentInfo;
			this.item = item;
			this.dialog = dialog;
			// The parameters are assigned crosswise, so from here on nicknameText is the
			// dk_txt_nickname status label and statusText is the dk_edit_nickname input field.
			this.nicknameText = statusText;
			this.statusText = nicknameText;
			this.loadingLayout = loadingLayout;
		}

		@Override
		public void onError(int requestId, int errorType, int errorCode, String errorMessage) {
			// Every error first re-shows the status label that onClick hid and hides the loading
			// row, so the message set below becomes visible.
			nicknameText.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			
			// Codes not listed leave the label's previous text showing; -1 and -99999 share one
			// message.
			switch (errorCode) {
			case 1004:
				// For 1004 the label text is not updated; instead a session toast is shown and the
				// game is restarted through the platform callback when one is registered.
				Toast.makeText(context, ResourceUtil.getStringId(context, "dk_session_invalid"), Toast.LENGTH_LONG).show();
				RestartGameCallback restartGameCallback = 
					DKPlatform2.getInstance().getRestartGameCallback();
				if(restartGameCallback != null){
					restartGameCallback.onRestart();
				}
				break;
			case 504:
			// 504, 1000 and 1001 all show the same network failure text.
			case 1000:
			case 1001:
				nicknameText.setText(ResourceUtil.
						getStringId(context, "dk_user_requesterror_net_dead"));
				break;
			case -1:
				nicknameText.setText(ResourceUtil.
						getStringId(context, "dk_status_complete_nickname_99999"));
				break;
			case -10002:
				nicknameText.setText(ResourceUtil.
						getStringId(context, "dk_status_complete_nickname_10002"));
				break;
			case -10003:
				nicknameText.setText(ResourceUtil.
						getStringId(context, "dk_status_complete_nickname_10003"));
				break;
			case -10005:
				nicknameText.setText(ResourceUtil.
						getStringId(context, "dk_status_complete_nickname_10005"));
				break;
			case -99999:
				nicknameText.setText(ResourceUtil.
						getStringId(context, "dk_status_complete_nickname_99999"));
				break;
			}
			
		}

		@Override
		public void onSuccess(int requestId, BaseResponse response) {
			// The loading row is hidden whatever the code. On a non-zero code nothing else
			// changes, and the status label stays hidden.
			loadingLayout.setVisibility(View.GONE);
			
			if (response.getErrorCode() == 0) {                 // 昵称修改成功
				// Success writes the typed nickname to both the passed profile and the UserProfile
				// singleton, then saves the singleton; the dialog is not dismissed here.
				paymentInfo.setNickName(statusText.getText().toString());
				UserProfile.getInstance().setNickName(statusText.getText().toString());
				UserProfile.getInstance().saveProfile();
			} 
		}
		
		@Override
		public void onClick(View v) {
			// Rapid repeat taps are dropped before any validation or request.
			if (ClickGuard.getInstance().isRapidTap()) {
				return;
			}
			
			int btnId = v.getId();
			// Buttons are told apart by resource id looked up at click time: the left button
			// submits and the right one cancels.
			int closeBtnId = ResourceUtil.getViewId(context, "dk_dialog_btn_left");
			int cancelBtnId = ResourceUtil.getViewId(context, "dk_dialog_btn_right");
			if (closeBtnId == btnId) {			
				// Checks run in this order: empty, shorter than 2 characters, no network. The
				// first failure shows a toast and returns without a request; for example, a
				// one-letter name passes the empty check but fails the length check.
				String nickname = statusText.getText().toString();
				if (nickname == null || "".equals(nickname)) {
					Toast.makeText(context,
							ResourceUtil.getStringId(context, "dk_dialog_complete_nickname_error_null"),
							Toast.LENGTH_LONG).show();
					return;
				}
				if (nickname.length() < 2) {
					Toast.makeText(context,
							ResourceUtil.getStringId(context, "dk_nick_name_edit_hint"),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (!NetworkInfo2.isConnected()) {
					Toast.makeText(context,
							ResourceUtil.getStringId(context, "dk_payment_yeepay_net_error"),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The status label is hidden while the request runs, and onError shows it again.
				if(nicknameText.getVisibility() == View.VISIBLE){
					nicknameText.setVisibility(View.GONE);
				}
				
				loadingLayout.setVisibility(View.VISIBLE);
				
				CompeteApi compApi = CompeteApi.getInstance();
				// Passing this registers the same object as the callback, so the result arrives in
				// onSuccess or onError above.
				compApi.fetchUserScope(nickname,this);
				
			} else if (cancelBtnId == btnId) {//点击取消, 取消此窗口
				dialog.dismiss();
			}
		}

	}
	
	/**
	 * 昵称修改对话框的按键点击动作
	 */
	static class CompetitionNicknameListener implements OnClickListener, 
				CompeteCallback{
		/**
		 * Uses the same validation and error mapping as NicknameDialogListener, with two
		 * differences: success updates only the UserProfile singleton, without saving, and closes
		 * the dialog, and cancel also closes the rank window.
		 */
		private Context context;
		private Dialog dialog;
		private TextView nicknameText;
		private EditText statusText;
		private LinearLayout loadingLayout;
		private ArrayList<RoundItem> list;
		private ArrayList<RoundItem> list1;
		private ShareInfo item;
		private int index;
		
		public CompetitionNicknameListener(Context context, final ShareInfo item,
				final ArrayList<RoundItem> list, final int index,ArrayList<RoundItem> list1,
				Dialog dialog,
				TextView statusText, EditText nicknameText,
				LinearLayout loadingLayout){
			this.context = context;
			this.list1 = list1;
			this.item = item;
			this.list = list;
			this.index = index;
			this.dialog = dialog;
			// Assigned crosswise as in NicknameDialogListener: nicknameText is the status label
			// and statusText is the input field.
			this.nicknameText = statusText;
			this.statusText = nicknameText;
			this.loadingLayout = loadingLayout;
		}

		@Override
		public void onError(int requestId, int errorType, int errorCode, String errorMessage) {
			// Restores the status label and hides the loading row before mapping the code to a
			// message.
			nicknameText.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			
			switch (errorCode) {
			case 1004:
				Toast.makeText(context, ResourceUtil.getStringId(context, "dk_session_invalid"), Toast.LENGTH_LONG).show();
				RestartGameCallback restartGameCallback = 
					DKPlatform2.getInstance().getRestartGameCallback();
				if(restartGameCallback != null){
					restartGameCallback.onRestart();
				}
				break;
			case 504:
			case 1000:
			case 1001:
				nicknameText.setText(ResourceUtil.
						getStringId(context, "dk_user_requesterror_net_dead"));
				break;
			case -1:
				nicknameText.setText(ResourceUtil.
						getStringId(context, "dk_status_complete_nickname_99999"));
				break;
			case -10002:
				nicknameText.setText(ResourceUtil.
						getStringId(context, "dk_status_complete_nickname_10002"));
				break;
			case -10003:
				nicknameText.setText(ResourceUtil.
						getStringId(context, "dk_status_complete_nickname_10003"));
				break;
			case -10005:
				nicknameText.setText(ResourceUtil.
						getStringId(context, "dk_status_complete_nickname_10005"));
				break;
			case -99999:
				nicknameText.setText(ResourceUtil.
						getStringId(context, "dk_status_complete_nickname_99999"));
				break;
			}
			
		}

		@Override
		public void onSuccess(int requestId, BaseResponse response) {
			loadingLayout.setVisibility(View.GONE);
			
			// Unlike NicknameDialogListener, this does not call saveProfile, and it closes the
			// dialog once the nickname is accepted.
			if (response.getErrorCode() == 0) {                 // 昵称修改成功
				UserProfile.getInstance().setNickName(statusText.getText().toString());
				dialog.dismiss();
			} 
		}
		
		@Override
		public void onClick(View v) {
			if (ClickGuard.getInstance().isRapidTap()) {
				return;
			}
			
			int btnId = v.getId();
			int closeBtnId = ResourceUtil.getViewId(context, "dk_dialog_btn_left");
			int cancelBtnId = ResourceUtil.getViewId(context, "dk_dialog_btn_right");
			if (closeBtnId == btnId) {			
				String nickname = statusText.getText().toString();
				if (nickname == null || "".equals(nickname)) {
					Toast.makeText(context,
							ResourceUtil.getStringId(context, "dk_dialog_complete_nickname_error_null"),
							Toast.LENGTH_LONG).show();
					return;
				}
				if (nickname.length() < 2) {
					Toast.makeText(context,
							ResourceUtil.getStringId(context, "dk_nick_name_edit_hint"),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (!NetworkInfo2.isConnected()) {
					Toast.makeText(context,
							ResourceUtil.getStringId(context, "dk_payment_yeepay_net_error"),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if(nicknameText.getVisibility() == View.VISIBLE){
					nicknameText.setVisibility(View.GONE);
				}
				
				loadingLayout.setVisibility(View.VISIBLE);
				
				CompeteApi compApi = CompeteApi.getInstance();
				compApi.fetchUserScope(nickname,this);
				
			} else if (cancelBtnId == btnId) {//点击取消, 取消此窗口
				// Cancel dismisses the nickname dialog first, then asks the platform's
				// CloseRankCallback to close the share window behind it.
				dialog.dismiss();
				//退出分享窗口
				CloseRankCallback closeRankCallback = DKPlatform2.
						getInstance().getCloseRankCallback();
				closeRankCallback.onClose();
				
			}
		}

	}
	
	/**
	 * 提交中奖者手机号码实现类
	 */
	static class PhoneAwardListener implements OnClickListener,
					CompeteCallback {
		/**
		 * Validates the phone number and submits it through CompeteApi.submitScore with itself as
		 * the callback; on success it marks the award as claimed and closes the dialog.
		 */
		private Context context;
		private LoadingDialog loadingDialog;
		private DKPhoneEditText txtPhone;
		private String awardId;
		private Dialog dialog;
		private Message message;
		private String competitionId;
		
		public PhoneAwardListener(Context context, Dialog dialog, LoadingDialog loadingDialog,
				String awardId, DKPhoneEditText txtAwardPhone,
				String competitionId,Message message){
			this.context = context;
			this.loadingDialog = loadingDialog;
			this.awardId = awardId;
			this.txtPhone = txtAwardPhone; 
			this.dialog = dialog;
			this.competitionId = competitionId;
			this.message = message;
		}

		@Override
		public void onError(int requestId, int code, int errorCode, String msg) {
			// The loading dialog is dismissed on every error before the code is mapped to a toast.
			loadingDialog.dismiss();
			
			// 1004 restarts the game through the platform callback when one is registered; -10001
			// reports that the claim was already submitted; every other code shows the generic
			// upload failure text.
			if(1004 == errorCode) {
				Toast.makeText(context, ResourceUtil.getStringId(context, "dk_session_invalid"), Toast.LENGTH_LONG).show();
				RestartGameCallback restartCallback = DKPlatform2.
						getInstance().getRestartGameCallback();
				if(null != restartCallback) {
					restartCallback.onRestart();
				}
			} else if( -10001 == errorCode) {
				Toast.makeText(context, "你的领奖申请已提交，请不要重复操作", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, ResourceUtil.getStringId(context, "dk_upload_award_mobile_failure"), Toast.LENGTH_SHORT).show();
			}		
		}

		@Override
		public void onSuccess(int requestId, BaseResponse response) {
			// Loading is dismissed on any code, but only 0 records the claim, so on any other code
			// the award dialog stays open for another try.
			loadingDialog.dismiss();
			
			//领奖申请成功
			if(response.getErrorCode() == 0){
				//修改SharePreference中Flag标记,奖品flag修改为领奖申请通过
				PreferenceStore.getInstance(context).putInt("flagAward", 2);
				//待领取奖品个数设置为0			
				UserProfile.getInstance().setAwardFlag(0);
				// Saves the profile so the award flag just set to 0 is kept along with the
				// flagAward preference.
				UserProfile.getInstance().saveProfile();
				
				Toast.makeText(context, ResourceUtil.getStringId(context, "dk_upload_award_mobile_success"), Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				
				//发送信息
				if(message != null){
					// sendToTarget delivers the caller's Message to its Handler, which is how the
					// caller learns the claim succeeded.
					message.sendToTarget();
				}
			}
		}

		@Override
		public void onClick(View v) {
			if (ClickGuard.getInstance().isRapidTap()) {
				return;
			}
			
			UserProfile profile = UserProfile.getInstance();
			String awardMobile = txtPhone.getText().toString();
			// Checks run in this order: empty, then not exactly 11 characters or not starting with
			// 1. For example, 13800138000 passes, while 2380013800 fails on length.
			if(awardMobile == null || "".equals(awardMobile)) {
				Toast.makeText(context, ResourceUtil.getStringId(context, "dk_please_input_phone_num_1"), Toast.LENGTH_SHORT).show(); 
				return ;
			} else if(awardMobile.length() != 11 || !awardMobile.startsWith("1")) {
				Toast.makeText(context, ResourceUtil.getStringId(context, "dk_phone_edit_wrong"), Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The network is checked only after the number is valid, so an invalid number never
			// reaches this check.
			if(!NetworkInfo2.isConnected()){
				Toast.makeText(context,
						ResourceUtil.getStringId(context, "dk_payment_yeepay_net_error"), 
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The loading dialog is shown before the request and dismissed in onSuccess or
			// onError.
			loadingDialog.show();
			CompeteApi api = CompeteApi.getInstance();
			api.submitScore(competitionId, awardId, awardMobile, 1, this);		
		}
		
	}
}
