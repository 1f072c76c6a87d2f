/*
 * Keeps one shared pay configuration read from app resources. After getInstance, init must be
 * called with an activity before any getter is used. init loads six SMS fee string arrays and then
 * the channel and its list of pay types. The fee getters each take an index into these arrays.
 */
package com.brivotor.lib.pay2;

import android.app.Activity;

import com.brivotor.lib.types.Channel;
import com.brivotor.lib.types.PayType;
import com.brivotor.lib.util.CommUtils;
import com.brivotor.lib.util.StringCodec;
import com.brivotor.lib.util.StringUtils;

public class PayConfig {
	/**
	 * Created on the first getInstance call and returned by every call after that.
	 */
	private static PayConfig instance = null;
	
	/**
	 * Filled by loadSmsFees on each init and null before then, so the index getters need init
	 * first.
	 */
	private static String[] smsFeeRepeats = null;
	private static String[] smsFeeNames = null;
	private static String[] smsFeeTips = null;
	private static String[] smsFeeSuccessTips = null;
	private static String[] smsFeeMoneys = null;
	private static String[] smsFeeActivates = null;
	
	private Channel gameInfo;
	
	private Activity activity;
	
	private PayType[] payTypes;
	
	private void loadGameInfo()
	{
		// Channel data loads only once; a later init with another activity keeps the first channel
		// and pay types.
		if(gameInfo == null)
		{
			String s = activity.getString(CommUtils.getResString(activity.getPackageName(), "a5_game_info_for"));
			
			// The resource holds an encoded int, which Channel.parse turns into a channel whose
			// pay type decides the next branch.
			gameInfo = Channel.parse(StringUtils.decodeInt(s));
			
			// For MIX, the real types come from the a5_app_info_pay_types array, and each entry is
			// decoded by StringCodec before PayType.parse.
			if(gameInfo.getPayType() == PayType.MIX)
			{
				String[] a = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "a5_app_info_pay_types"));
				if(a != null)
				{
					int n = a.length;
					payTypes = new PayType[n];
					for(int i=0;i<n;i++)
					{
						String ss = StringCodec.decode(a[i]);
						payTypes[i] = PayType.parse(ss);
					}
				}
			}
			
			// Fallback when the channel is not MIX or its array was null: a one-entry list holding
			// the channel's own pay type, so getPayTypes does not return null after init.
			if(payTypes == null)
			{
				// With MIX, reaching this point means the array was null, so MIX itself becomes
				// the only entry and an error is logged.
				if(gameInfo.getPayType() == PayType.MIX)
				{
					android.util.Log.e("A5Lib", "a5_app_pay_type configuration error.");
				}
				
				payTypes = new PayType[1];
				payTypes[0] = gameInfo.getPayType();
			}
		}
	}
	
	public static PayConfig getInstance()
	{
		if(instance == null)
		{
			instance = new PayConfig();
		}
		
		return instance;
	}
	
	private void loadSmsFees()
	{
		// Each array is read by name, and the getters index into them directly, so an index past
		// an array's length throws ArrayIndexOutOfBoundsException.
		smsFeeRepeats = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "a5_sms_fee_repeats"));
		smsFeeNames = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "a5_sms_fee_names"));
		smsFeeMoneys = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "a5_sms_fee_moneys"));
		smsFeeTips = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "a5_sms_fee_tips"));
		smsFeeSuccessTips = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "a5_sms_fee_success_tips"));
		smsFeeActivates = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "a5_sms_fee_activates"));
	}
	
	private PayConfig()
	{
	}
	
	
	public boolean isSmsFeeActivated(int index)
	{
		// StringUtils.isEnabled reads the text flag at this index as a boolean.
		return StringUtils.isEnabled(smsFeeActivates[index]);
	}
	
	public void init(Activity act)
	{
		activity = act;
		// SMS fees load first and are reloaded on every init, while loadGameInfo keeps the channel
		// data from its first load.
		loadSmsFees();
		loadGameInfo();
	}
	
	public Channel getGameInfo()
	{
		return gameInfo;
	}
	
	public String getSmsFeeMoney(int index)
	{
		return smsFeeMoneys[index];
	}
	
	public boolean isSmsFeeRepeat(int index)
	{
		return StringUtils.isEnabled(smsFeeRepeats[index]);
	}
	
	public PayType[] getPayTypes()
	{
		return payTypes;
	}
	
	public String getSmsFeeName(int index)
	{
		return smsFeeNames[index];
	}
}
