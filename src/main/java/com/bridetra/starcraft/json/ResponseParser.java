/*
 * Turns the JSON text of server replies into typed response objects for the caller. Each parse
 * method builds a JSONObject from its argument, copies errorcode and errormsg (and in most methods
 * tag) onto a fresh response, and reads the call-specific keys only when errorcode is 0. Methods
 * declared to throw JSONException let a missing or mistyped key escape to the caller. The others
 * catch it and return the partly filled response, except parseErrorSafe, which overwrites the
 * error fields. The class keeps no state of its own; the nickname and photo-URL parsers also write
 * to the UserProfile singleton and save it.
 */
package com.bridetra.starcraft.json;

import android.text.TextUtils;

import com.bridetra.starcraft.model.AppInfo;
import com.bridetra.starcraft.model.AppItem;
import com.bridetra.starcraft.model.AwardInfo;
import com.bridetra.starcraft.model.CompetitionEntry;
import com.bridetra.starcraft.model.CompetitionMeta;
import com.bridetra.starcraft.model.HomeDetailResponse;
import com.bridetra.starcraft.model.HomeResponse;
import com.bridetra.starcraft.model.Notice;
import com.bridetra.starcraft.model.PkMatch;
import com.bridetra.starcraft.model.RankingInfo;
import com.bridetra.starcraft.item.AwardWinningInfo;
import com.bridetra.starcraft.item.ShareInfo;
import com.bridetra.starcraft.response.AccountResponse;
import com.bridetra.starcraft.response.AckResponse;
import com.bridetra.starcraft.response.AddressResponse;
import com.bridetra.starcraft.response.AwardDetailResponse;
import com.bridetra.starcraft.response.AwardResponse;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.response.CodeResponse;
import com.bridetra.starcraft.response.CompetitionDetailResponse;
import com.bridetra.starcraft.response.CompetitionResponse;
import com.bridetra.starcraft.response.ContactInfoResponse;
import com.bridetra.starcraft.response.CountResponse;
import com.bridetra.starcraft.response.EmptyResponse;
import com.bridetra.starcraft.response.IndexResponse;
import com.bridetra.starcraft.response.ItemListResponse;
import com.bridetra.starcraft.response.KeyValueResponse;
import com.bridetra.starcraft.response.MatchListResponse;
import com.bridetra.starcraft.response.NameInfoResponse;
import com.bridetra.starcraft.response.ParamsResponse;
import com.bridetra.starcraft.response.PingResponse;
import com.bridetra.starcraft.response.SizeResponse;
import com.bridetra.starcraft.response.StatusResponse;
import com.bridetra.starcraft.response.StringListResponse;
import com.bridetra.starcraft.response.StringValueResponse;
import com.bridetra.starcraft.response.TextResponse;
import com.bridetra.starcraft.response.TimedCountResponse;
import com.bridetra.starcraft.response.UserListResponse;
import com.bridetra.starcraft.response.UserProfileResponse;
import com.bridetra.starcraft.common.UserProfile;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and no constructor logic, so calls do not depend on one another and may come in
 * any order. Many methods store values through setters whose names do not match the JSON keys they
 * read, so a maintainer must follow the key-to-setter pairs in each method rather than the setter
 * names.
 */
public final class ResponseParser {
    /**
     * Reads errorcode, errormsg and tag with getString/getInt before looking at the result, so a
     * reply lacking any of them throws JSONException even when the server reports a failure. On
     * errorcode 0 the game_password value is stored through setUsername, and callers have to read
     * it back from that field.
     */
    public BaseResponse parseGamePassword(final String content) throws JSONException {
        final AccountResponse response = new AccountResponse();
        final JSONObject json = new JSONObject(content);
        int errorCode;
        String errorMsg;

        // Raw Response
        errorCode = json.getInt("errorcode");
        errorMsg = json.getString("errormsg");

        response.setTag(json.getString("tag"));
        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);

        // Extra Response
        if (errorCode == 0) {
            response.setUsername(json.getString("game_password"));
        }
        return response;
    }

    /**
     * On errorcode 0 the four player keys land in address-named setters: player_userid in street,
     * playerimg in district, playerscore in city and playnickname in postal code. All four are
     * required, and playerscore is read as a string, so a numeric score arrives as its text form.
     */
    public BaseResponse parsePlayerInfo(final String content) throws JSONException {
        final AddressResponse response = new AddressResponse();
        final JSONObject json = new JSONObject(content);
        int errorCode;
        String errorMsg;

        // Raw Response
        errorCode = json.getInt("errorcode");
        errorMsg = json.getString("errormsg");

        response.setTag(json.getString("tag"));
        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);

        // Extra Response
        if (errorCode == 0) {
            response.setStreet(json.getString("player_userid"));
            response.setDistrict(json.getString("playerimg"));
            response.setCity(json.getString("playerscore"));
            response.setPostalCode(json.getString("playnickname"));
        }
        return response;
    }

    /**
     * Parses only the common envelope of errorcode, errormsg and tag and ignores every other key.
     * A missing envelope key throws JSONException instead of producing a default, which separates
     * it from parseBaseResponseQuiet.
     */
    public BaseResponse parseBaseResponse(final String content) throws JSONException {
        final BaseResponse response = new BaseResponse();
        final JSONObject json = new JSONObject(content);
        int errorCode;
        String errorMsg;

        // Raw Response
        errorCode = json.getInt("errorcode");
        errorMsg = json.getString("errormsg");

        response.setTag(json.getString("tag"));
        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);

        return response;
    }

    /**
     * On success the reply must carry both star and time_remain; star is read first, so a bad star
     * aborts the parse before the deadline is looked at.
     */
    public BaseResponse parseTimeRemain(final String content) throws JSONException {
        final TimedCountResponse response = new TimedCountResponse();
        final JSONObject json = new JSONObject(content);
        int errorCode;
        String errorMsg;

        // Raw Response
        errorCode = json.getInt("errorcode");
        errorMsg = json.getString("errormsg");

        response.setTag(json.getString("tag"));
        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);

        // Extra Response
        if (errorCode == 0) {
            response.setCount(json.getInt("star"));
            final String deadline = json.getString("time_remain");
            // TextUtils.isEmpty is true for a zero-length string, so a time_remain of "" becomes
            // Long.MAX_VALUE, which compares greater than or equal to any other long timestamp a
            // caller may hold.
            if (TextUtils.isEmpty(deadline)) {
                response.setTimestamp(Long.MAX_VALUE);
            } else {
                // Long.parseLong does not trim or accept decimals: "1200" gives 1200L, while "
                // 1200" or "12.5" throw NumberFormatException, an unchecked exception that reaches
                // the caller outside the declared JSONException.
                response.setTimestamp(Long.parseLong(deadline));
            }
        }
        return response;
    }

    /**
     * On errorcode 0 all seven keys are required and copied into contact-named setters: userid to
     * username, sessionid to nickname, mainrank to email, pkrank to phone, profile_url to address,
     * phonenum to city and bddisplayname to country. A missing key throws JSONException, so the
     * caller receives no response object at all.
     */
    public BaseResponse parseLogin(final String content) throws JSONException {
        final ContactInfoResponse response = new ContactInfoResponse();
        final JSONObject json = new JSONObject(content);
        int errorCode;
        String errorMsg;

        // Raw Response
        errorCode = json.getInt("errorcode");
        errorMsg = json.getString("errormsg");

        response.setTag(json.getString("tag"));
        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);

        // Extra Response
        if (errorCode == 0) {
            response.setUsername(json.getString("userid"));
            response.setNickname(json.getString("sessionid"));
            response.setEmail(json.getString("mainrank"));
            response.setPhone(json.getString("pkrank"));
            response.setAddress(json.getString("profile_url"));
            response.setCity(json.getString("phonenum"));
            response.setCountry(json.getString("bddisplayname"));
        }
        return response;
    }

    /**
     * The JSONObject is built outside the try block, so malformed text still throws JSONException.
     * Inside the block any Exception turns the result into errorCode 3000, and no tag is read.
     */
    public BaseResponse parseAcceptTime(final String content) throws JSONException {
        final JSONObject json = new JSONObject(content);
        final CountResponse response = new CountResponse();

        int errorCode;
        String errorMsg;
        // Error code and message are set only after the token step succeeds. For example,
        // {"errorcode":0,"errormsg":"ok"} without accept_time makes getString throw, the catch
        // sets errorCode 3000, and errorMsg and the token stay unset.
        try {
            // Raw Response
            errorCode = json.getInt("errorcode");
            errorMsg = json.getString("errormsg");

            // Push parsed result to response
            if (errorCode == 0) {
                response.setToken(json.getString("accept_time"));
            }

            response.setErrorCode(errorCode);
            response.setErrorMsg(errorMsg);
        } catch (Exception e) {
            // Set error state
            response.setErrorCode(3000);
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Reads no tag. On errorcode 0 the four keys accept_time, award_id, award_txt and award_mobile
     * are all required and are read before any object is built.
     */
    public BaseResponse parseAwardWinning(final String content) throws JSONException {
        final JSONObject json = new JSONObject(content);
        final AwardResponse response = new AwardResponse();

        int errorCode = json.getInt("errorcode");
        final String errorMsg = json.getString("errormsg");

        if (errorCode == 0) {
            final String time = json.getString("accept_time");
            // award_id is taken as an int and then turned back into text, so a reply value of 42
            // is stored as "42". A value that cannot be read as an int throws JSONException.
            final int id = json.getInt("award_id");
            final String notice = json.getString("award_txt");
            final String url = json.getString("award_mobile");

            // award_txt goes into the award's txt field here, whereas parseCompetitionList puts
            // the same key into the notice field; consumers of AwardWinningInfo need to know which
            // parser filled it.
            final AwardWinningInfo award = new AwardWinningInfo();

            award.setAward_id(String.valueOf(id));
            award.setAward_txt(notice);
            award.setAward_mobile(url);
            response.setAward(award);
            response.setToken(time);
        }

        // Push parsed result to response
        response.setErrorCode(errorCode);
        // Assigning the error fields after the success block does not change the outcome, because
        // any failed read above throws before the response is returned.
        response.setErrorMsg(errorMsg);

        return response;
    }

    /**
     * Same envelope handling as parseAwardWinning but keeps only accept_time, stored as the token
     * on a StatusResponse, and reads no tag.
     */
    public BaseResponse parseAcceptTimeOnly(final String content) throws JSONException {
        final JSONObject json = new JSONObject(content);
        final StatusResponse response = new StatusResponse();

        int errorCode = json.getInt("errorcode");
        final String errorMsg = json.getString("errormsg");

        if (errorCode == 0) {
            final String time = json.getString("accept_time");
            response.setToken(time);
        }

        // Push parsed result to response
        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);

        return response;
    }

    /**
     * Sets the error fields before reading accept_time, so on errorcode 0 the token is the only
     * extra field. A reply without accept_time still throws and the response is discarded.
     */
    public BaseResponse parseConfirmTime(final String content) throws JSONException {
        final PingResponse response = new PingResponse();
        final JSONObject json = new JSONObject(content);
        int errorCode;
        String errorMsg, timeInfo;

        // Raw Response
        errorCode = json.getInt("errorcode");
        errorMsg = json.getString("errormsg");

        // Push parsed result to response
        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);

        // Extra Response
        if (errorCode == 0) {
            // Raw Response
            timeInfo = json.getString("accept_time");

            // Extra Response
            response.setToken(timeInfo);
        }
        return response;
    }

    /**
     * Catches JSONException, prints it and returns the response as filled so far, so callers must
     * not assume that errorCode 0 means every list was filled.
     */
    public BaseResponse parseCompetitionList(final String content) {
        final CompetitionResponse response = new CompetitionResponse();
        String tag, errorMsg, name, version;
        int errorCode;
        try {
            final JSONObject json = new JSONObject(content);

            // Raw Response
            errorCode = json.getInt("errorcode");
            errorMsg = json.getString("errormsg");
            tag = json.getString("tag");

            response.setTag(tag);
            response.setErrorCode(errorCode);
            response.setErrorMsg(errorMsg);

            // msgcontent and gamename are required on success and land in name and description.
            // The description setter receives gamename, not a version value.
            if (errorCode == 0) {
                name = json.getString("msgcontent");
                version = json.getString("gamename");

                // Push parsed result to response
                response.setName(name);
                response.setDescription(version);

                // userinfo is optional and checked with has(). When it is present, all nine inner
                // keys are required, and registertype, accounttype and gender must be
                // int-readable. When it is absent, the schedule is left unset rather than cleared.
                if (json.has("userinfo")) {
                    final CompetitionMeta userInfo = new CompetitionMeta();
                    final JSONObject userinfo = json.getJSONObject("userinfo");

                    userInfo.setUserId(userinfo.getString("userid"));
                    userInfo.setSessionId(userinfo.getString("sessionid"));
                    userInfo.setUsername(userinfo.getString("username"));
                    userInfo.setNickname(userinfo.getString("nickname"));
                    userInfo.setRegisterType(userinfo.getInt("registertype"));
                    userInfo.setAccountType(userinfo.getInt("accounttype"));
                    userInfo.setPhone(userinfo.getString("phone"));
                    userInfo.setGender(userinfo.getInt("gender"));
                    userInfo.setProfileUrl(userinfo.getString("profile_url"));
                    response.setSchedule(userInfo);
                }

                // award_winning_info is optional too, but its absence sets the award explicitly to
                // null. When it is present, only competition_id, award_id and award_txt are read,
                // with award_txt going to the notice field.
                if (json.has("award_winning_info")) {
                    final AwardWinningInfo info = new AwardWinningInfo();
                    final JSONObject awardinfo = json.getJSONObject("award_winning_info");

                    info.setCompetitionId(awardinfo.getString("competition_id"));
                    info.setAward_id(awardinfo.getString("award_id"));
                    info.setAward_notice(awardinfo.getString("award_txt"));
                    response.setAward(info);
                } else {
                    response.setAward((AwardWinningInfo) null);
                }

                // competitionlist has no has() guard. If it is missing, the JSONException is
                // caught after tag and errorCode 0 are already on the response, and events and
                // nextPage stay unset.
                final JSONArray array = json.getJSONArray("competitionlist");
                // The capacity is preset to the array length; an empty array yields an empty list,
                // which is still passed to setEvents.
                final ArrayList<PkMatch> items = new ArrayList<PkMatch>(array.length());

                for (int i = 0; i < array.length(); i++) {
                    final JSONObject object = array.getJSONObject(i);
                    final PkMatch item = new PkMatch();

                    item.setTitle(object.getString("competition_id"));
                    item.setStatus(object.getInt("competition_status"));
                    // Keys are matched literally, so competion_rank and competion_totaluser must
                    // stay spelled exactly as the server sends them. They are read as ints into
                    // score and remaining time, and competition_type and ads_type likewise feed pk
                    // type and participants.
                    item.setScore(object.getInt("competion_rank"));
                    item.setRemainingTime(object.getInt("competion_totaluser"));
                    item.setDescription(object.getString("competition_title"));
                    item.setImageUrl(object.getString("competition_time"));
                    item.setSubtitle(object.getString("countdown_time"));
                    item.setAvatar(object.getString("competition_award"));
                    item.setStartTime(object.getString("competition_rules"));
                    item.setEndTime(object.getString("competition_img"));
                    item.setRanking(object.getString("competition_small_img"));
                    item.setPkType(object.getInt("competition_type"));
                    item.setParticipants(object.getInt("ads_type"));
                    // Inserting at index i appends, because the list holds exactly i items at that
                    // point. The loop therefore keeps the server's order.
                    items.add(i, item);
                }

                response.setEvents(items);
                // Stores the whole raw reply text, not a page marker, on the response after a full
                // successful parse.
                response.setNextPage(content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Catches JSONException like parseCompetitionList. The awardlist key is required on success,
     * and a missing key leaves items unset while errorCode 0 stays on the response.
     */
    public BaseResponse parseAwardList(final String content) {
        final ItemListResponse response = new ItemListResponse();
        String tag, errorMsg;
        int errorCode;
        try {
            final JSONObject json = new JSONObject(content);

            // Raw Response
            errorCode = json.getInt("errorcode");
            errorMsg = json.getString("errormsg");
            tag = json.getString("tag");

            response.setTag(tag);
            response.setErrorCode(errorCode);
            response.setErrorMsg(errorMsg);

            if (errorCode == 0) {
                final JSONArray array = json.getJSONArray("awardlist");
                final ArrayList<Notice> items = new ArrayList<Notice>(array.length());

                for (int i = 0; i < array.length(); i++) {
                    final JSONObject object = array.getJSONObject(i);
                    final Notice item = new Notice();

                    // Each entry maps competition_id to title, competition_title to url,
                    // competition_time to author, competition_award to date and competition_img to
                    // summary.
                    item.setTitle(object.getString("competition_id"));
                    item.setUrl(object.getString("competition_title"));
                    item.setAuthor(object.getString("competition_time"));
                    item.setDate(object.getString("competition_award"));
                    item.setSummary(object.getString("competition_img"));
                    // Only the exact int 1 counts as true: winprize 1 selects the item, while 0, 2
                    // or -1 all give false. gotprize drives visibility by the same rule.
                    item.setSelected(1 == object.getInt("winprize"));
                    item.setVisible(1 == object.getInt("gotprize"));
                    items.add(i, item);
                }

                response.setItems(items);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * On success, every element of userlist needs userid, profile, nickname, score, awarddesc and
     * gotprize. score is kept as text.
     */
    public BaseResponse parseUserList(final String content) {
        final UserListResponse response = new UserListResponse();
        String tag, errorMsg;
        int errorCode;

        try {
            final JSONObject json = new JSONObject(content);

            // Raw Response
            errorCode = json.getInt("errorcode");
            errorMsg = json.getString("errormsg");

            tag = json.getString("tag");

            response.setTag(tag);
            response.setErrorCode(errorCode);
            response.setErrorMsg(errorMsg);

            if (errorCode == 0) {
                final JSONArray array = json.getJSONArray("userlist");
                final ArrayList<UserListResponse.AwardEntry> items = new ArrayList<UserListResponse.AwardEntry>(array.length());

                for (int i = 0; i < array.length(); i++) {
                    final JSONObject object = array.getJSONObject(i);
                    // AwardEntry is created through the response instance, which Java requires for
                    // a non-static inner class, so each entry is tied to the response that holds
                    // it.
                    final UserListResponse.AwardEntry item = response.new AwardEntry();

                    item.userId = object.getString("userid");
                    item.profile = object.getString("profile");
                    item.nickname = object.getString("nickname");
                    item.score = object.getString("score");
                    item.awardDesc = object.getString("awarddesc");
                    // canClaim is true only when gotprize is 0. Then award_id and award_notice are
                    // required; for gotprize 1 they are skipped, may be absent from the reply, and
                    // keep their default values on the entry.
                    item.canClaim = 0 == object.getInt("gotprize");
                    if (item.canClaim) {
                        item.awardId = object.getString("award_id");
                        item.awardNotice = object.getString("award_notice");
                    }

                    items.add(i, item);
                }

                response.setUsers(items);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Besides filling the envelope, a successful reply changes the shared UserProfile. The
     * response itself carries no nickname, so callers read the new value from UserProfile.
     */
    public BaseResponse parseNicknameUpdate(final String content) {
        final ContactInfoResponse response = new ContactInfoResponse();
        String tag, errorMsg;
        int errorCode;

        try {
            final JSONObject json = new JSONObject(content);

            // Raw Response
            errorCode = json.getInt("errorcode");
            errorMsg = json.getString("errormsg");

            tag = json.getString("tag");

            response.setTag(tag);
            response.setErrorCode(errorCode);
            response.setErrorMsg(errorMsg);

            if (errorCode == 0) {
                final String nickname = json.getString("nickname");
                final UserProfile profile = UserProfile.getInstance();

                // The profile is updated before saveProfile is called, so the saved state includes
                // the new nickname. If the nickname key is missing, neither step runs and the
                // profile is untouched.
                profile.setNickName(nickname);
                profile.saveProfile();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Same flow as parseNicknameUpdate, but photourl replaces the profile's head image. On
     * errorcode 0 the profile is changed and saved before the method returns.
     */
    public BaseResponse parsePhotoUrlUpdate(final String content) {
        final ContactInfoResponse response = new ContactInfoResponse();
        String tag, errorMsg;
        int errorCode;

        try {
            final JSONObject json = new JSONObject(content);

            // Raw Response
            errorCode = json.getInt("errorcode");
            errorMsg = json.getString("errormsg");

            tag = json.getString("tag");

            response.setTag(tag);
            response.setErrorCode(errorCode);
            response.setErrorMsg(errorMsg);

            if (errorCode == 0) {
                final String url = json.getString("photourl");
                final UserProfile profile = UserProfile.getInstance();

                profile.setUserHead(url);
                profile.saveProfile();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Never throws for bad JSON. On malformed text or a missing envelope key, the stack trace is
     * printed and the response keeps the values it held before the failing step, for example tag
     * set but errorCode untouched if errormsg is missing.
     */
    public BaseResponse parseBaseResponseQuiet(final String content) {
        final BaseResponse response = new BaseResponse();
        String tag, errorMsg;
        int errorCode;
        try {
            final JSONObject json = new JSONObject(content);
            // Raw Response
            errorCode = json.getInt("errorcode");
            errorMsg = json.getString("errormsg");
            tag = json.getString("tag");
            // Push parsed result to response
            response.setTag(tag);
            response.setErrorCode(errorCode);
            response.setErrorMsg(errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Its body matches parseBaseResponseQuiet key for key, so both return the same result for the
     * same input.
     */
    public BaseResponse parseBaseResponseSilent(final String content) {
        final BaseResponse response = new BaseResponse();
        String tag, errorMsg;
        int errorCode;
        try {
            final JSONObject json = new JSONObject(content);
            // Raw Response
            errorCode = json.getInt("errorcode");
            errorMsg = json.getString("errormsg");
            tag = json.getString("tag");
            // Push parsed result to response
            response.setTag(tag);
            response.setErrorCode(errorCode);
            response.setErrorMsg(errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * accept_time and tag are read before errorcode is checked, so they are required even on
     * failure replies. A reply that is missing either throws regardless of its errorcode.
     */
    public BaseResponse parseCompetitionInfo(final String content) throws JSONException {
        final JSONObject json = new JSONObject(content);
        final AwardDetailResponse response = new AwardDetailResponse();
        String curTime, tag, errorMsg, name;

        // Raw Response
        int errorCode = json.getInt("errorcode");
        errorMsg = json.getString("errormsg");
        curTime = json.getString("accept_time");
        tag = json.getString("tag");
        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);
        response.setToken(curTime);
        response.setTag(tag);

        if (errorCode == 0) {
            final ShareInfo item = new ShareInfo();
            // msgcontent is read first but set as the name only after both nested objects have
            // been parsed. A failure in either nested object therefore leaves no name, and the
            // whole call throws anyway.
            name = json.getString("msgcontent");

            // Extra Response
            final JSONObject object = json.getJSONObject("competition_infos");

            // competition_infos fields map as award to thumbnail, desc to tag, id to name, rules
            // to icon, subtitle to summary and title to url. competition_status is the only int
            // and goes into count.
            item.setThumbnail(object.getString("competition_award"));
            item.setTag(object.getString("competition_desc"));
            item.setName(object.getString("competition_id"));
            item.setIcon(object.getString("competition_rules"));
            item.setCount(object.getInt("competition_status"));
            item.setSummary(object.getString("competition_subtitle"));
            item.setUrl(object.getString("competition_title"));
            response.setItem(item);

            // award_winning_info has no has() guard here, unlike parseCompetitionList, and all
            // five of its keys are required, so a success reply without it throws.
            final JSONObject getObject = json.getJSONObject("award_winning_info");
            final AwardWinningInfo info = new AwardWinningInfo();

            info.setAward_id(getObject.getString("award_id"));
            info.setAward_mobile(getObject.getString("award_mobile"));
            info.setAward_txt(getObject.getString("award_txt"));
            info.setAward_flag(getObject.getString("award_flag"));
            info.setAward_notice(getObject.getString("award_notice"));
            response.setAwardInfo(info);
            response.setName(name);
        }

        return response;
    }

    /**
     * Reads no tag; on errorcode 0 only accept_time is copied, into the token, following the same
     * steps as parseConfirmTime on a KeyValueResponse.
     */
    public BaseResponse parseServerTime(final String content) throws JSONException {
        final KeyValueResponse response = new KeyValueResponse();
        final JSONObject json = new JSONObject(content);
        int errorCode;
        String errorMsg, timeInfo;

        // Raw Response
        errorCode = json.getInt("errorcode");
        errorMsg = json.getString("errormsg");

        // Push parsed result to response
        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);

        // Extra Response
        if (errorCode == 0) {
            // Raw Response
            timeInfo = json.getString("accept_time");

            // Extra Response
            response.setToken(timeInfo);
        }
        return response;
    }

    /**
     * Identical key handling to parseServerTime but fills an EmptyResponse, whose only success
     * field is the token.
     */
    public BaseResponse parseDelayed(final String content) throws JSONException {
        final EmptyResponse response = new EmptyResponse();
        final JSONObject json = new JSONObject(content);
        int errorCode;
        String errorMsg, timeInfo;

        // Raw Response
        errorCode = json.getInt("errorcode");
        errorMsg = json.getString("errormsg");

        // Push parsed result to response
        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);

        // Extra Response
        if (errorCode == 0) {
            // Raw Response
            timeInfo = json.getString("accept_time");

            // Extra Response
            response.setToken(timeInfo);
        }
        return response;
    }

    /**
     * Reads only errorcode and errormsg. A tag in the reply is ignored, and its absence does not
     * cause a failure.
     */
    public BaseResponse parseSimpleResponse(final String content) throws JSONException {
        final AckResponse response = new AckResponse();
        final JSONObject json = new JSONObject(content);
        int errorCode;
        String errorMsg;

        // Raw Response
        errorCode = json.getInt("errorcode");
        errorMsg = json.getString("errormsg");

        // Push parsed result to response
        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);

        return response;
    }

    /**
     * On errorcode 0 the accept_time text becomes the token. No tag is read, so a reply without
     * one still parses.
     */
    public BaseResponse parseCompletionTime(final String content) throws JSONException {
        final NameInfoResponse response = new NameInfoResponse();
        final JSONObject json = new JSONObject(content);
        int errorCode;
        String errorMsg, time;

        // Raw Response
        errorCode = json.getInt("errorcode");
        errorMsg = json.getString("errormsg");

        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);

        if (errorCode == 0) {
            // Raw Response
            time = json.getString("accept_time");

            // Push parsed result to response
            response.setToken(time);
        }

        return response;
    }

    /**
     * rank_new must be int-readable. It is stored as the index here, while parseRankNewResponse
     * stores the same key as a size.
     */
    public BaseResponse parseRankResponse(final String content) throws JSONException {
        final IndexResponse response = new IndexResponse();
        final JSONObject json = new JSONObject(content);

        // Raw Response
        final int errorCode = json.getInt("errorcode");
        final String errorMsg = json.getString("errormsg");

        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);

        if (errorCode == 0) {
            // Raw Response
            final int index = json.getInt("rank_new");

            // Push parsed result to response
            response.setIndex(index);
        }

        return response;
    }

    /**
     * Reads the same rank_new key as parseRankResponse, so the two differ only in the response
     * type and in which setter receives the number.
     */
    public BaseResponse parseRankNewResponse(final String content) throws JSONException {
        final SizeResponse response = new SizeResponse();
        final JSONObject json = new JSONObject(content);

        // Raw Response
        final int errorCode = json.getInt("errorcode");
        final String errorMsg = json.getString("errormsg");

        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);

        if (errorCode == 0) {
            // Raw Response
            final int index = json.getInt("rank_new");

            // Push parsed result to response
            response.setSize(index);
        }

        return response;
    }

    /**
     * On success randomcode is kept as text through setCode, so leading zeros in a string value
     * survive.
     */
    public BaseResponse parseRandomCode(final String content) throws JSONException {
        final CodeResponse response = new CodeResponse();
        final JSONObject json = new JSONObject(content);
        int errorCode;
        String errorMsg, code;

        // Raw Response
        errorCode = json.getInt("errorcode");
        errorMsg = json.getString("errormsg");

        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);

        if (errorCode == 0) {
            // Raw Response
            code = json.getString("randomcode");

            // Push parsed result to response
            response.setCode(code);
        }

        return response;
    }

    /**
     * phonenum is required on errorcode 0 and stored as the single string value; no tag is read.
     */
    public BaseResponse parsePhoneNum(final String content) throws JSONException {
        final StringValueResponse response = new StringValueResponse();
        final JSONObject json = new JSONObject(content);
        int errorCode;
        String errorMsg, phonenum;

        errorCode = json.getInt("errorcode");
        errorMsg = json.getString("errormsg");

        // Push parsed result to response
        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);

        // Extra Response
        if (errorCode == 0) {
            // Raw Response
            phonenum = json.getString("phonenum");

            // Extra Response
            response.setValue(phonenum);
        }
        return response;
    }

    /**
     * On errorcode 0 the user keys land in competition-named setters: userid to title, sessionid
     * to subtitle, username to venue, nickname to date, binding_mobile to rules and accept_time to
     * token.
     */
    public BaseResponse parseLoginInfo(final String content) throws JSONException {
        final CompetitionDetailResponse response = new CompetitionDetailResponse();
        final JSONObject json = new JSONObject(content);
        int errorCode;
        String errorMsg, title, subtitle, venue, date, rule, acceptTime;

        // Raw Response
        errorCode = json.getInt("errorcode");
        errorMsg = json.getString("errormsg");

        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);

        if (errorCode == 0) {
            // Raw Response
            title = json.getString("userid");
            subtitle = json.getString("sessionid");
            venue = json.getString("username");
            date = json.getString("nickname");
            // registertype and accounttype must be int-readable and are stored immediately as max
            // players and player count, before the string setters below.
            response.setMaxPlayers(json.getInt("registertype"));
            response.setPlayerCount(json.getInt("accounttype"));
            rule = json.getString("binding_mobile");
            acceptTime = json.getString("accept_time");

            // Push parsed result to response
            response.setTitle(title);
            response.setSubtitle(subtitle);
            response.setVenue(venue);
            response.setDate(date);
            response.setRules(rule);
            response.setToken(acceptTime);
        }
        return response;
    }

    /**
     * nicknames and accept_time are required on errorcode 0. The list is read first, so a reply
     * with a bad element fails before the token is touched.
     */
    public BaseResponse parseNicknames(final String content) throws JSONException {
        final StringListResponse response = new StringListResponse();
        final JSONObject json = new JSONObject(content);
        int errorCode;
        String errorMsg, token;

        errorCode = json.getInt("errorcode");
        errorMsg = json.getString("errormsg");

        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);

        if (errorCode == 0) {
            final JSONArray array = json.getJSONArray("nicknames");
            final int size = array.length();
            final ArrayList<String> items = new ArrayList<String>();

            // array.getString converts each element to text. An empty nicknames array gives an
            // empty list, which is still set on the response.
            for (int i = 0; i < size; i++) {
                final String element = array.getString(i);
                items.add(element);
            }

            token = json.getString("accept_time");

            // Push parsed result to response
            response.setValues(items);
            response.setToken(token);
        }
        return response;
    }

    public BaseResponse parseSmsChannels(final String content) throws JSONException {
        final ParamsResponse response = new ParamsResponse();
        final JSONObject json = new JSONObject(content);
        int errorCode;
        String errorMsg, token;

        errorCode = json.getInt("errorcode");
        errorMsg = json.getString("errormsg");
        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);

        if (errorCode == 0) {
            // The channel table arrives as a JSON string nested inside the response
            final String command = json.getString("smschannelnum");
            // The inner text must itself parse as a JSON object; otherwise this constructor throws
            // JSONException to the caller.
            final JSONObject unMarshall = new JSONObject(command);
            // LinkedHashMap keeps insertion order, so iteration yields 1, 2, 3, 4 and then
            // strategy whatever order the inner object used. Any other inner keys are dropped.
            final LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            // All five inner keys are required. For example, an inner object with 1, 2 and 3 but
            // no 4 throws here before the map is built.
            final String channel1 = unMarshall.getString("1");
            final String channel2 = unMarshall.getString("2");
            final String channel3 = unMarshall.getString("3");
            final String channel4 = unMarshall.getString("4");
            final String strategy = unMarshall.getString("strategy");

            map.put("1", channel1);
            map.put("2", channel2);
            map.put("3", channel3);
            map.put("4", channel4);
            map.put("strategy", strategy);
            token = json.getString("accept_time");
            response.setParams(map);
            response.setToken(token);
        }
        return response;
    }

    /**
     * On success this needs accept_time, user_score, award_winning_info, ranking_list and
     * prizeimg. Each is read without a has() check, so a missing one throws.
     */
    public BaseResponse parseUserScoreRanking(final String content) throws JSONException {
        final RankingInfo response = new RankingInfo();
        final JSONObject json = new JSONObject(content);
        int errorCode;
        String errorMsg, tag;
        errorCode = json.getInt("errorcode");
        errorMsg = json.getString("errormsg");
        tag = json.getString("tag");
        response.setTag(tag);
        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);

        if (errorCode == 0) {
            final String token = json.getString("accept_time");
            response.setToken(token);

            final JSONObject userScore = json.getJSONObject("user_score");
            // hasscore must be int-readable, while all_count, ranking and myscore are kept as
            // text, so a server value of 15 is stored as "15".
            final int hasscore = userScore.getInt("hasscore");
            final String allcount = userScore.getString("all_count");
            final String ranking = userScore.getString("ranking");
            final String myscore = userScore.getString("myscore");
            RankingInfo.UserScore us = new RankingInfo.UserScore();
            us.setHasScore(hasscore);
            us.setAllCount(allcount);
            us.setRanking(ranking);
            us.setMyScore(myscore);

            response.setUserScore(us);

            // Only award_flag and award_notice are taken from award_winning_info; any other keys
            // in that object are ignored here.
            final JSONObject awardInfo = json.getJSONObject("award_winning_info");
            final String awardFlag = awardInfo.getString("award_flag");
            final String awardNotice = awardInfo.getString("award_notice");
            RankingInfo.AwardFlagInfo info = new RankingInfo.AwardFlagInfo();
            info.setAwardFlag(awardFlag);
            info.setAwardNotice(awardNotice);

            response.setAwardFlagInfo(info);

            // Each ranking_list element needs all six keys. An empty array gives an empty list
            // rather than leaving the ranking list unset.
            final JSONArray array = json.getJSONArray("ranking_list");
            final ArrayList<CompetitionEntry> list = new ArrayList<CompetitionEntry>();
            for (int i = 0; i < array.length(); i++) {
                CompetitionEntry entry = new CompetitionEntry();
                final JSONObject object = array.getJSONObject(i);
                final String all_ranking = object.getString("all_ranking");
                final String rank_desc = object.getString("rank_desc");
                final String player_userid = object.getString("player_userid");
                final String nickname = object.getString("nickname");
                final String best_val = object.getString("best_val");
                final String profile_url = object.getString("profile_url");
                entry.setAllRanking(all_ranking);
                entry.setRankDesc(rank_desc);
                entry.setPlayerUserId(player_userid);
                entry.setNickname(nickname);
                entry.setBestVal(best_val);
                entry.setProfileUrl(profile_url);

                list.add(entry);
            }
            response.setRankingList(list);

            // prizeimg is read last, after the lists are built. Its absence still throws, and the
            // partly filled response never reaches the caller.
            final String prize = json.getString("prizeimg");
            response.setPrizeImg(prize);
        }
        return response;
    }

    /**
     * Parses ranking_list with the same six keys and CompetitionEntry fields as
     * parseUserScoreRanking. Here the list goes into setMatches, and neither user_score nor an
     * award block is read.
     */
    public BaseResponse parseRankingList(final String content) throws JSONException {
        final MatchListResponse response = new MatchListResponse();
        final JSONObject json = new JSONObject(content);
        int errorCode;
        String errorMsg, tag;
        errorCode = json.getInt("errorcode");
        errorMsg = json.getString("errormsg");
        tag = json.getString("tag");

        response.setTag(tag);
        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);

        if (errorCode == 0) {
            final String token = json.getString("accept_time");
            response.setToken(token);
            final JSONArray array = json.getJSONArray("ranking_list");
            final ArrayList<CompetitionEntry> list = new ArrayList<CompetitionEntry>();
            for (int i = 0; i < array.length(); i++) {
                CompetitionEntry entry = new CompetitionEntry();
                final JSONObject object = array.getJSONObject(i);
                final String all_ranking = object.getString("all_ranking");
                final String rank_desc = object.getString("rank_desc");
                final String player_userid = object.getString("player_userid");
                final String nickname = object.getString("nickname");
                final String best_val = object.getString("best_val");
                final String profile_url = object.getString("profile_url");
                entry.setAllRanking(all_ranking);
                entry.setRankDesc(rank_desc);
                entry.setPlayerUserId(player_userid);
                entry.setNickname(nickname);
                entry.setBestVal(best_val);
                entry.setProfileUrl(profile_url);

                list.add(entry);
            }
            response.setMatches(list);
        }
        return response;
    }

    /**
     * On success the reply needs accept_time, flag_message, pk_rule, pk_image_url, pk_stars,
     * pk_ranking_list and award_winning_info. The four text keys become title, subtitle, note and
     * footer.
     */
    public BaseResponse parsePkRankingList(final String content) throws JSONException {
        final HomeDetailResponse response = new HomeDetailResponse();
        final JSONObject json = new JSONObject(content);
        int errorCode;
        String errorMsg, tag;

        errorCode = json.getInt("errorcode");
        errorMsg = json.getString("errormsg");
        tag = json.getString("tag");
        response.setTag(tag);
        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);

        if (errorCode == 0) {
            String time = json.getString("accept_time");

            response.setToken(time);

            final String flag_message = json.getString("flag_message");
            final String pk_rule = json.getString("pk_rule");

            response.setTitle(flag_message);
            response.setSubtitle(pk_rule);

            final String pk_image_url = json.getString("pk_image_url");
            final String pk_stars = json.getString("pk_stars");

            response.setNote(pk_image_url);
            response.setFooter(pk_stars);

            // Each pk_ranking_list element maps player_userid to id, nickname to name, results to
            // icon, distance to size, best_val to version, pic_url to md5, pk_ranking to status
            // and pk_state to tag, all as text.
            final JSONArray array = json.getJSONArray("pk_ranking_list");
            final ArrayList<AppItem> list = new ArrayList<AppItem>();
            for (int i = 0; i < array.length(); i++) {
                AppItem entry = new AppItem();
                final JSONObject object = array.getJSONObject(i);
                final String player_userid = object.getString("player_userid");
                final String nickname = object.getString("nickname");
                final String results = object.getString("results");
                final String distance = object.getString("distance");
                final String best_val = object.getString("best_val");
                final String pic_url = object.getString("pic_url");
                final String pk_ranking = object.getString("pk_ranking");
                final String pk_state = object.getString("pk_state");
                entry.setId(player_userid);
                entry.setName(nickname);
                entry.setIcon(results);
                entry.setSize(distance);
                entry.setVersion(best_val);
                entry.setMd5(pic_url);
                entry.setStatus(pk_ranking);
                entry.setTag(pk_state);
                list.add(entry);
            }
            response.setItems(list);

            // award_winning_info is read after the list and needs award_flag, award_id,
            // award_mobile and award_txt.
            final JSONObject awardInfo = json.getJSONObject("award_winning_info");
            final AwardInfo info = new AwardInfo();

            info.setAward_flag(awardInfo.getString("award_flag"));
            info.setAward_id(awardInfo.getString("award_id"));
            info.setAward_mobile(awardInfo.getString("award_mobile"));
            info.setAward_txt(awardInfo.getString("award_txt"));
            response.setAward(info);
        }
        return response;
    }

    /**
     * Delegates to parseErrorSafe and returns its result unchanged, so it shares that method's
     * 1017 fallback.
     */
    public BaseResponse parseResponseOrDefault(final String content) {
        final BaseResponse response = parseErrorSafe(content);
        return response;
    }

    /**
     * Never throws for bad input. A malformed text or any missing envelope or success key replaces
     * the error fields with 1017 and "Json Parser Error".
     */
    public BaseResponse parseErrorSafe(final String content) {
        final CompetitionDetailResponse response = new CompetitionDetailResponse();
        String tag, errorMsg, userId, sessionId, errorVal;
        int errorCode;

        // The JSONObject is built inside the try block, so even unparseable text such as an empty
        // string yields the 1017 response rather than an exception.
        try {
            final JSONObject json = new JSONObject(content);

            // Raw Response
            errorCode = json.getInt("errorcode");
            errorMsg = json.getString("errormsg");
            tag = json.getString("tag");

            response.setTag(tag);
            response.setErrorCode(errorCode);
            response.setErrorMsg(errorMsg);

            // Push parsed result to response
            if (errorCode == 0) {
                // On success userid becomes the title and sessionid the subtitle. phonenum must be
                // present even though an empty value is then ignored.
                userId = json.getString("userid");
                sessionId = json.getString("sessionid");
                errorVal = json.getString("phonenum");

                response.setTitle(userId);
                response.setSubtitle(sessionId);

                // Rules are set only for a non-empty phonenum. "" leaves rules at their default,
                // and any other text, including a single space, is stored.
                if (errorVal.length() > 0) {
                    response.setRules(errorVal);
                }
            }
        } catch (JSONException e) {
            // This overwrites an errorcode already copied from the reply. For example, a reply
            // with errorcode 0 but no userid ends as 1017, with title and subtitle unset.
            response.setErrorCode(1017);
            response.setErrorMsg("Json Parser Error");
            e.printStackTrace();
        }

        return response;
    }

    /**
     * On success the PK invitation keys are all required text and land in app-named setters.
     * accept_time goes to token, pk_id to name and receive_userid to url.
     */
    public BaseResponse parsePkInvitation(final String content) throws JSONException {
        final AppInfo response = new AppInfo();
        final JSONObject json = new JSONObject(content);
        String tag, errorMsg, id, name, nicName, level, heroId, heroName, heroScore, time;
        int errorCode;

        // Raw Response
        errorCode = json.getInt("errorcode");
        errorMsg = json.getString("errormsg");
        tag = json.getString("tag");

        // Push parsed result to response
        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);
        response.setTag(tag);

        // Extra Response
        if (errorCode == 0) {
            // Raw Response
            time = json.getString("accept_time");

            id = json.getString("pk_id");
            name = json.getString("receive_userid");
            nicName = json.getString("receiveuser_nickname");
            level = json.getString("receiveuser_score");
            heroId = json.getString("start_userid");
            heroName = json.getString("startuser_nickname");
            heroScore = json.getString("startuser_score");

            // Extra Response
            response.setToken(time);
            response.setName(id);
            response.setUrl(name);
            // The receiving user's nickname and score go to description and md5. The starting
            // user's id, nickname and score go to icon, date and size.
            response.setDescription(nicName);
            response.setMd5(level);
            response.setIcon(heroId);
            response.setDate(heroName);
            response.setSize(heroScore);
        }
        return response;
    }

    /**
     * receivedmsg is required on success. Its elements become CardEntry objects in server order,
     * and an empty array yields an empty card list.
     */
    public BaseResponse parsePkMessages(final String content) throws JSONException {
        final HomeResponse response = new HomeResponse();
        final JSONObject json = new JSONObject(content);
        String tag, errorMsg, token;
        int errorCode;

        // Raw Response
        errorCode = json.getInt("errorcode");
        errorMsg = json.getString("errormsg");
        tag = json.getString("tag");

        // Push parsed result to response
        response.setTag(tag);
        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);

        // Extra Response
        if (errorCode == 0) {
            // Raw Response
            token = json.getString("accept_time");

            // Extra Response
            response.setToken(token);

            final JSONArray array = json.getJSONArray("receivedmsg");
            final ArrayList<HomeResponse.CardEntry> cards = new ArrayList<HomeResponse.CardEntry>();

            for (int i = 0; i < array.length(); i++) {
                // CardEntry is created without an enclosing instance, which Java allows only for a
                // static nested class. AwardEntry in parseUserList, by contrast, needs one.
                final HomeResponse.CardEntry card = new HomeResponse.CardEntry();
                final JSONObject object = array.getJSONObject(i);
                final String uid = object.getString("userid");
                final String id = object.getString("pkid");
                final String conver = object.getString("photo");
                final String nicName = object.getString("nickname");
                final String subtitle = object.getString("declaration");
                final String title = object.getString("distance");
                final String url = object.getString("pk_state");
                final String footer = object.getString("pk_score");
                // Mapping is userid to cover, pkid to id, photo to date, nickname to time,
                // declaration to subtitle, distance to title, pk_state to url and pk_score to
                // footer. All eight keys are required.
                card.setCover(uid);
                card.setId(id);
                card.setDate(conver);
                card.setTime(nicName);
                card.setSubtitle(subtitle);
                card.setTitle(title);
                card.setUrl(url);
                card.setFooter(footer);
                cards.add(card);
            }
            response.setCards(cards);
        }
        return response;
    }

    /**
     * Reads donemsg instead of receivedmsg and builds ArticleEntry objects. The tag and
     * accept_time handling matches parsePkMessages.
     */
    public BaseResponse parseDonePkMessages(final String content) throws JSONException {
        final HomeResponse response = new HomeResponse();
        final JSONObject json = new JSONObject(content);
        String tag, errorMsg, token;
        int errorCode;

        // Raw Response
        errorCode = json.getInt("errorcode");
        errorMsg = json.getString("errormsg");
        tag = json.getString("tag");

        // Push parsed result to response
        response.setTag(tag);
        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);

        // Extra Response
        if (errorCode == 0) {
            // Raw Response
            token = json.getString("accept_time");

            // Extra Response
            response.setToken(token);

            final JSONArray array = json.getJSONArray("donemsg");
            final ArrayList<HomeResponse.ArticleEntry> cards = new ArrayList<HomeResponse.ArticleEntry>();

            for (int i = 0; i < array.length(); i++) {
                final HomeResponse.ArticleEntry card = new HomeResponse.ArticleEntry();
                final JSONObject object = array.getJSONObject(i);
                final String id = object.getString("pkid");
                final String brief = object.getString("photo");
                final String label = object.getString("nickname");
                final String keyword = object.getString("pkresult");
                final String url = object.getString("userid");
                final String summary = object.getString("pk_state");
                final String score = object.getString("pk_score");
                // Mapping is photo to brief, pkid to tag, nickname to label, pkresult to author,
                // userid to keyword, pk_state to summary and pk_score to content.
                card.setBrief(brief);
                card.setTag(id);
                card.setLabel(label);
                card.setAuthor(keyword);
                card.setKeyword(url);
                card.setSummary(summary);
                card.setContent(score);
                cards.add(card);
            }
            response.setArticles(cards);
        }
        return response;
    }

    /**
     * randomMsg is required on success, and its entries become RankEntry objects stored through
     * setRankings.
     */
    public BaseResponse parseRandomPkMessages(final String content) throws JSONException {
        final HomeResponse response = new HomeResponse();
        final JSONObject json = new JSONObject(content);
        String tag, errorMsg, token;
        int errorCode;

        // Raw Response
        errorCode = json.getInt("errorcode");
        errorMsg = json.getString("errormsg");
        tag = json.getString("tag");

        // Push parsed result to response
        response.setTag(tag);
        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);

        // Extra Response
        if (errorCode == 0) {
            // Raw Response
            token = json.getString("accept_time");

            // Extra Response
            response.setToken(token);

            final JSONArray array = json.getJSONArray("randomMsg");
            final ArrayList<HomeResponse.RankEntry> entries = new ArrayList<HomeResponse.RankEntry>();

            for (int i = 0; i < array.length(); i++) {
                final HomeResponse.RankEntry entry = new HomeResponse.RankEntry();
                final JSONObject object = array.getJSONObject(i);
                final String name = object.getString("pkid");
                final String avatar = object.getString("profileUrl");
                final String title = object.getString("nickname");
                // optInt makes pk_result optional. A missing or non-numeric value gives level 0,
                // while pk_state just below uses getInt and must be int-readable.
                final int level = object.optInt("pk_result");
                final int score = object.getInt("pk_state");
                final String rank = object.getString("userid");
                // profileUrl is stored as the rank and userid as the avatar, with pkid as the name
                // and nickname as the title.
                entry.setRank(avatar);
                entry.setName(name);
                entry.setTitle(title);
                entry.setLevel(level);
                entry.setScore(score);
                entry.setAvatar(rank);
                entries.add(entry);
            }
            response.setRankings(entries);
        }
        return response;
    }

    /**
     * Declared to return TextResponse, so callers get the typed result without a cast. On success
     * game_password becomes the text.
     */
    public TextResponse parseRoomPassword(final String content) throws JSONException {
        final TextResponse response = new TextResponse();
        final JSONObject json = new JSONObject(content);
        String tag, errorMsg, text;
        int errorCode;

        // Raw Response
        errorCode = json.getInt("errorcode");
        errorMsg = json.getString("errormsg");
        tag = json.getString("tag");

        // Push parsed result to response
        response.setTag(tag);
        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);

        // Extra Response
        if (errorCode == 0) {
            // Raw Response
            text = json.getString("game_password");

            // Extra Response
            response.setText(text);
        }
        return response;
    }

    /**
     * Reads only the envelope; its body matches parseErrorOnly's twin parseStatusOnly, and both
     * throw when tag is missing, unlike parseSimpleResponse.
     */
    public BaseResponse parseErrorOnly(final String content) throws JSONException {
        final BaseResponse response = new BaseResponse();
        final JSONObject json = new JSONObject(content);
        int errorCode;
        String errorMsg, tag;

        // Raw Response
        errorCode = json.getInt("errorcode");
        errorMsg = json.getString("errormsg");
        tag = json.getString("tag");

        // Push parsed result to response
        response.setTag(tag);
        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);

        return response;
    }

    /**
     * Same steps and keys as parseErrorOnly, returning a plain BaseResponse with tag, errorCode
     * and errorMsg.
     */
    public BaseResponse parseStatusOnly(final String content) throws JSONException {
        final BaseResponse response = new BaseResponse();
        final JSONObject json = new JSONObject(content);
        int errorCode;
        String errorMsg, tag;

        // Raw Response
        errorCode = json.getInt("errorcode");
        errorMsg = json.getString("errormsg");
        tag = json.getString("tag");

        // Push parsed result to response
        response.setTag(tag);
        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);

        return response;
    }

    /**
     * On success pk_excitation_rule, results, pk_ranking and all_count go into uid, nickname,
     * gender and region, all as text.
     */
    public BaseResponse parsePkExcitation(final String content) throws JSONException {
        final UserProfileResponse response = new UserProfileResponse();
        final JSONObject json = new JSONObject(content);
        String tag, errorMsg, url, nicName, level, version;
        int errorCode;

        // Raw Response
        errorCode = json.getInt("errorcode");
        errorMsg = json.getString("errormsg");
        tag = json.getString("tag");

        // Push parsed result to response
        response.setTag(tag);
        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);

        // Extra Response
        if (errorCode == 0) {
            // Raw Response
            url = json.getString("pk_excitation_rule");
            nicName = json.getString("results");
            level = json.getString("pk_ranking");
            version = json.getString("all_count");

            // Extra Response
            response.setUid(url);
            response.setNickname(nicName);
            response.setGender(level);
            response.setRegion(version);

            final AwardInfo awardInfo = new AwardInfo();
            // pk_award_winning_info is required and all five of its keys must be present. The
            // resulting AwardInfo is stored as the profile.
            final JSONObject object = json.getJSONObject("pk_award_winning_info");

            awardInfo.setAward_id(object.getString("award_id"));
            awardInfo.setAward_flag(object.getString("award_flag"));
            awardInfo.setAward_mobile(object.getString("award_mobile"));
            awardInfo.setAward_notice(object.getString("award_notice"));
            awardInfo.setAward_txt(object.getString("award_txt"));
            response.setProfile(awardInfo);

            final JSONArray array = json.getJSONArray("pk_record_ranking");
            final ArrayList<AppItem> entries = new ArrayList<AppItem>();
            // Each pk_record_ranking element fills seven AppItem fields. rank_desc goes to cover
            // and pic_url to md5, and the list is stored through setTags.
            for (int i = 0; i < array.length(); i++) {
                final AppItem app = new AppItem();
                final JSONObject object1 = array.getJSONObject(i);
                app.setId(object1.getString("player_userid"));
                app.setName(object1.getString("nickname"));
                app.setStatus(object1.getString("pk_ranking"));
                app.setIcon(object1.getString("results"));
                app.setVersion(object1.getString("best_val"));
                app.setCover(object1.getString("rank_desc"));
                app.setMd5(object1.getString("pic_url"));
                entries.add(app);
            }
            response.setTags(entries);
        }

        return response;
    }

    /**
     * Like parseGamePassword but on success it also requires pk_id, which is stored as the
     * password, with game_password still going to the username.
     */
    public BaseResponse parsePkGamePassword(final String content) throws JSONException {
        final AccountResponse response = new AccountResponse();
        final JSONObject json = new JSONObject(content);
        int errorCode;
        String errorMsg;

        // Raw Response
        errorCode = json.getInt("errorcode");
        errorMsg = json.getString("errormsg");

        response.setTag(json.getString("tag"));
        response.setErrorCode(errorCode);
        response.setErrorMsg(errorMsg);

        // Extra Response
        if (errorCode == 0) {
            response.setPassword(json.getString("pk_id"));
            response.setUsername(json.getString("game_password"));
        }
        return response;
    }
}
