/*
 * Shows the signed-in user's profile screen with avatar, nickname, gender and bound phone, and
 * lets the user change the avatar and nickname. When offline, onCreate hides the profile sections
 * and shows a no-network image; otherwise initViews fills the views from the UserProfile
 * singleton. An avatar change starts from a dialog whose buttons go to PhotoPickListener and
 * CameraCaptureListener. onActivityResult passes the gallery or camera image to cropImage, and
 * passes the crop result to saveCroppedAvatar, which writes the file, shows it and starts a
 * background upload. A nickname edit is sent only in onDestroy, and only when the text differs
 * from the stored nickname.
 */
package com.bridetra.starcraft.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.starcraft.DKZBSPlatform;
import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.net.RequestManager;
import com.bridetra.starcraft.util.CompeteApi;
import com.bridetra.starcraft.util.DeviceInfo2;
import com.bridetra.starcraft.util.HashUtils;
import com.bridetra.starcraft.util.ImageHelper;
import com.bridetra.starcraft.util.NetworkUtil;
import com.bridetra.starcraft.util.ResourceUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, and onClick tells the views apart by reference.
 */
public class PersonActivity extends DKBaseActivity implements
		View.OnClickListener {

	private RadioGroup sexRadioGroup;
	private TextView nicknameText;
	private TextView phoneNumText;
	private TextView bindPhoneText;
	private Button editNicknameButton;
	private Button editPhoneButton;
	private ImageView profileImage;
	private Button backButton;
	private RelativeLayout bindPhoneLayout;
	/**
	 * Package-private, and read again in onDestroy; it stays null when the screen opened offline,
	 * because initViews is then skipped.
	 */
	EditText nicknameInput;
	/**
	 * Shared by every instance of this class: onCreate sets it to true and onDestroy clears it,
	 * and an onCreate that finds it already true calls finish.
	 */
	private static volatile boolean sCreated = false;
	

	/**
	 * Also compared with resultCode in the capture case, where 0 is the value of
	 * Activity.RESULT_CANCELED.
	 */
	public static final int REQUEST_NONE = 0;

	/** 用来标识请求照相功能的activity */
	private static final int REQUEST_CAPTURE_IMAGE = 2;

	/** 用来标识请求gallery的activity */
	private static final int REQUEST_PICK_IMAGE = 1;

	/** 用来标识请求裁剪图片后的activity */
	private static final int REQUEST_CROP_IMAGE = 3;

	// 头像名称
	private static final String PROFILE_IMAGE_NAME = "ProfileImage.jpg";
	/**
	 * button1 is drawn as selected when gender is 1, and button2 when gender is 0.
	 */
	RadioButton sexButton1;
	RadioButton sexButton2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 已经有一个本页面打开时，关闭重复打开的页面
		if(sCreated)
		{
			finish();
		}
		sCreated = true;
		// Layout and view ids are looked up by name through ResourceUtil, so each name used here
		// must exist in the app's resources.
		setContentView(ResourceUtil.getLayoutId(activity, "dk_person"));

		backButton = (Button) findViewById(ResourceUtil.getViewId(activity, "person_back"));
		backButton.setOnClickListener(this);

		bindPhoneLayout = (RelativeLayout) findViewById(ResourceUtil.getViewId(activity, "bindRelative"));

		boolean networkAvailable = NetworkUtil.isNetworkAvailable(activity);

		// Offline, initViews is never called, so every view field it sets stays null for the life
		// of this instance.
		if (!networkAvailable) {
			RelativeLayout infolayout = (RelativeLayout) findViewById(ResourceUtil.getViewId(activity, "infoRelative"));
			RelativeLayout sexlayout = (RelativeLayout) findViewById(ResourceUtil.getViewId(activity, "sexRelative"));
			RelativeLayout nicknamelayout = (RelativeLayout) findViewById(ResourceUtil.getViewId(activity, "nicknameRelative"));
			bindPhoneLayout.setVisibility(View.INVISIBLE);
			infolayout.setVisibility(View.INVISIBLE);
			sexlayout.setVisibility(View.INVISIBLE);
			nicknamelayout.setVisibility(View.INVISIBLE);
			ImageView nonetView = (ImageView) findViewById(ResourceUtil.getViewId(activity, "noNetwork"));
			nonetView.setVisibility(View.VISIBLE);
		} else {
			initViews();
		}
	}

	/**
	 * Binds the views and fills them from UserProfile; the click listeners are only registered
	 * here, so an offline screen has no editable controls.
	 */
	public void initViews() {
		editNicknameButton = (Button) findViewById(ResourceUtil.getViewId(activity, "editNickname"));
		editPhoneButton = (Button) findViewById(ResourceUtil.getViewId(activity, "editPhone"));
		sexRadioGroup = (RadioGroup) findViewById(ResourceUtil.getViewId(activity, "sexRadioGroup"));
		sexButton1 = (RadioButton) findViewById(ResourceUtil.getViewId(activity, "button1"));
		sexButton2 = (RadioButton) findViewById(ResourceUtil.getViewId(activity, "button2"));
		profileImage = (ImageView) findViewById(ResourceUtil.getViewId(activity, "dk_person_image"));
		nicknameText = (TextView) findViewById(ResourceUtil.getViewId(activity, "dk_person_nickname"));
		phoneNumText = (TextView) findViewById(ResourceUtil.getViewId(activity, "phoneNum"));
		bindPhoneText = (TextView) findViewById(ResourceUtil.getViewId(activity, "bindphonetext"));
		nicknameInput = (EditText) findViewById(ResourceUtil.getViewId(activity, "nickname"));

		nicknameInput.setText(UserProfile.getInstance().getNickName());
		// The nickname field stays read-only until the edit button turns focus back on.
		nicknameInput.setFocusable(false);
		nicknameInput.setFocusableInTouchMode(false);

		String deviceId = DeviceInfo2.getDeviceId2(DKZBSPlatform.getInstance().getApplicationContext());
		// This label shows the device id from DeviceInfo2, not the nickname.
		nicknameText.setText(deviceId);

		Log.d("phoneNum", "phoneNum=" + UserProfile.getInstance().getPhoneNumber());

		ImageHelper.displayAvatar(UserProfile.getInstance().getUserHead(), profileImage, true);
		editNicknameButton.setOnClickListener(this);
		editPhoneButton.setOnClickListener(this);
		profileImage.setOnClickListener(this);

		// Gender 1 marks button1, 0 marks button2, and 2 marks neither; any other value leaves the
		// layout's default drawables in place.
		if (UserProfile.getInstance().getGender() == 1) {
			sexButton1.setButtonDrawable(ResourceUtil.getDrawableId(activity, "dk_radiobutton_yes"));
			sexButton2.setButtonDrawable(ResourceUtil.getDrawableId(activity, "dk_radiobutton_no"));
		} else if (UserProfile.getInstance().getGender() == 0) {
			sexButton2.setButtonDrawable(ResourceUtil.getDrawableId(activity, "dk_radiobutton_yes"));
			sexButton1.setButtonDrawable(ResourceUtil.getDrawableId(activity, "dk_radiobutton_no"));
		} else if (UserProfile.getInstance().getGender() == 2) {
			sexButton2.setButtonDrawable(ResourceUtil.getDrawableId(activity, "dk_radiobutton_no"));
			sexButton1.setButtonDrawable(ResourceUtil.getDrawableId(activity, "dk_radiobutton_no"));
		}

		sexRadioGroup.setOnCheckedChangeListener(new SexChangeListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_NONE:
			break;
		// Gallery result: a null intent restarts this activity instead of cropping.
		case REQUEST_PICK_IMAGE:
			if (data != null) {
				cropImage(data.getData());
			}
			else
			{
				// 这里需要重新起一个本activity
				startActivityByClass(PersonActivity.class);
			}

			break;
		case REQUEST_CAPTURE_IMAGE:
			// A cancelled capture, or no photo at ExternalStorage/ProfileImage.jpg, restarts this
			// activity; otherwise that file is sent to the cropper.
			if (resultCode == REQUEST_NONE) {
				// 这里需要重新起一个本activity
				startActivityByClass(PersonActivity.class);
				return;
			}

			File profileImageFile = new File(Environment.getExternalStorageDirectory() + "/"
					+ PROFILE_IMAGE_NAME);

			
			Log.d("aaaaaaa", Environment.getExternalStorageDirectory() + "/"
					+ PROFILE_IMAGE_NAME);
			if (!profileImageFile.exists()) {
				// 这里需要重新起一个本activity
				startActivityByClass(PersonActivity.class);
				return;
			}

			Uri imageUri = Uri.fromFile(profileImageFile);
			// 进行图片裁剪操作
			cropImage(imageUri);
			break;

		case REQUEST_CROP_IMAGE:
			// A FileNotFoundException from writing profile.jpg is only printed, so the avatar is
			// then neither shown nor uploaded.
			if (data != null) {
				try {
					saveCroppedAvatar(data);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Reads the cropped bitmap from the "data" extra, which is filled because cropImage asks for
	 * return-data; with no extras or no bitmap it does nothing.
	 */
	private void saveCroppedAvatar(Intent picData) throws FileNotFoundException {
		Bundle extras = picData.getExtras();
		if (extras != null) {
			File avatarFile = new File(Environment.getExternalStorageDirectory(), "profile.jpg");
			Bitmap photo = extras.getParcelable("data");
			if (photo != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Writes the crop as a quality-100 JPEG to profile.jpg at the root of external
				// storage.
				photo.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(avatarFile));

				ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
				
				
				ByteArrayOutputStream baos2 = new ByteArrayOutputStream();

				photo.compress(Bitmap.CompressFormat.PNG, 100, baos2);
				
				File path = Environment.getExternalStorageDirectory();
				Log.d("path", path.getPath());
				
				// Offline, the user gets a toast and the avatar stays unchanged. Online, the
				// upload runs on a new thread with the storage root, and the image view shows the
				// new photo at once, without waiting for the upload.
				if (!NetworkUtil.isNetworkAvailable(activity)) {
					Toast.makeText(activity, "修改头像失败！当前无网络，请检查网络连接！", Toast.LENGTH_SHORT).show();
				} else {
					ProfileUploadRunnable uploadRunnable = new ProfileUploadRunnable(this, path);
					new Thread(uploadRunnable).start();
					profileImage.setImageBitmap(photo);
				}
			}
		}

	}

	// 当前时间字符串
	public static String currentTimestamp() {
		// Yields 14 digits, from year down to second, in local time, so strings of this form sort
		// in time order.
		Date d = new Date();
		SimpleDateFormat sd = new SimpleDateFormat("yyyyMMddHHmmss");
		return sd.format(d);
	}

	/**
	 * Makes a blocking HTTP call, so it must not run on the main thread. It posts a multipart form
	 * with the file at path as "userfile", plus "sign", "time" and "path". The "info" string in
	 * the JSON reply goes to CompeteApi.fetchAltOne and is also returned. The result is "" when
	 * there is no body or when parsing fails.
	 */
	public String uploadAvatar(String path, String actionUrl) throws IOException, JSONException {
		
		String info = "";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
			HttpPost httpPost = new HttpPost(RequestManager.resolve(actionUrl));
			File image = new File(path);
			MultipartEntity multipartContent = new MultipartEntity();

			FileBody fileBody = new FileBody(image, "image/jpg");
            
			// One millisecond tick is used both as the "time" part and inside the signature, so
			// the two always match.
			String tick = String.valueOf(System.currentTimeMillis());
			StringBody timestamp = new StringBody(tick);
            
			StringBody palcedir = new StringBody(path);
            
			String tokenStr = "/storage/sdcard0/profile.jpg";
			// The MD5 is taken over the fixed path string, the key text and the tick, in that
			// order; the path argument is not part of it.
			String token = HashUtils.md5(tokenStr + "YOUR_APP_KEY" + tick);
			StringBody tokenBody = new StringBody(token);
			Log.d("sign", token);
			Log.d("time", tick);
			Log.d("path", path);
			multipartContent.addPart("userfile", fileBody);
			multipartContent.addPart("sign", tokenBody);
			multipartContent.addPart("time", timestamp);
            multipartContent.addPart("path", palcedir);
			httpPost.setEntity(multipartContent);
			System.out.println("executing request " + httpPost.getRequestLine());
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity resEntity = response.getEntity();

			System.out.println(response.getStatusLine());
			// 解析服务器返回的响应内容
			if (resEntity != null) {
				String json = EntityUtils.toString(resEntity, "utf-8");
				try {
					JSONObject obj = new JSONObject(json);
					// If "info" is missing or is not a String, the exception is caught below and
					// info stays "".
					info = (String) obj.get("info");
					CompeteApi.getInstance().fetchAltOne(info, new AvatarUploadCallback(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (resEntity != null) {
				resEntity.consumeContent();
			}
			httpClient.getConnectionManager().shutdown();

		} catch (Throwable e) {
			// Any Throwable is thrown again unchanged through rethrow, so callers see the original
			// IOException, JSONException or runtime error, not a wrapper.
			throw rethrow(e);
		}
		return info;
	}

	/**
	 * Asks the system crop activity for a square (1:1) crop scaled to 320x320 and returned inline
	 * as a bitmap; the result comes back under REQUEST_CROP_IMAGE.
	 */
	public void cropImage(Uri uri) {

		// 裁剪图片
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320); // 输出图片大小
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CROP_IMAGE);
	}

	@Override
	public void onClick(View v) {
		if (v == editPhoneButton) {
			startActivityByClass(BindPhoneActivity.class);
		} else if(v == backButton){
			finish();
		} else if (v == editNicknameButton) {
			// Makes the field editable and puts the cursor after the last character; the change is
			// only sent when the activity is destroyed.
			nicknameInput.setFocusableInTouchMode(true);
			nicknameInput.setFocusable(true);
			nicknameInput.setSelection(nicknameInput.getText().length());
			boolean networkAvailable = NetworkUtil.isNetworkAvailable(activity);
			if (networkAvailable) {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
				// The soft keyboard is toggled only when online; offline, the field is still
				// editable but a toast warns the user.
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
			else
			{
				Toast.makeText(activity, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
			}
		} else if (v == profileImage) {
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(ResourceUtil.getLayoutId(activity, "dk_personimage_dialog"), null);
			// The dialog is passed to both button listeners.
			final Dialog dialog = new Dialog(activity, ResourceUtil.getStyleId(activity, "MyDialog"));
			dialog.setContentView(layout);
			dialog.show();
			Button photoes = (Button) layout.findViewById(ResourceUtil.getViewId(activity, "photoes"));
			Button take_photo = (Button) layout.findViewById(ResourceUtil.getViewId(activity, "take_photo"));
			photoes.setOnClickListener(new PhotoPickListener(this, dialog));
			take_photo.setOnClickListener(new CameraCaptureListener(this, dialog));

		} else if (v == bindPhoneLayout) {
			startActivityByClass(BindPhoneActivity.class);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the flag so that a later launch is not finished as a duplicate.
		sCreated = false;
		boolean networkAvailable = NetworkUtil.isNetworkAvailable(activity);

		if (networkAvailable) {
			// 如果已经从旧nickname修改改为新有内容的nickname
			if(nicknameInput != null && !nicknameInput.getText().toString().equals(UserProfile.getInstance().getNickName()))
			{
				CompeteApi.getInstance().fetchExtraOne(nicknameInput.getText().toString(),
						new NicknameResultCallback(this));
			}
		} else {
			Toast.makeText(activity, "网络服务异常，请检查网络连接", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		// The phone number is read from UserProfile on every resume, not only when the screen is
		// created.
		super.onResume();

		boolean networkAvailable = NetworkUtil.isNetworkAvailable(activity);

		// 无网络打开时控件未初始化
		if (networkAvailable && phoneNumText != null) {
			phoneNumText.setText(UserProfile.getInstance().getPhoneNumber());

			// Any bound number sets the label and hides the edit button; an empty one makes the
			// whole row open BindPhoneActivity.
			if (!phoneNumText.getText().toString().equals("")) {
				bindPhoneText.setText("已绑定手机号");
				editPhoneButton.setVisibility(View.INVISIBLE);
			} else {
				bindPhoneLayout.setOnClickListener(this);
			}
		}
	}

	// 不声明受检异常，原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Because of type erasure the cast is unchecked and does nothing at runtime, so the
		// original throwable is thrown as is. The RuntimeException return type only lets callers
		// write "throw rethrow(e)"; nothing is ever returned.
		throw (T) thrown;
	}
}
