/*
 * Handles a change in the two-button sex radio group. It swaps the yes and no drawables to mark
 * the checked button and stores the checked view id in preferences under "sex". It then maps the
 * choice to a gender value and saves it in UserProfile. When a network is available, it sends the
 * value with fetchByType, and SexUpdateCallback reports the result as a toast.
 */
package com.bridetra.starcraft.ui;

import android.widget.RadioGroup;
import android.widget.Toast;

import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.util.CompeteApi;
import com.bridetra.starcraft.util.NetworkUtil;
import com.bridetra.starcraft.util.PreferenceStore;
import com.bridetra.starcraft.util.ResourceUtil;

/**
 * 性别选择事件处理
 */
class SexChangeListener implements RadioGroup.OnCheckedChangeListener{
	final PersonActivity activity;

	SexChangeListener(PersonActivity person) {
		this.activity = person;
	}

	/**
	 * (non-Javadoc)
	 * @param group 性别选择的父容器
	 * @see android.widget.RadioGroup.OnCheckedChangeListener#onCheckedChanged(android.widget.RadioGroup, int)
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == activity.sexButton1.getId()) {
	activity.sexButton1.setButtonDrawable(ResourceUtil.getDrawableId(activity.activity, "dk_radiobutton_yes"));
	activity.sexButton2.setButtonDrawable(ResourceUtil.getDrawableId(activity.activity, "dk_radiobutton_no"));
	
		} else if (checkedId == activity.sexButton2.getId()) {
	activity.sexButton2.setButtonDrawable(ResourceUtil.getDrawableId(activity.activity, "dk_radiobutton_yes"));
	activity.sexButton1.setButtonDrawable(ResourceUtil.getDrawableId(activity.activity, "dk_radiobutton_no"));
		} else {
			activity.sexButton1.setButtonDrawable(ResourceUtil.getDrawableId(activity.activity, "dk_radiobutton_no"));
			activity.sexButton2.setButtonDrawable(ResourceUtil.getDrawableId(activity.activity, "dk_radiobutton_no"));
		}
		/**
		 *记录单选框的选中 
		 */
		PreferenceStore.getInstance(activity.activity).putInt("sex", checkedId);
		// Button 1 maps to 1, while button 2 and no selection both leave the value at 0.
		int value=0;
		if (checkedId ==	activity.sexButton1.getId()) {
			value = 1;
		}else if (checkedId == activity.sexButton2.getId()) {
			value = 0;
		}
		UserProfile profile = UserProfile.getInstance();
		profile.setGender(value);
		profile.saveProfile();

		// The profile is saved locally before the network check, so the change is kept even when
		// offline.
		if (NetworkUtil.isNetworkAvailable(activity.activity)) {
			CompeteApi.getInstance().fetchByType(value, new SexUpdateCallback(this));
		} else {
			Toast.makeText(activity.activity, "网络异常，请检查网络连接", 0).show();
		}
	}
}
