/*
 * Reads phone contacts into maps that hold one mobile number each, and sends a text message that
 * reports sending and delivery through broadcasts. getContacts groups phone rows by contact id and
 * keeps each contact's first number that, after whitespace removal, is 11 digits starting with 1,
 * bare or behind +86. It skips numbers an earlier contact already took and emits maps under
 * KEY_NAME, KEY_PHONE and KEY_IS_SEND. sendSms stands apart from the contact list and tags its
 * PendingIntents with the two action constants.
 */
package com.bridetra.starcraft.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsContactUtil {
    /**获取通讯录字段*/
    public static final String KEY_PHONE = "phone";
    /**
     * getContacts sets this key to VALUE_NO on every entry it creates.
     */
    public static final String KEY_IS_SEND = "isSend";
    public static final String KEY_NAME = "name";
    public static final String VALUE_YES = "yes";
    public static final String VALUE_NO = "no";
    /**
     * Receivers must register for these exact action strings, spelled as they stand, to get
     * sendSms results.
     */
    public static final String ACTION_SMS_SEND = "SMS_SEND_ACTIOIN";
    public static final String ACTION_SMS_DELIVERED = "SMS_DELIVERED_ACTION";
    /**
     * Passed as the service-center address, so SmsManager uses the default center.
     */
    public static final String NULL_VALUE = null ;

    /**
     *
     *
     * @Title: stripWhitespace
     * @Description: 根据正则表达式消除空白
     * @param @param str
     * @param @return 设定文件
     * @return String 返回类型
     */
    private static String stripWhitespace(String str) {
        if (null != str) {
            // 消除空白
            String regExp = "\\s*|\t|\r|\n";
            Pattern pat = Pattern.compile(regExp);
            Matcher mat = pat.matcher(str);
            // \s* also matches empty strings, which replaceAll removes as nothing, so the net
            // effect is deleting all whitespace, e.g. "123 4567 8901" becomes "12345678901";
            // hyphens stay, so "123-4567-8901" later fails the 11-digit test.
            return mat.replaceAll("");
        } else {
            return "";
        }

    }

    /**
     *
     *
     * @Title: getContacts
     * @Description: 获取联系人
     * @param @param activity
     * @param @return 设定文件
     * @return List<LinkedHashMap<String,String>> 返回类型
     */
    public static List<LinkedHashMap<String, String>> getContacts(
            Activity activity) {
        // Also returned from the catch path, so a failure yields whatever entries were added
        // before it, often none; a null cursor from query ends up there as an empty list.
        List<LinkedHashMap<String, String>> usersList = new ArrayList<LinkedHashMap<String, String>>();
        try {
            ContentResolver cr = activity.getContentResolver();
            String[] PHONES_PROJECTION = new String[] { Phone.CONTACT_ID,
                    Phone.DISPLAY_NAME, Phone.NUMBER };
            LinkedHashMap<String, ArrayList<String>> userMapsStr = new LinkedHashMap<String, ArrayList<String>>();
            // Sorted by display name with localized collation; since userMapsStr keeps insertion
            // order, contacts come out in that name order.
            Cursor phoneCursor = cr.query(Phone.CONTENT_URI, PHONES_PROJECTION,
                    null, null, Phone.DISPLAY_NAME + " COLLATE LOCALIZED asc");
            while (phoneCursor.moveToNext()) {
                String contact_id = phoneCursor.getString(phoneCursor
                        .getColumnIndex(Phone.CONTACT_ID));
                String contact_name = phoneCursor.getString(phoneCursor
                        .getColumnIndex(Phone.DISPLAY_NAME));
                String contact_num = phoneCursor.getString(phoneCursor
                        .getColumnIndex(Phone.NUMBER));
                // Each contact's list holds the name at index 0 and every number of that contact
                // after it.
                ArrayList<String> contact = userMapsStr.get(contact_id);
                // 多个手机号的情况
                if (contact == null) {
                    contact = new ArrayList<String>();
                    contact.add(contact_name);
                    contact.add(contact_num);
                    userMapsStr.put(contact_id, contact);
                } else {
                    contact.add(contact_num);
                }
            }
            phoneCursor.close();
            Iterator<Entry<String, ArrayList<String>>> entries = userMapsStr
                    .entrySet().iterator();
            Set<String> numSet = new HashSet<String>();
            // 迭代来获取手机号
            while (entries.hasNext()) {
                String numStr = "";
                Entry<String, ArrayList<String>> entry = entries.next();
                ArrayList<String> userInfo = entry.getValue();
                String NameStr = userInfo.get(0);
                // Starts at 1 to skip the name and stops at the first qualifying number.
                for (int i = 1, size = userInfo.size(); i < size; i++) {
                    numStr = stripWhitespace(userInfo.get(i));
                    // 剔除空格后取11位手机号
                    if (numStr.startsWith("1") && numStr.length() == 11) {

                        break;
                    }
                    // 过滤+86为手机号
                    if (numStr.startsWith("+86")
                            && numStr.substring(3).startsWith("1")
                            && numStr.substring(3).length() == 11) {
                        // Accepts 14 characters, "+86" plus 11 digits starting with 1; the prefix
                        // is kept, so "+8612345678901" and "12345678901" count as different
                        // numbers in the duplicate check.
                        break;
                    }
                    // Cleared so that a contact whose numbers all fail ends with "" and is
                    // skipped.
                    numStr = "";
                }
                // 剔除手机号重复的
                if (!(numStr.equals("")) && !numSet.contains(numStr)) {
                    // A number that is already taken stays with the contact seen first in name
                    // order.
                    numSet.add(numStr);
                    LinkedHashMap<String, String> currContact = new LinkedHashMap<String, String>();
                    currContact.put(KEY_IS_SEND, VALUE_NO);
                    currContact.put(KEY_NAME, NameStr);
                    currContact.put(KEY_PHONE, numStr);
                    usersList.add(currContact);
                }
            }
            return usersList;
        } catch (Exception e) {
        }
        return usersList;
    }

    /**
     *
     *
     * @Title: sendSms
     * @Description: 发送短信
     * @param @param context
     * @param @param address
     * @param @param content 设定文件
     * @return void 返回类型
     */
    public static void sendSms(final Context context, String address,
                               String content) {
        SmsManager sms = SmsManager.getDefault();
        Intent sendtIntent = new Intent(ACTION_SMS_SEND);
        Intent deliverIntent = new Intent(ACTION_SMS_DELIVERED);
        // Both use request code 0 and flags 0 and differ only by action; with flags 0 a later call
        // gets back the existing PendingIntent for the same action rather than a new one.
        PendingIntent sendPIntent = PendingIntent.getBroadcast(context, 0,
                sendtIntent, 0);
        PendingIntent dellvered = PendingIntent.getBroadcast(context, 0,
                deliverIntent, 0);
        sms.sendTextMessage(address, NULL_VALUE, content, sendPIntent, dellvered);
    }

}
