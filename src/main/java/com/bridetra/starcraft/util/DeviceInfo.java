/*
 * Collects device, display, telephony and package facts through static helpers. Display metrics
 * feed dp/px conversion and screen size, TelephonyManager supplies SIM state, IMEI, IMSI and line
 * number, and PackageManager supplies the app's version. A numeric operator code maps to a carrier
 * enum. Every method fetches its own service on each call, except getImei, which keeps the
 * TelephonyManager from its first call in a static field. No call order is needed; absent
 * telephony values come back as empty strings, except in getPhoneNumber, which passes a null
 * through.
 */
package com.bridetra.starcraft.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/** 
  * 获取与设备相关的信息(手机卡：</br>运营商，状态，手机号，IMEI，IMSI等)，屏幕分辨率，app版本号等. <br/>
  */
public class DeviceInfo {
    /**
     * Filled lazily by getImei from the first Context it receives and reused after that; later
     * contexts are ignored for this lookup, and no other method reads it.
     */
    private static TelephonyManager telephonyManager ;
    
    /**
     * 运营商
     */
    public static enum CarrierType {
        ChinaMobile, // 中国移动
        ChinaUnicom, // 中国联通
        ChinaTelcom, // 中国电信
        /**
         * Returned by getCarrier when the last two digits match none of the listed codes.
         */
        UNKNOWN,
        /**
         * getCarrier never returns this value.
         */
        OTHER
    }
    
    
    /**
     * 将dp值转换为px值
     * @param context
     * @param spValue
     * @return
     */
    public static int dp2px(Context context, float spValue) {
	    final float scale = context.getResources().getDisplayMetrics().density;  
	    // Adding 0.5 before the int cast rounds to nearest, e.g. 3dp at density 1.5 gives 4.5 +
	    // 0.5 = 5px; negative input truncates toward zero, so -3dp gives -4px.
	    return (int) (spValue * scale + 0.5f);
    }
    
    /**
     * 根据编号末尾得到运营商.
     * 仅限中国大陆使用
     * @param carrierType
     * @return
     */
    public static synchronized CarrierType getCarrier(int carrierType) {
    	// Only the last two decimal digits decide the result: 46000 gives ChinaMobile, 46001
    	// ChinaUnicom, 46003 ChinaTelcom and 46011 UNKNOWN; leading zeros are lost in the int, so
    	// 0 becomes "0" and maps to UNKNOWN.
    	String carrier = String.valueOf(carrierType);
        if (carrier.endsWith("00") ||  carrier.endsWith("02") ||  carrier.endsWith("07")) return CarrierType.ChinaMobile;// 中国移动
        if (carrier.endsWith("01")) return CarrierType.ChinaUnicom; // 中国联通
        if (carrier.endsWith("03")) return CarrierType.ChinaTelcom;  // 中国电信
        
        return CarrierType.UNKNOWN;   
    }
    
    /**
     * 得到SDK版本号.
     * @return
     */
    public static String getSdkVersion() {
        // A fixed literal, independent of the installed package's versionName or versionCode.
        return "1.0.0";
    }
    
    /**
     * 获取设备屏幕尺寸(像素)
     * @param context
     * @return
     */
    public static String getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
        DisplayMetrics dm = new DisplayMetrics();  
        wm.getDefaultDisplay().getMetrics(dm);
        // Width and height as getMetrics reports them for the default display, joined by an
        // underscore, e.g. "1080_1920".
        return new StringBuilder().append(dm.widthPixels).append("_").append(dm.heightPixels).toString();
    }
    
    
    
	/**
	 * 根据Context.WINDOW_SERVICE获取设备屏幕的宽度(像素)。
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
        DisplayMetrics dm = new DisplayMetrics();  
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
	}
		

	/** 
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
	 * @param context
	 * @param pxValue
	 * @return
	 */
	public static int px2dp(Context context, float pxValue) {  
	    final float scale = context.getResources().getDisplayMetrics().density;  
	    // Inverse of dp2px with the same rounding step, e.g. 45px at density 3.0 gives 15 + 0.5,
	    // cast to 15dp.
	    return (int) (pxValue / scale + 0.5f);
	}
	
	/**
	 * 根据WindowManager获取设备屏幕的高度(像素)。
	 * @param context
	 * @return
	 */
	public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels ;
	}
    
    
    /**
     * 返回SIM卡是否可用。<br/>
     * <p> int SIM_STATE_ABSENT             int value：1
     * <p> Indicates that there is no SIM card in the device
     * <p>int SIM_STATE_UNKNOWN          int value：0
     * @param context
     * @return
     */
    public static boolean isSimReady(Context context) {
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	int ret = telMgr.getSimState() ; 
        // Only states 0 (unknown) and 1 (absent) count as not ready; any other state returns true,
        // including one where the SIM still needs a PIN.
        if((0 == ret) || (1 == ret))
        	return false;
        else 
            return true ;
    }
    
    /**
     * 获取IMEI
     * @param context
     * @return
     */
 	public static String getImei(final Context context) {
 	    if (telephonyManager == null) {
 		    telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                }
 		String id = telephonyManager.getDeviceId();
 		// A null id becomes the empty string; an empty id is returned unchanged.
 		return (id != null && id.length() > 0) ? id : "";
 	}

 	/**
      * return imsi
      * @param context
      * @return
      */
 	public static String getImsi(Context context) {
 	    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
 	    String mImsi = tm.getSubscriberId();
 	    // Fetches a fresh TelephonyManager on each call and turns a null subscriber id into the
 	    // empty string.
 	    return mImsi==null ? "" : mImsi;
 	}
     
     /**
      * 获取app版本号描述
      * 
      * @param context
      * @return
      */
     public static String getVersionName(Context context) {
         PackageManager pm = context.getPackageManager();
         PackageInfo ai = null;
         try {
             ai = pm.getPackageInfo(context.getPackageName(), 0);
         } catch (NameNotFoundException e) {
             e.printStackTrace();
         }
         String  verName = (ai != null) ? ai.versionName : "";
         // When versionName is null or empty, the versionCode is returned as text, e.g.
         // versionCode 12 gives "12"; a missing package was only logged above.
         if(verName == null || "".equals(verName)){
        	 return ai.versionCode+"";
         }
         return verName ;
     }
     /**
      * 获取app版本号
      * @param context
      * @return
      */
    public static String getVersionCode(Context context) {
        
    	PackageManager pm = context.getPackageManager();
        PackageInfo ai = null;
        try {
            ai = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        // For a found package this is the decimal versionCode, e.g. "7", which is never empty, so
        // it is returned directly.
        String  verCode = (ai != null) ? ai.versionCode+"" : "";
        if(verCode == null || "".equals(verCode)){
       	 return ai.versionName;
        }
        return verCode ;
    }
    
    	//  拿到手机的手机号码
    public static String getPhoneNumber(Context context){
    	String phoneNumber = null;
    	TelephonyManager tm  = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    	// Unlike getImsi, the line number is returned exactly as the platform gives it, null
    	// included.
    	phoneNumber = tm.getLine1Number();
    	return phoneNumber;
    }
    /**
     * 读取设备id,但始终返回空字符串
     * @param context
     * @return
     */
    public static String getDeviceIdOrEmpty(Context context){
    	TelephonyManager tm  = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        StringBuffer deviceidsb = new StringBuffer() ;
        deviceidsb.append(tm.getDeviceId());
        return  "" ;
    }
 }
