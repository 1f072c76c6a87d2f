/*
 * Turns each client action into a JSON request string. Every build method starts from the shared
 * header made by buildBaseParams (device, network, app config and user profile fields), adds a
 * "tag" and its own fields, then returns the serialized object. The static init must run first: it
 * stores the Context used for the CUID field and the game version, which stays "" until then. On a
 * JSONException most builders print or log it and return either "" or null, depending on the
 * method's starting value, instead of throwing.
 */
package com.bridetra.starcraft.json;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.baidu.android.common.util.CommonParam;
import com.bridetra.starcraft.DKZBSPlatform;
import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.config.AppConfig;
import com.bridetra.starcraft.net.NetworkInfo2;
import com.bridetra.starcraft.util.DeviceInfo2;
import com.bridetra.starcraft.util.DeviceInfo;
import com.bridetra.starcraft.util.DkLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 包文生成器 根据需求生成包文
 */
public final class RequestBuilder {

    /**
     * Instance logger named after this class; many builders write the exception text here in
     * addition to printing the stack trace.
     */
    private DkLogger logger = DkLogger.getInstance(RequestBuilder.class.getName());
    /**
     * Static, so the one value set by init is shared by every RequestBuilder and sent as
     * "gameversion" in each header; before init it is the empty string.
     */
    private static String gameVersion = "";

    /**
     * Call once with a Context before building requests; a later call replaces both the saved
     * Context and the version, so the latest call wins.
     */
    public static void init(Context context) {
        RequestBuilder.context = context;
        gameVersion = DeviceInfo.getVersionName(context);
    }

    /**
     * 统一实现共有的头文件设置
     * 
     * @return JSONObject
     * @throws JSONException
     */
    private JSONObject buildBaseParams() throws JSONException {
        // Read on every call, so each request reports the network type at the moment it is built.
        String netType = NetworkInfo2.getNetworkType();
        // Most device values come from the platform's application context, while the CUID further
        // down uses the Context saved by init; these are two separate sources.
        Context context = DKZBSPlatform.getInstance().getApplicationContext();
        // 获取imei
        String imei = DeviceInfo.getImei(context);
        // 获取UDID
        String udid = DeviceInfo2.getAndroidId(context);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The channel, app id and key are read from static AppConfig fields at build time, so a
        // value changed before a request is picked up by that request.
        String market = AppConfig.channel;
        String appid = AppConfig.appId;
        String appkey = AppConfig.appKey;

        // Builders add their own keys on top of this object; a later put with the same key
        // replaces the base value, which is how builders that pass userid or sessionid override
        // the values taken from UserProfile.
        JSONObject rootObj = new JSONObject();
        rootObj.put("udid", udid);
        // CUID 使用 init 时保存的 Context
        rootObj.put("bdcuid", CommonParam.getCUID(RequestBuilder.context));
        // The protocol version is a fixed literal, unlike gameversion, which comes from the app's
        // version name.
        rootObj.put("version", "2.1.0");
        rootObj.put("gameversion", gameVersion);
        rootObj.put("ua", Build.MODEL);
        rootObj.put("os", Build.VERSION.RELEASE);
        // Width and height joined with an underscore: a 1080 by 1920 pixel display gives
        // "1080_1920".
        rootObj.put("screenwh", new StringBuilder(String.valueOf(dm.widthPixels)).append("_")
                .append(dm.heightPixels).toString());
        rootObj.put("connecttype", netType);
        rootObj.put("imei", imei);
        rootObj.put("channel", market);
        rootObj.put("appid", appid);
        rootObj.put("appkey", appkey);
        // The token field is always the empty string in this header.
        rootObj.put("token", "");

        // 获取userId sessionId
        UserProfile up = UserProfile.getInstance();
        rootObj.put("userid", up.getUserId());
        rootObj.put("sessionid", up.getSessionId());
        // 获取经纬度信息，以固定格式传输
        rootObj.put("location", new StringBuilder(String.valueOf(up.getLatitude())).append("_")
                .append(up.getLongitude()).toString());
        // Push ids are part of every header, whatever kind of request is being built.
        rootObj.put("push_channelid", up.getPushChannelId());
        rootObj.put("push_userid", up.getPushUserId());

        return rootObj;
    }

    /**
     * JSON: ping
     */
    public String buildPing() {
        // Starts as null, so any failure returns null; this method catches every Exception, not
        // only JSONException.
        String quest = null;
        try {
            JSONObject rootObj = buildBaseParams();
            // Every builder adds exactly one "tag"; here it is the integer 101, so it serializes
            // unquoted, while builders using String.valueOf send a quoted string.
            rootObj.put("tag", 101);

            // toString produces compact single-line JSON with no indentation.
            quest = rootObj.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return quest;
    }

    /**
     * JSON: set gender
     */
    public String buildSetGender(int gender) {
        // Returns "" on failure. Only JSONException is caught, so any other exception from
        // buildBaseParams reaches the caller.
        String quest = "";
        try {
            JSONObject rootObj = buildBaseParams();
            // Put as a string, so it serializes as "503" in quotes.
            rootObj.put("tag", String.valueOf(503));
            rootObj.put("gender", gender);

            quest = rootObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return quest;
    }

    /**
     * build pk result json
     */
    public String buildPkResult(int pkStyle, String competitionId, int playerScore, int pkStatus,
            String recordExplain, String antiCheatingContent, String pkId, String sendUserId,
            String receiveUserId, long pkTime, String securityCode) {
        // On JSONException the error is printed and logged and "" is returned.
        String quest = "";

        try {
            JSONObject rootObj = buildBaseParams();
            rootObj.put("tag", String.valueOf(207));
            rootObj.put("pk_style", pkStyle);
            rootObj.put("pk_id", pkId);
            rootObj.put("record_val", playerScore);
            rootObj.put("player_score", pkStatus);
            rootObj.put("anti_cheating_content", antiCheatingContent);
            rootObj.put("pkfromuserid", sendUserId);
            rootObj.put("pktouserid", receiveUserId);
            // Put as a long, so the full millisecond-size value is kept as a JSON number rather
            // than being narrowed.
            rootObj.put("pktime", pkTime);
            rootObj.put("score_desc", recordExplain);
            rootObj.put("competition_id", competitionId);
            rootObj.put("security", securityCode);

            quest = rootObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }
        return quest;
    }

    public String buildCompetitionInfo(String competitionId) {
        // Returns null on failure; tag 102 is sent as a quoted string.
        String quest = null;
        JSONObject rootObj;
        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", String.valueOf(102));
            rootObj.put("competition_id", competitionId);

            quest = rootObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }

        return quest;
    }

    public String buildPhoneFlag(String phoneNum, int flag) {
        // Null on failure, with the error both printed and logged; flag becomes a JSON number, the
        // tag a quoted string.
        String quest = null;
        JSONObject rootObj;
        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", String.valueOf(508));
            rootObj.put("phonenum", phoneNum);
            rootObj.put("flag", flag);
            quest = rootObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }

        return quest;
    }

    public String buildCompetitionPage(String competitionId, int page_number, int page_count) {
        // Returns "" on failure. page_number and page_count are passed through without range
        // checks, e.g. 0 and 20 are sent exactly as given.
        String quest = "";
        JSONObject rootObj;
        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", String.valueOf(103));
            rootObj.put("page_number", page_number);
            rootObj.put("page_count", page_count);
            rootObj.put("competition_id", competitionId);
            quest = rootObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }

        return quest;
    }

    public String buildSubmitScore(String competitionId, int playerScore, String recordExplain,
            String competitionPW, String securityCode) {
        // Returns "" on failure. If any string argument is null, JSONObject.put drops that key
        // instead of storing a null, so the request simply lacks it.
        String quest = "";
        JSONObject rootObj = null;
        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", String.valueOf(106));
            rootObj.put("game_password", competitionPW);
            rootObj.put("game_score", playerScore);
            rootObj.put("score_desc", recordExplain);
            rootObj.put("competition_id", competitionId);
            rootObj.put("security", securityCode);

            quest = rootObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }
        return quest;
    }

    /**
     * 获取验证码
     */
    public String buildVerifyCode(String phoneNum, String cellIp) {
        // Returns null on failure; the error is only printed, not logged.
        String reqStr = null;

        try {
            JSONObject jo = buildBaseParams();
            jo.put("tag", String.valueOf(505));
            jo.put("phonenum", phoneNum);
            jo.put("verrifycode", cellIp);

            reqStr = jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return reqStr;
    }

    public String buildPkInvite(String competitionId, String roomUserId, int flag) {
        // Returns "" on failure; flag is sent as msgtype, a JSON number.
        String quest = "";
        JSONObject rootObj;
        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", String.valueOf(203));
            rootObj.put("player_userid", roomUserId);
            rootObj.put("msgtype", flag);
            rootObj.put("competition_id", competitionId);
            quest = rootObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }

        return quest;
    }

    public String buildAward(String userId, String sessionId, int gradeValue, String awardId) {
        // Returns null on failure and catches any Exception. Tag 18 is an int; the userid and
        // sessionid passed in replace the header's profile values.
        String quest = null;
        JSONObject rootObj = null;

        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", 18);
            rootObj.put("userid", userId);
            rootObj.put("sessionid", sessionId);
            rootObj.put("award_id", gradeValue);
            rootObj.put("award_mobile", awardId);
            quest = rootObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return quest;
    }

    public String buildPkAccept(String competitionId, String userId, String pkId) {
        // Returns "" on failure; player_userid and the header's userid are separate keys, so both
        // go out.
        String quest = "";
        JSONObject rootObj;

        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", String.valueOf(210));
            rootObj.put("player_userid", userId);
            rootObj.put("pk_id", pkId);
            rootObj.put("competition_id", competitionId);
            quest = rootObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }
        return quest;
    }

    public String buildRedeem(String competitionId, String awardId, String phone, int promotionType) {
        // Returns "" on failure; promotionType goes out as the numeric awardtype.
        String quest = "";
        JSONObject rootObj;
        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", String.valueOf(104));
            rootObj.put("award_id", awardId);
            rootObj.put("phone", phone);
            rootObj.put("awardtype", promotionType);
            rootObj.put("competition_id", competitionId);
            quest = rootObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }
        return quest;
    }

    public String buildPkStart(String competitionId, String pkId, String userId, String rivelUserId) {
        // Returns null on failure, printed only; the userId argument becomes start_userid and the
        // rival becomes receive_userid.
        String quest = null;
        JSONObject rootObj;
        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", String.valueOf(204));
            rootObj.put("pk_id", pkId);
            rootObj.put("receive_userid", rivelUserId);
            rootObj.put("start_userid", userId);
            rootObj.put("competition_id", competitionId);
            quest = rootObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return quest;
    }

    public String buildSubmitRecord(String userId, String sessionId, String competitionId,
            String eventId, int recordVal, String recordShow, String game_time, String emulateData) {

        // Null on failure. The tag is the string "12", and the userid and sessionid arguments
        // overwrite the header copies taken from UserProfile.
        String quest = null;
        JSONObject rootObj = null;

        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", String.valueOf(12));
            rootObj.put("userid", userId);
            rootObj.put("sessionid", sessionId);
            rootObj.put("competition_id", competitionId);
            rootObj.put("competition_event_id", eventId);
            rootObj.put("record_val", recordVal);
            rootObj.put("record_show", recordShow);
            rootObj.put("date", game_time);
            rootObj.put("anti_cheating_content", emulateData);
            quest = rootObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }

        return quest;
    }

    public String buildEventRecord(String userId, String sessionId, String competitionId, String date, String eventId) {

        // Null on failure from any Exception. The date string goes to event_date verbatim, with no
        // format check here.
        String quest = null;
        JSONObject rootObj = null;

        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", 17);
            rootObj.put("userid", userId);
            rootObj.put("sessionid", sessionId);
            rootObj.put("competition_id", competitionId);
            rootObj.put("competition_event_id", eventId);
            rootObj.put("event_date", date);

            quest = rootObj.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return quest;
    }

    public String buildRecordWithNick(String userId, String sessionId,
            String nameForInvitation, String competitionId, String eventId, int recordVal,
            String recordShow, String game_time, String emulateData) {

        // Same fields as buildSubmitRecord plus nickname, under tag "20"; returns null on failure.
        String quest = null;
        JSONObject rootObj = null;

        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", String.valueOf(20));
            rootObj.put("userid", userId);
            rootObj.put("sessionid", sessionId);
            rootObj.put("nickname", nameForInvitation);
            rootObj.put("competition_id", competitionId);
            rootObj.put("competition_event_id", eventId);
            rootObj.put("record_val", recordVal);
            rootObj.put("record_show", recordShow);
            rootObj.put("date", game_time);
            rootObj.put("anti_cheating_content", emulateData);

            quest = rootObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }

        return quest;
    }

    /**
     * 以一组userid 生成请求
     * 
     * @param userIds
     * @return
     */
    public String buildUserIds(ArrayList<String> userIds) {
        // Copies the list in order into a JSON array, so ids keep their positions and duplicates
        // are kept. An empty list sends "userids":[]; a null list throws inside the try and the
        // method returns null.
        JSONObject rootObj = null;

        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", 32);
            JSONArray array = new JSONArray();
            for (int i = 0; i < userIds.size(); i++) {
                array.put(userIds.get(i));
            }
            rootObj.put("userids", array);
            // Returns from inside the try; reaching the final return means an exception was
            // caught.
            return rootObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String buildStatsFetch() {
        // Header plus tag "107" only; catches any Exception and returns "" on failure.
        String quest = "";
        JSONObject rootObj;
        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", String.valueOf(107));
            quest = rootObj.toString();

        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.toString());
        }
        return quest;
    }

    public String buildCompetitionDetail(String competition_id) {
        // Returns "" on failure after printing and logging the error.
        String quest = "";
        JSONObject rootObj;
        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", String.valueOf(105));
            rootObj.put("competition_id", competition_id);

            quest = rootObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }

        return quest;
    }

    public String buildPagedRanking(String startUserId, int starNumber, int countOfPage) {
        // Returns "" on failure and catches any Exception; tag "109" carries page_number and
        // page_count as numbers.
        String quest = "";
        JSONObject rootObj;
        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", String.valueOf(109));
            rootObj.put("page_number", starNumber);
            rootObj.put("page_count", countOfPage);
            rootObj.put("competition_id", startUserId);
            quest = rootObj.toString();

        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.toString());
        }
        return quest;
    }

    public String buildEventDetail(String competitionId, String eventId) {

        // Null on failure from any Exception; the tag is the integer 13.
        String quest = null;
        JSONObject rootObj = null;

        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", 13);
            rootObj.put("competition_id", competitionId);
            rootObj.put("competition_event_id", eventId);

            quest = rootObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return quest;
    }

    public String buildProfileBind(String bindKey, String GC, String bindValue) {
        // Returns "" on failure. The three arguments go under bduss, bduid and profile_url; a null
        // one is left out of the request.
        String quest = "";
        JSONObject rootObj = null;
        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", String.valueOf(504));
            rootObj.put("bduss", bindKey);
            rootObj.put("bduid", GC);
            rootObj.put("profile_url", bindValue);
            quest = rootObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }
        return quest;
    }

    public String buildTopRank(String competitionId, String eventId, String date, int topnumber) {

        // Null on failure; topnumber is a JSON number here, whereas buildTopList sends top_number
        // as a quoted string.
        String quest = null;
        JSONObject rootObj = null;

        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", 19);
            rootObj.put("competition_id", competitionId);
            rootObj.put("competition_event_id", eventId);
            rootObj.put("event_date", date);
            rootObj.put("top_number", topnumber);
            quest = rootObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return quest;
    }

    public String buildChangePassword(String usrId, String sessionId, String oldPw, String newPw) {

        // Null on failure; both passwords are placed in the request as given, and the usrId and
        // sessionId arguments replace the header's profile values.
        String quest = null;
        JSONObject rootObj = null;

        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", String.valueOf(21));
            rootObj.put("userid", usrId);
            rootObj.put("oldpwd", oldPw);
            rootObj.put("newpwd", newPw);
            rootObj.put("sessionid", sessionId);
            quest = rootObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }
        return quest;
    }

    public String buildStatus() {
        // Header plus tag "108"; catches any Exception and returns "" on failure.
        String quest = "";
        JSONObject rootObj;
        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", String.valueOf(108));

            quest = rootObj.toString();

        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.toString());
        }

        return quest;
    }

    public String buildCancelPk(String competitionId) {
        // Returns "" on failure; only the competition id is added to the header.
        String quest = "";
        JSONObject rootObj;
        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", String.valueOf(206));
            rootObj.put("competition_id", competitionId);
            quest = rootObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }
        return quest;
    }

    public String buildCompetitionList(String competitionId, int page_number, int page_count) {
        // Same paging fields as buildCompetitionPage but tag "201", and null rather than "" on
        // failure.
        String quest = null;
        JSONObject rootObj;
        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", String.valueOf(201));
            rootObj.put("page_number", page_number);
            rootObj.put("page_count", page_count);
            rootObj.put("competition_id", competitionId);
            quest = rootObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }

        return quest;
    }

    public String buildTopList(String competitionId, String topnumber) {

        // top_number is taken as a String and serialized quoted, e.g. "10"; null is returned on
        // any Exception.
        String quest = null;
        JSONObject rootObj = null;

        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", 15);
            rootObj.put("competition_id", competitionId);
            rootObj.put("top_number", topnumber);
            quest = rootObj.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return quest;
    }

    public String buildSetNickname(String userId, String sessionId, String nickname) {

        // Int tag 11; null on failure from any Exception; the userid and sessionid arguments
        // override the header's.
        String quest = null;
        JSONObject rootObj = null;

        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", 11);
            rootObj.put("userid", userId);
            rootObj.put("sessionid", sessionId);
            rootObj.put("nickname", nickname);
            quest = rootObj.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return quest;
    }

    public String buildBindPhone(String newPhone, String newCode, String accept, String sessionId) {
        // Null on failure; last_accept_time is passed on as the string received, and sessionId
        // overrides the header's sessionid.
        String quest = null;
        JSONObject rootObj;

        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", String.valueOf(23));
            rootObj.put("phonenum", newPhone);
            rootObj.put("verifycode", newCode);
            rootObj.put("last_accept_time", accept);
            rootObj.put("sessionid", sessionId);
            quest = rootObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }
        return quest;
    }

    public String buildLogout() {
        // Only header fields plus tag "501", so the session sent is the header's sessionid from
        // UserProfile. Returns "" on failure.
        String quest = "";
        JSONObject rootObj;
        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", String.valueOf(501));
            quest = rootObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }
        return quest;
    }

    public String buildCompetitionStatus(String competitionId) {
        // Returns "" on failure; adds tag "209" and competition_id to the header.
        String quest = "";
        JSONObject rootObj;
        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", String.valueOf(209));
            rootObj.put("competition_id", competitionId);
            quest = rootObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }

        return quest;
    }

    public String buildPkList(String competitionId, int page_number, int page_count) {
        // Returns "" on failure; same paging fields as buildCompetitionList under tag "202".
        String quest = "";
        JSONObject rootObj;
        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", String.valueOf(202));
            rootObj.put("page_number", page_number);
            rootObj.put("page_count", page_count);
            rootObj.put("competition_id", competitionId);
            quest = rootObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }

        return quest;
    }

    public String buildRandomCode(String userid, String code) {

        // Null on failure; the code goes under randomcode with tag "29".
        String quest = null;
        JSONObject rootObj = null;

        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", String.valueOf(29));
            rootObj.put("sessionid", userid);
            rootObj.put("randomcode", code);
            quest = rootObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }

        return quest;
    }

    public String buildPlayerInfo(String userId, String sessionId, String competitionId) {

        // Int tag 14, null on any Exception; the userId and sessionId arguments override the
        // header values.
        String quest = null;
        JSONObject rootObj = null;

        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", 14);
            rootObj.put("userid", userId);
            rootObj.put("sessionid", sessionId);
            rootObj.put("competition_id", competitionId);

            quest = rootObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return quest;
    }

    public String buildChangePhone(String newPhone, String sessionId, String newCode, String accept) {
        // Unlike buildBindPhone, the number goes under newphonenumber; tag "25", null on failure.
        String quest = null;
        JSONObject rootObj;

        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", String.valueOf(25));
            rootObj.put("newphonenumber", newPhone);
            rootObj.put("verifycode", newCode);
            rootObj.put("last_accept_time", accept);
            rootObj.put("sessionid", sessionId);

            quest = rootObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }
        return quest;
    }

    public String buildUpdateNickname(String nickname) {
        // Returns "" on failure, printed but not logged; the nickname comes from the argument
        // while the header still carries the profile's userid and sessionid.
        String quest = "";
        JSONObject rootObj;
        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", String.valueOf(502));
            rootObj.put("nickname", nickname);

            quest = rootObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return quest;
    }

    public String buildPagedCompetitions(String competition_id, int page_number, int page_count) {
        // Paging request under tag "401"; null on failure, printed only.
        String quest = null;
        JSONObject rootObj;
        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", String.valueOf(401));
            rootObj.put("page_number", page_number);
            rootObj.put("page_count", page_count);
            rootObj.put("competition_id", competition_id);
            quest = rootObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return quest;
    }

    public String buildLogin(String username, String password) {
        // Sends username and password as given under tag "30"; the header's userid and sessionid
        // are whatever UserProfile holds at that moment. Null on failure.
        String reqStr = null;

        try {
            JSONObject jo = buildBaseParams();
            jo.put("tag", String.valueOf(30));
            jo.put("username", username);
            jo.put("password", password);

            reqStr = jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }

        return reqStr;
    }

    /**
     * 加入赛事
     * 
     * @param userId
     * @param sessionId
     * @param contestId
     * @return
     */
    public String buildJoinCompetition(String userId, String sessionId, String contestId) {

        // Int tag 16; the contestId argument fills competition_id, and null is returned if any
        // Exception occurs.
        String quest = null;
        JSONObject rootObj = null;

        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", 16);
            rootObj.put("userid", userId);
            rootObj.put("sessionid", sessionId);
            rootObj.put("competition_id", contestId);
            quest = rootObj.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return quest;
    }

    public String buildUpdatePhoto(String photoUrl) {
        // Null on failure; photoUrl is put as a plain string with no URL check here.
        String quest = null;
        JSONObject rootObj;
        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", String.valueOf(506));
            rootObj.put("photourl", photoUrl);
            quest = rootObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return quest;
    }

    public String buildPagedEvents(String competition_id, int page_number, int page_count) {
        // Same paging shape as buildPagedCompetitions but under tag "402".
        String quest = null;
        JSONObject rootObj;
        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", String.valueOf(402));
            rootObj.put("page_number", page_number);
            rootObj.put("page_count", page_count);
            rootObj.put("competition_id", competition_id);
            quest = rootObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return quest;
    }

    public String buildSessionCheck(String userId, String sessionId) {
        // Int tag 31; any Exception yields null. The userId and sessionId arguments replace the
        // header's values.
        String quest = null;
        JSONObject rootObj = null;

        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", 31);
            rootObj.put("userid", userId);
            rootObj.put("sessionid", sessionId);
            quest = rootObj.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return quest;
    }

    public String buildVerifyPhone(String newCode, String accept, String sessionId) {
        // Sends the code and last accept time without a phone number; the header supplies the
        // rest. Null on failure.
        String quest = null;
        JSONObject rootObj;

        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", String.valueOf(27));
            rootObj.put("verifycode", newCode);
            rootObj.put("last_accept_time", accept);
            rootObj.put("sessionid", sessionId);

            quest = rootObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }

        return quest;
    }

    public String buildSessionLogout(String sessionId) {
        // Unlike buildLogout, the session id comes from the argument and overrides the header's;
        // tag "28", null on failure.
        String reqStr = null;

        try {
            JSONObject jo = buildBaseParams();
            jo.put("tag", String.valueOf(28));
            jo.put("sessionid", sessionId);

            reqStr = jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            logger.error(e.toString());
        }

        return reqStr;
    }

    public String buildPagedMembers(String competition_id, int page_number, int page_count) {
        // Paging request under tag "403"; null on failure, printed only.
        String quest = null;
        JSONObject rootObj;
        try {
            rootObj = buildBaseParams();
            rootObj.put("tag", String.valueOf(403));
            rootObj.put("page_number", page_number);
            rootObj.put("page_count", page_count);
            rootObj.put("competition_id", competition_id);
            quest = rootObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return quest;
    }
    /**
     * Saved by init and read by buildBaseParams for the CUID; being static, it is shared by every
     * instance.
     */
    private static Context context;
}
