/*
 * Collects unrelated static helpers: date and time strings built with SimpleDateFormat, package
 * and service queries, file downloads and string encoding. downloadFile picks the system
 * DownloadManager when external storage is mounted and the API level is 9 or higher; otherwise it
 * opens the URL in the browser. downloadWithManager records each queued download in
 * PreferenceStore under both its ID and its file name, and getDownloadStatus looks a download up
 * by that ID. The encode and decode helpers only forward to the shared CryptoHelper instance. The
 * date helpers use the default time zone.
 */
package com.bridetra.starcraft.util;

import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;

import com.bridetra.starcraft.crypto.CryptoHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MiscUtils {

    /**
     * @return 返回下载的状态，查询不到时返回-1
     */
    public static int getDownloadStatus(Context context, long downloadId) {
        // Closes the cursor before returning. -1 covers both a null cursor and a query with no
        // matching row; otherwise the result is a DownloadManager status constant.
        DownloadManager dm = (DownloadManager) context
            .getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId); 

        Cursor c = dm.query(query);
        if (c != null) {
            int status = -1;
             if (c.moveToFirst()) {                         
                status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
            c.close();
            return status;
        }

        return -1;
    }

    /**
     * 将以byte为单位的文件大小转换为以MB为单位的数字。1MB = 1024KB，1KB = 1024B。
     * @param bytesCnt 文件大小。
     * @return 以MB为单位的文件大小。
     */
    public static long bytesToMb (long bytesCnt) {
        final long KBCNT = 1024;
        
        // Integer division truncates at each step: 1,572,864 bytes gives 1536 KB and then 1 MB,
        // not 1.5.
        return bytesCnt / KBCNT / KBCNT;
    }
    
    /**
     * @return 当前的时间(精确到秒)，如“2012-02-05_12:15:25”
     */
    public static String getCurrentDateTime() {
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        // Puts an underscore between the date and the time, in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
        
        String result = format.format(date);
        return result;
    }

    /**
     * Get application name
     * 
     * @param context
     *            context
     * @return ApplicationName
     */
    public static String getAppName(Context context) {
        PackageManager pm = null;
        ApplicationInfo info = null;
        try {
            pm = context.getPackageManager();
            info = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return pm.getApplicationLabel(info).toString();
    }

    /**
     * 将以毫秒为单位的数字转为yyyyMMdd格式的字符串。 如“1325405519680” -> “20120101”。
     * 
     * @param dateInMillSecond
     *            以毫秒为单位的日期。
     * @return yyyyMMdd格式的日期字符串。
     */
    public static String formatDateFromMillis(String dateInMillSecond) {
        // The string is parsed as a long, so non-numeric input throws NumberFormatException. The
        // date is taken in the default time zone.
        Date dt = new Date(Long.valueOf(dateInMillSecond));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String result = sdf.format(dt);

        return result;
    }

    /**优先采用系统下载服务，如果不支持下载服务，则直接调用手机默认浏览器。
     * @param context 
     * @param fileName 文件名
     * @param downloadUrl 文件下载的URL。
     */
    public static void downloadFile(Context context, String fileName, String title, String downloadUrl) {
        // DownloadManager needs API 9 and saves into external storage, so if either condition is
        // missing the URL goes to the browser.
        if (!isExternalStorageMounted() || getSdkVersion() < 9) {
            openUrlInBrowser(context, downloadUrl);
        }
        else {
            downloadWithManager(context, fileName, title, downloadUrl);
        }
    }

    /**判断后台服务是否运行。
     * @return
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        boolean serviceStarted = false;
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceInfos =
                (ArrayList<ActivityManager.RunningServiceInfo>) activityManager.getRunningServices(30);
        for (int i = 0; i < serviceInfos.size(); i++) {
            if (serviceInfos.get(i).service.getClassName().toString().equals(serviceName)) {
                serviceStarted = true;
                break;
            }
        }
        return serviceStarted;
    }

    /**判断手机安装的应用的版本号是否不低于指定的版本号。
     * @param versionCode 指定的版本号。
     * @return
     */
    public static boolean isAppVersionAtLeast(Context ctx, String packageName, int versionCode) {
        PackageInfo info = null;
        boolean result = false;
        try {
            info = ctx.getPackageManager()
                    .getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            info = null;
        }

        // A package that is not installed gives false, as does one whose versionCode is lower; an
        // equal versionCode counts as at least.
        if (info != null && info.versionCode >= versionCode) {
            result = true;
        }

        return result;
    }

    /**@param ctx 上下文。
     * @return 获取当前最新网络定位的地理坐标。
     */
    public static Location getLastKnownLocation2(Context ctx) {
        Location result = null;
        // Returns null when NetworkUtil reports no network. Otherwise it returns the network
        // provider's cached fix, which may itself be null.
        if(NetworkUtil.isNetworkAvailable(ctx)){
            LocationManager mLocationManager = (LocationManager)ctx.getSystemService(Context.LOCATION_SERVICE);
            result = mLocationManager
               .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return result;
    }

    /**
     * @return 当前的日期，如“20120205”
     */
    public static String getCurrentDateCompact() {
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String currentTime = format.format(date);
        return currentTime;
    }

    public static String decodeString(String ciphertext) {
        return CryptoHelper.getInstance().decode(ciphertext);
    }
    
    /**
     * 直接调用手机默认浏览器下载文件。
     * @param downloadUrl
     */
    public static void openUrlInBrowser(Context context, String downloadUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // An activity started from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(downloadUrl));
        context.startActivity(intent);
    }
    
    public static void downloadWithManager(Context context, String fileName, String title, String downloadUrl) {
        try {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(downloadUrl);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // Allows both mobile and Wi-Fi, and shows the download in the notification area and in
            // the Downloads UI.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setShowRunningNotification(true);
            request.setVisibleInDownloadsUi(true);
            if (title != null) {
                request.setTitle(title);
            }
            request.setDestinationInExternalPublicDir("", fileName);
            long downloadId = downloadManager.enqueue(request);
            // Storing the mapping both ways lets later code find a file name from a download ID,
            // or a download ID from a file name.
            PreferenceStore.getInstance(context).putString(String.valueOf(downloadId), fileName);
            PreferenceStore.getInstance(context).putLong(fileName, downloadId);
        } catch (Exception e) {
            // Any failure while building or queuing the request, including a missing service,
            // falls back to opening the URL in the browser.
            e.printStackTrace();
            MiscUtils.openUrlInBrowser(context, downloadUrl);
        }
    }

    /**
     * @return 返回当前日期，格式为 2013/01/04
     */
    public static String getCurrentDateSlash() {
        Date current = new Date(System.currentTimeMillis());
        String myFmt = "yyyy/MM/dd"; //yyyy-MM-dd HH:mm等格式
        SimpleDateFormat df = new SimpleDateFormat(myFmt);
        return df.format(current);
    }

    public static String encodeString(String plaintext) {
        return CryptoHelper.getInstance().encode(new String(plaintext));
    }

    /**
     * @return 当前的时间，如“11:29:01”
     */
    public static String getCurrentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        Date today = new Date(System.currentTimeMillis());
        // Using DateFormat format method we can create a string
        // representation of a date with the defined format.
        String reportDate = formatter.format(today);
        return reportDate;
    }

    /**
     * @return 根据指定了格式的日期字符串，返回当前时间的格式化日期串，如采用“yyyy/MM/dd”格式输出“2013/04/07”
     */
    public static String formatCurrentTime(String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        Date today = new Date(System.currentTimeMillis());
        // Using DateFormat format method we can create a string
        // representation of a date with the defined format.
        String reportDate = formatter.format(today);
        return reportDate;
    }

    /**
     * @return 手机当前的系统SDK版本号。
     */
    public static int getSdkVersion() {
        int sdkVersion = 0;
        try {
            // Parses the string form of the API level. If it is not a number the result is 0,
            // which downloadFile treats as below 9 and sends to the browser.
            sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
        }
        catch (NumberFormatException e) {
        }
        return sdkVersion;
    }

    /**
     * 判断是否支持SD卡。
     */
    public static boolean isExternalStorageMounted() {
        // Only the fully mounted, writable state counts; read-only media returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

}
