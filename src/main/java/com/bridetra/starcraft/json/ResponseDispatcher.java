/*
 * Maps a numeric tag to the ResponseParser method that turns a raw response string into a
 * BaseResponse. Every case fetches the shared parser through ApiHolder, which creates it on first
 * use. Several tags share one parser, for example 21, 104, 207 and 501 all use parseErrorOnly, and
 * 11 and 18 use parseAcceptTimeOnly. A tag with no case yields null, and any JSONException from a
 * parser propagates to the caller.
 */
package com.bridetra.starcraft.json;

import android.util.Log;

import com.bridetra.starcraft.common.Constants;
import com.bridetra.starcraft.response.BaseResponse;

import org.json.JSONException;

/**
 * 响应包文分流器 根据请求包文的Tag，调用不同的器回复包分发
 */
public final class ResponseDispatcher {
	
    /**
     * The tag alone picks the parser and resData is handed over unchanged; nothing here inspects
     * the data, so the caller must pass the tag matching how the response should be read.
     */
    public static BaseResponse parse(int tag, String resData) throws JSONException {
    	// Stays null unless a case below assigns it, so callers must handle null for unlisted tags
    	// such as 13, 14 or 205.
    	BaseResponse response = null;
        // Logged under the "JsonHelper" tag only when Constants.DEBUG_FLAG is set; the full
        // response text is included in that line.
        if (Constants.DEBUG_FLAG) {
            Log.i("JsonHelper", "[parserWithTag] request Tag: " + tag + " resData: "
                    + resData);
        }
        
        // No case falls through: each one assigns and breaks, so exactly one parser runs per
        // listed tag.
        switch (tag) {
            case 11:
                response = ApiHolder.getResponseParser().parseAcceptTimeOnly(resData);
                break;

            case 12:
                response = ApiHolder.getResponseParser().parseRankResponse(resData);
                break;

            case 17:
                response = ApiHolder.getResponseParser().parseAwardWinning(resData);
                break;

            case 18:
                response = ApiHolder.getResponseParser().parseAcceptTimeOnly(resData);
                break;

            case 20:
                response = ApiHolder.getResponseParser().parseRankNewResponse(resData);
                break;

            case 21:
                response = ApiHolder.getResponseParser().parseErrorOnly(resData);
                break;

            case 23:
                response = ApiHolder.getResponseParser().parseDelayed(resData);
                break;

            case 25:
                response = ApiHolder.getResponseParser().parseCompletionTime(resData);
                break;

            case 27:
                response = ApiHolder.getResponseParser().parseSimpleResponse(resData);
                break;

            case 28:
                response = ApiHolder.getResponseParser().parseRandomCode(resData);
                break;

            case 29:
                response = ApiHolder.getResponseParser().parsePhoneNum(resData);
                break;

            case 30:
                response = ApiHolder.getResponseParser().parseLogin(resData);
                break;

            case 31:
                response = ApiHolder.getResponseParser().parseLoginInfo(resData);
                break;

            case 32:
                response = ApiHolder.getResponseParser().parseNicknames(resData);
                break;

            // The 101 to 109 group uses a different parser for each tag, except that 104 shares
            // parseErrorOnly with 21, 207 and 501.
            case 101:
                response = ApiHolder.getResponseParser().parseCompetitionInfo(resData);
                break;

            case 102:
                response = ApiHolder.getResponseParser().parseUserScoreRanking(resData);
                break;

            case 103:
                response = ApiHolder.getResponseParser().parseRankingList(resData);
                break;

            case 104:
                response = ApiHolder.getResponseParser().parseErrorOnly(resData);
                break;

            case 105:
                response = ApiHolder.getResponseParser().parseRoomPassword(resData);
                break;

            case 106:
                response = ApiHolder.getResponseParser().parseStatusOnly(resData);
                break;

            case 107:
                response = ApiHolder.getResponseParser().parseCompetitionList(resData);
                break;

            case 108:
                response = ApiHolder.getResponseParser().parseAwardList(resData);
                break;

            case 109:
                response = ApiHolder.getResponseParser().parseUserList(resData);
                break;

            // The 2xx range skips 205 and 208, which fall to the default and return null.
            case 201:
                response = ApiHolder.getResponseParser().parsePkRankingList(resData);
                break;

            case 202:
                response = ApiHolder.getResponseParser().parsePkExcitation(resData);
                break;

            case 203:
                response = ApiHolder.getResponseParser().parsePkGamePassword(resData);
                break;

            case 204:
                response = ApiHolder.getResponseParser().parsePkInvitation(resData);
                break;

            case 206:
                response = ApiHolder.getResponseParser().parsePlayerInfo(resData);
                break;

            case 207:
                response = ApiHolder.getResponseParser().parseErrorOnly(resData);
                break;

            case 209:
                response = ApiHolder.getResponseParser().parseTimeRemain(resData);
                break;

            case 210:
                response = ApiHolder.getResponseParser().parseGamePassword(resData);
                break;

            // Tags 401 to 403 each call their own message parser.
            case 401:
                response = ApiHolder.getResponseParser().parsePkMessages(resData);
                break;

            case 402:
                response = ApiHolder.getResponseParser().parseDonePkMessages(resData);
                break;

            case 403:
                response = ApiHolder.getResponseParser().parseRandomPkMessages(resData);
                break;

            case 501:
                response = ApiHolder.getResponseParser().parseErrorOnly(resData);
                break;

            case 502:
                response = ApiHolder.getResponseParser().parseNicknameUpdate(resData);
                break;

            // 503, 504 and 505 each call a distinct base-response parser, so changing how one of
            // them is read does not affect the other two.
            case 503:
                response = ApiHolder.getResponseParser().parseBaseResponseSilent(resData);
                break;

            case 504:
                response = ApiHolder.getResponseParser().parseResponseOrDefault(resData);
                break;

            case 505:
                response = ApiHolder.getResponseParser().parseBaseResponseQuiet(resData);
                break;

            case 506:
                response = ApiHolder.getResponseParser().parsePhotoUrlUpdate(resData);
                break;

            case 508:
                response = ApiHolder.getResponseParser().parseServerTime(resData);
                break;

            // An unknown tag is not an error here: no exception is thrown, the result is just
            // null.
            default:
                break;
        }
        // May be null, either for an unlisted tag or if the chosen parser itself returns null.
        return response;
    }
}
