/*
 * Gathers device, network, locale and storage facts from Android system services and Build
 * constants through independent static queries. Several methods check Build.VERSION.SDK_INT to
 * choose an older or a newer platform API, as the clipboard, screen size and free-space helpers
 * do. The subscriber and device ID lookups fill with zeros to at least 15 characters, so callers
 * get a string of that length. Many lookups catch exceptions and return -1, null or a zero-filled
 * string instead of throwing.
 */
package com.bridetra.starcraft.util;

import android.content.ClipData;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo2 {
    /**
     * Returns usable bytes on the volume that holds file, or -1 if the query throws. API 9 and
     * later use File.getUsableSpace, and older releases multiply the StatFs block size by the
     * available block count.
     */
    private static long getAvailableBytes(File file) {
        long result = -1;
        try {
            if (isAtLeastApi9()) {
                result = file.getUsableSpace();
            } else {
                @SuppressWarnings("deprecation")
                StatFs fs = new StatFs(file.getPath());
                @SuppressWarnings("deprecation")
                long avail = (long) fs.getBlockSize() * fs.getAvailableBlocks();
                result = avail;
            }
        } catch (Exception e) {
            // return -1
        }
        return result;
    }

    /**
     * 拷贝内容到剪贴板。
     * API 11（3.0）起使用 android.content.ClipboardManager
     * @param context 上下文。
     * @param string 拷贝到剪贴板的内容。
     */
    @SuppressWarnings("deprecation")
    public static void copyToClipboard(Context context, String string) {
        // Below API 11 only the older text clipboard exists, so the text is set on it directly.
        // From API 11 on, the text is wrapped as a plain-text ClipData labelled "text". A missing
        // clipboard service leaves the clipboard unchanged.
        if (Build.VERSION.SDK_INT < 11) {
            ClipboardManager mgr = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (mgr != null) {
                mgr.setText(string);
            }
        }
        else {
            android.content.ClipboardManager mgr =
                    (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (mgr != null) {
                mgr.setPrimaryClip(ClipData.newPlainText("text", string));
            }
        }
    }

    /**
     * @return 判断是否android 2.3+
     */
    public static boolean isAtLeastApi9() {
        return Build.VERSION.SDK_INT >= 9;
    }

    /**
     * @return 获取手机屏幕的尺寸。
     */
    @SuppressWarnings("deprecation")
    public static int[] getScreenSize(Context context) {
        // Element 0 holds the width and element 1 the height of the default display, in pixels.
        // API 13 and later read both through Display.getSize, and earlier releases use the
        // separate getters.
        int screenSize[] = new int[2];
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= 13) {
            Point p = new Point();
            wm.getDefaultDisplay().getSize(p);
            screenSize[0] = p.x;
            screenSize[1] = p.y;
        }
        else {
            Display display = wm.getDefaultDisplay();
            screenSize[0] = display.getWidth();
            screenSize[1] = display.getHeight();
        }

        return screenSize;
    }

    public static float getScaledDensity(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.scaledDensity;
    }

    /**
     * @return 外部存储下的剩余空间。
     */
    public static long getExternalStorageAvailableBytes() {
        long result = -1;
        try {
            // Passes the external storage root to getAvailableBytes, so -1 comes back both when
            // that query fails and when resolving the directory throws.
            result = getAvailableBytes(Environment.getExternalStorageDirectory().getAbsoluteFile());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @return 手机的品牌名称。
     */
    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    public static String getNetworkOperatorName(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

        if (tm != null) {
        	return tm.getNetworkOperatorName();
        } else {
        	return null;
        }
    }

    /**
     * @return 手机的型号。
     */
    public static String getModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获得手机里面的安装的sim卡序列号,没有安装sim卡序列号返回15个0
     */
    public static String getSubscriberId(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // A null subscriber ID becomes fifteen zeros after padding. Any exception, including one
        // from a null TelephonyManager, also yields fifteen zeros.
        StringBuffer sb_sub = new StringBuffer();
        try {
            String subscriberId = tm.getSubscriberId();
            sb_sub.append(subscriberId == null ? "" : subscriberId);
            while (sb_sub.length() < 15) {
                sb_sub.append("0");
            }
        } catch (Exception e) {
            sb_sub.append("000000000000000");
            e.printStackTrace();
        }
        return sb_sub.toString();
    }

    /**
     * 获取 IMEI，不足15位时补0；获取不到时返回值中的"null"替换为"0000"
     */
    public static String getDeviceId2(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        StringBuffer sb_dev = new StringBuffer();
        try {
            // StringBuffer.append turns a null ID into the text "null". The loop pads that with 11
            // zeros, and the final replace turns it into 15 zeros. A 14-digit ID gets one trailing
            // zero.
            sb_dev.append(tm.getDeviceId());
            while (sb_dev.length() < 15) {
                sb_dev.append("0");
            }
        } catch (Exception e) {
            // If the lookup throws, nothing was appended and the method returns an empty string.
            e.printStackTrace();
        }
        return sb_dev.toString().replace("null", "0000");
    }

    /**
     * @return 获取android id。获取不到时，直接返回IMEI。
     */
    public static String getAndroidId(Context ctx) {
        // Tries the secure settings entry first, then the system one. Only if both are null does
        // it fall back to the telephony device ID, which can itself be null.
        String string = null;
        try {
            string = Settings.Secure.getString(ctx.getContentResolver(), "android_id");
        } catch (Exception e) {
        }
        if (null == string) {
            try {
                string = Settings.System.getString(ctx.getContentResolver(), "android_id");
            } catch (Exception e) {
            }
        }

        if (null == string) {
            string = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        }
        return string;
    }

    /**
     * @return 获取 mac address
     */
    public static String getMacAddress2(Context ctx) {
        // Returns null when the Wi-Fi service or its connection info cannot be read.
        String macAddress = null;
        try {
            android.net.wifi.WifiManager wm = (android.net.wifi.WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            android.net.wifi.WifiInfo wi = wm.getConnectionInfo();
            macAddress = wi.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddress;
    }

    /**
     * @return 获取操作系统的版本号、修订号。
     */
    public static String getOsVersion(Context ctx) {
        // Joins the release name and the API level with an underscore, for example "4.4.2_19".
        return (android.os.Build.VERSION.RELEASE + "_" + android.os.Build.VERSION.SDK_INT);
    }

    /**
     * @return 获取当前时区，返回 time zone 的ID/名称 格式
     */
    public static String getTimeZoneName(Context ctx) {
        // The calendar is built for the configured locale but uses the default time zone. The
        // result is the zone ID, a slash, then the display name, so an ID such as "Asia/Shanghai"
        // yields two slashes.
        Calendar calendar = Calendar.getInstance(ctx.getResources().getConfiguration().locale);
        TimeZone tz = calendar.getTimeZone();
        if (null == tz) {
            tz = TimeZone.getDefault();
        }
        String timezoneOffset = tz.getID() + "/" + tz.getDisplayName();
        return timezoneOffset;
    }

    /**
     * @return 该机的当前时区相当于格林尼治时间的偏移量(小时)。均取整数。国内即 "8"。
     */
    public static int getTimeZoneOffsetHours(Context ctx) {
        Calendar calendar = Calendar.getInstance(ctx.getResources().getConfiguration().locale);
        TimeZone tz = calendar.getTimeZone();
        if (null == tz) {
            tz = TimeZone.getDefault();
        }
        String tId = tz.getID();
        // Uses the raw offset, which excludes daylight saving, and integer division truncates
        // toward zero. A +5:30 zone gives 19,800,000 ms and so 5, and a -3:30 zone gives -3.
        int hours = tz.getRawOffset()/3600000;
        return hours;
    }

    /**
     * @return 当前系统的预设语言，简体中文为"zh"
     */
    @SuppressWarnings("deprecation")
    public static String getLanguage(Context ctx) {
        // Only a null language code falls back, and the fallback is the default locale's display
        // language, a readable name rather than a code.
        String language = ctx.getResources().getConfiguration().locale.getLanguage();

        if (null == language) {
            language = Locale.getDefault().getDisplayLanguage();
        }
        return language;
    }

    /**
     * @return 获取Application的包名。
     */
    public static String getPackageName(Context ctx) {
        PackageInfo p = null;
        try {
            p = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return p.packageName;
    }

    /**
     * @return 当前网络是否可连接。
     */
    public static boolean isNetworkConnected(Context context) {
        return hasActiveConnection(context);
    }

    /**
     * 当前联网类型，返回 NetworkInfo 的类型值（如 1.wifi 0.mobile），没有网络时返回 null
     */
    public static Integer getActiveNetworkType(Context ctx) {
        // Yields the ConnectivityManager type constant of the active network. It returns null when
        // the service is missing or when nothing is connected or connecting.
        Integer result = null;
        final ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return result;
        }

        NetworkInfo ni = connMgr.getActiveNetworkInfo();
        if (ni != null && ni.isConnectedOrConnecting()) {
            result = ni.getType();
        }

        return result;
    }

    /**
     * @return 当前网络是否可连接。
     */
    private static boolean hasActiveConnection(Context ctx) {
        boolean isConnected = false;
        final ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = connMgr.getActiveNetworkInfo();
        if (ni != null && ni.isConnectedOrConnecting()) {
            NetworkInfo[] infoAll = connMgr.getAllNetworkInfo();
            isConnected = true;
        }
        return isConnected;
    }
}
