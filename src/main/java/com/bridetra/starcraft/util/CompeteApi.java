/*
 * Singleton client for one competition endpoint. Each public method gets a request body from
 * ApiHolder's request builder, sends it with a fixed numeric code through the request manager,
 * stores the caller's callback in a SparseArray under the id the send returns, and returns that
 * id. The instance passes itself as the ResponseListener, so replies come back to onSuccess or
 * onError, which find the callback by id, call it and remove the entry. The code goes to the
 * sender as total, and the total the listener receives is passed to the callback unchanged.
 * cancelRequest forwards an id to the sender.
 */
package com.bridetra.starcraft.util;

import android.util.SparseArray;

import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.net.RequestManager;
import com.bridetra.starcraft.net.RequestSender;
import com.bridetra.starcraft.net.ResponseListener;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.json.ApiHolder;

import java.util.ArrayList;

/**
 * Every send names this object as the listener, so all replies to requests made here come back
 * through the four overrides below.
 */
public class CompeteApi implements ResponseListener {
	/**
	 * Supplied by the caller for one request; both methods receive the total that the listener was
	 * given for that reply.
	 */
	public interface CompeteCallback {
		public abstract void onSuccess(int total, BaseResponse response);
		public abstract void onError(int total, int requestId, int code, String msg);
	}
	
	/**
	 * Captured once in the constructor; some methods send through it, while the rest call
	 * RequestManager.getInstance() on each send.
	 */
	private RequestSender requestSender;
	/**
	 * Created on the first getInstance call and reused after that, since it is only replaced while
	 * null.
	 */
	private static CompeteApi instance;
	/**
	 * Pending callbacks keyed by request id. An entry is added after each send and leaves only
	 * when onSuccess or onError arrives for that id. A second put under the same id replaces the
	 * earlier callback.
	 */
	private SparseArray<CompeteCallback> callbacks = new SparseArray<CompeteCallback>();
	/**
	 * Holds the id of the most recent send and is overwritten by every request, so callers should
	 * keep each method's return value rather than read this field.
	 */
	private int requestId;

	private CompeteApi() {
		requestSender = RequestManager.getInstance();
	}

	public static CompeteApi getInstance() {
		if (instance == null) {
			instance = new CompeteApi();
		}
		return instance;
	}

	private void registerCallback(int requestId, CompeteCallback callback) {
		callbacks.put(requestId, callback);
	}

	/**
	 * Removing an id with no entry leaves the array unchanged, so a reply that arrives twice does
	 * no harm here.
	 */
	private void removeCallback(int requestId) {
		callbacks.remove(requestId);
	}

	private int sendRequest(int total, String request, CompeteCallback callback) {
		requestId = RequestManager.getInstance().sendRequest("http://gamesdk.pk.example/compete/pkcompete", total, request, this);
		registerCallback(requestId, callback);
		return requestId;
	}

	/**
	 * The entry is removed whether or not a callback was found, so each id is answered at most
	 * once. A null or already removed callback means the reply is dropped.
	 */
	@Override
	public void onSuccess(int total, BaseResponse response, int requestId) {
		CompeteCallback callback = callbacks.get(requestId);
		if (callback != null) {
			response.setTotal(requestId);
			callback.onSuccess(total, response);
		}
		removeCallback(requestId);
	}

	/**
	 * Same lookup and removal as onSuccess; the id is passed on so a caller with several requests
	 * outstanding can tell which one failed.
	 */
	@Override
	public void onError(int total, int requestId, int code, String msg) {
		CompeteCallback callback = callbacks.get(requestId);
		if (callback != null) {
			callback.onError(total, requestId, code, msg);
		}
		removeCallback(requestId);
	}

	/**
	 * Status and progress reports are ignored; only success and error resolve a pending callback.
	 */
	@Override
	public void onStatus(ErrorInfo info, int statusCode) {
	}

	@Override
	public void onProgress(long progress, long max, int code) {
	}
	
	/**
	 * Code 101, with a body that needs no input; like every request method below, it returns the
	 * id under which callback waits.
	 */
	public int fetchOverview(CompeteCallback callback) {
		String request = ApiHolder.getRequestBuilder().buildPing();
		requestId = RequestManager.getInstance().sendRequest("http://gamesdk.pk.example/compete/pkcompete", 101, request, this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 102, body built from name.
	 */
	public int fetchInfo(String name, CompeteCallback callback) {
		String request = ApiHolder.getRequestBuilder().buildCompetitionInfo(name);
		requestId = RequestManager.getInstance().sendRequest("http://gamesdk.pk.example/compete/pkcompete", 102, request, this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 103 through requestSender; name, start and end reach the builder in that order.
	 */
	public int fetchRankPage(String name, int start, int end, CompeteCallback callback) {
		requestId = requestSender.sendRequest("http://gamesdk.pk.example/compete/pkcompete", 103, ApiHolder.getRequestBuilder().buildCompetitionPage(name, start, end), this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 503, body built from type.
	 */
	public int fetchByType(int type, CompeteCallback callback) {
		String request = ApiHolder.getRequestBuilder().buildSetGender(type);
		requestId = RequestManager.getInstance().sendRequest("http://gamesdk.pk.example/compete/pkcompete", 503, request, this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 207. All eleven values before callback are forwarded to the builder in the same order,
	 * so a new field must be added to both signatures together.
	 */
	public int submitResult(int gameType, String userName, int score, int duration, String entryKey, String submitKey,
			String createKey, String passedKey, String failedKey, long timestamp, String extra, CompeteCallback callback) {
		String request = ApiHolder.getRequestBuilder().buildPkResult(gameType, userName, score, duration, entryKey,
				submitKey, createKey, passedKey, failedKey, timestamp, extra);
		requestId = RequestManager.getInstance().sendRequest("http://gamesdk.pk.example/compete/pkcompete", 207, request, this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 107 through requestSender, with a body that needs no input.
	 */
	public int fetchRank(CompeteCallback callback) {
		requestId = requestSender.sendRequest("http://gamesdk.pk.example/compete/pkcompete", 107, ApiHolder.getRequestBuilder().buildStatsFetch(), this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 109 through requestSender, body built from name, start and end.
	 */
	public int fetchPage(String name, int start, int end, CompeteCallback callback) {
		requestId = requestSender.sendRequest("http://gamesdk.pk.example/compete/pkcompete", 109, ApiHolder.getRequestBuilder().buildPagedRanking(name, start, end), this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 105 through requestSender, body built from name.
	 */
	public int fetchSummary(String name, CompeteCallback callback) {
		requestId = requestSender.sendRequest("http://gamesdk.pk.example/compete/pkcompete", 105, ApiHolder.getRequestBuilder().buildCompetitionDetail(name), this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 508, body built from username and interval.
	 */
	public int fetchDetail(String username, String entryKey, int interval, CompeteCallback callback) {
		String request = ApiHolder.getRequestBuilder().buildPhoneFlag(username, interval);
		requestId = RequestManager.getInstance().sendRequest("http://gamesdk.pk.example/compete/pkcompete", 508, request, this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 106 through requestSender; username, point and the three keys go to the builder in
	 * parameter order.
	 */
	public int submitInfo(String username, int point, String submitkey, String entrykey, String roomkey, CompeteCallback callback) {
		requestId = requestSender.sendRequest("http://gamesdk.pk.example/compete/pkcompete", 106, ApiHolder.getRequestBuilder().buildSubmitScore(username, point, submitkey, entrykey, roomkey), this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 505, body built from name and submitKey.
	 */
	public int fetchPair(String name, String submitKey, CompeteCallback callback) {
		String request = ApiHolder.getRequestBuilder().buildVerifyCode(name, submitKey);
		requestId = RequestManager.getInstance().sendRequest("http://gamesdk.pk.example/compete/pkcompete", 505, request, this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 203, body built from the two keys and time.
	 */
	public int submitEntry(String entrykey, String submitkey, int time, CompeteCallback callback) {
		String request = ApiHolder.getRequestBuilder().buildPkInvite(entrykey, submitkey, time);
		requestId = RequestManager.getInstance().sendRequest("http://gamesdk.pk.example/compete/pkcompete", 203, request, this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 18, body built from entrykey, rankkey, record and kindname.
	 */
	public int submitDetail(String entrykey, String rankkey, int record, String kindname, CompeteCallback callback) {
		String request = ApiHolder.getRequestBuilder().buildAward(entrykey, rankkey, record, kindname);
		requestId = RequestManager.getInstance().sendRequest("http://gamesdk.pk.example/compete/pkcompete", 18, request, this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 210, body built from the two keys and idtoken.
	 */
	public int submitCheck(String submitkey, String entrykey, String idtoken, CompeteCallback callback) {
		String request = ApiHolder.getRequestBuilder().buildPkAccept(submitkey, entrykey, idtoken);
		requestId = RequestManager.getInstance().sendRequest("http://gamesdk.pk.example/compete/pkcompete", 210, request, this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 104 through requestSender, body built from key, username, iconurl and score.
	 */
	public int submitScore(String key, String username, String iconurl, int score, CompeteCallback callback) {
		requestId = requestSender.sendRequest("http://gamesdk.pk.example/compete/pkcompete", 104, ApiHolder.getRequestBuilder().buildRedeem(key, username, iconurl, score), this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 204, body built from the four keys in parameter order.
	 */
	public int submitUpdate(String submitkey, String createkey, String passedkey, String failedkey, CompeteCallback callback) {
		String request = ApiHolder.getRequestBuilder().buildPkStart(submitkey, createkey, passedkey, failedkey);
		requestId = RequestManager.getInstance().sendRequest("http://gamesdk.pk.example/compete/pkcompete", 204, request, this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 20. Here failedkey comes before passedkey, both in the signature and in the builder
	 * call, which is the reverse of submitResult's order.
	 */
	public int submitFull(String entrykey, String submitkey, String createkey, String failedkey, String passedkey, int time, String chatlist,
			String replist, String interlist, CompeteCallback callback) {
		String request = ApiHolder.getRequestBuilder().buildRecordWithNick(entrykey, submitkey, createkey, failedkey, passedkey, time, chatlist, replist, interlist);
		requestId = RequestManager.getInstance().sendRequest("http://gamesdk.pk.example/compete/pkcompete", 20, request, this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 12. This has the same shape as submitFull without passedkey, with uselesslist in the
	 * slot where submitFull has replist.
	 */
	public int submitForm(String entrykey, String submitkey, String createkey, String failedkey, int time, String chatlist, String uselesslist,
			String interlist, CompeteCallback callback) {
		String request = ApiHolder.getRequestBuilder().buildSubmitRecord(entrykey, submitkey, createkey, failedkey, time, chatlist, uselesslist, interlist);
		requestId = RequestManager.getInstance().sendRequest("http://gamesdk.pk.example/compete/pkcompete", 12, request, this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 504 through requestSender, body built from name and the two submit values.
	 */
	public int fetchGroup(String name, String firstsubmit, String secondsubmit, CompeteCallback callback) {
		requestId = requestSender.sendRequest("http://gamesdk.pk.example/compete/pkcompete", 504, ApiHolder.getRequestBuilder().buildProfileBind(name, firstsubmit, secondsubmit), this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 108 through requestSender, with a body that needs no input.
	 */
	public int fetchTop(CompeteCallback callback) {
		requestId = requestSender.sendRequest("http://gamesdk.pk.example/compete/pkcompete", 108, ApiHolder.getRequestBuilder().buildStatus(), this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 201, body built from createkey and the start and end times.
	 */
	public int fetchRange(String createkey, int starttime, int endtime, CompeteCallback callback) {
		String request = ApiHolder.getRequestBuilder().buildCompetitionList(createkey, starttime, endtime);
		requestId = RequestManager.getInstance().sendRequest("http://gamesdk.pk.example/compete/pkcompete", 201, request, this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 206, body built from submitkey.
	 */
	public int fetchOne(String submitkey, CompeteCallback callback) {
		String request = ApiHolder.getRequestBuilder().buildCancelPk(submitkey);
		requestId = RequestManager.getInstance().sendRequest("http://gamesdk.pk.example/compete/pkcompete", 206, request, this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 32; the whole list is passed to the builder.
	 */
	public int fetchList(ArrayList<String> list, CompeteCallback callback) {
		String request = ApiHolder.getRequestBuilder().buildUserIds(list);
		requestId = RequestManager.getInstance().sendRequest("http://gamesdk.pk.example/compete/pkcompete", 32, request, this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 202; it takes the same inputs as fetchRange but uses a different code and builder call.
	 */
	public int fetchHistory(String createkey, int starttime, int endtime, CompeteCallback callback) {
		String request = ApiHolder.getRequestBuilder().buildPkList(createkey, starttime, endtime);
		requestId = RequestManager.getInstance().sendRequest("http://gamesdk.pk.example/compete/pkcompete", 202, request, this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 209, body built from username.
	 */
	public int fetchByKey(String username, CompeteCallback callback) {
		String request = ApiHolder.getRequestBuilder().buildCompetitionStatus(username);
		requestId = RequestManager.getInstance().sendRequest("http://gamesdk.pk.example/compete/pkcompete", 209, request, this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 21, body built from the four values in parameter order.
	 */
	public int fetchRecord(String submitkey, String username, String createkey, String failedkey, CompeteCallback callback) {
		String request = ApiHolder.getRequestBuilder().buildChangePassword(submitkey, username, createkey, failedkey);
		requestId = RequestManager.getInstance().sendRequest("http://gamesdk.pk.example/compete/pkcompete", 21, request, this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 401, body built from name, start and end; the methods for 402 and 403 below take the
	 * same three inputs.
	 */
	public int fetchExtra(String name, int start, int end, CompeteCallback callback) {
		String request = ApiHolder.getRequestBuilder().buildPagedCompetitions(name, start, end);
		requestId = RequestManager.getInstance().sendRequest("http://gamesdk.pk.example/compete/pkcompete", 401, request, this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 502, body built from name.
	 */
	public int fetchExtraOne(String name, CompeteCallback callback) {
		String request = ApiHolder.getRequestBuilder().buildUpdateNickname(name);
		requestId = RequestManager.getInstance().sendRequest("http://gamesdk.pk.example/compete/pkcompete", 502, request, this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 402, body built from name, start and end.
	 */
	public int fetchAlt(String name, int start, int end, CompeteCallback callback) {
		String request = ApiHolder.getRequestBuilder().buildPagedEvents(name, start, end);
		requestId = RequestManager.getInstance().sendRequest("http://gamesdk.pk.example/compete/pkcompete", 402, request, this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 506, body built from name.
	 */
	public int fetchAltOne(String name, CompeteCallback callback) {
		String request = ApiHolder.getRequestBuilder().buildUpdatePhoto(name);
		requestId = RequestManager.getInstance().sendRequest("http://gamesdk.pk.example/compete/pkcompete", 506, request, this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 403, body built from name, start and end.
	 */
	public int fetchDetailList(String name, int start, int end, CompeteCallback callback) {
		String request = ApiHolder.getRequestBuilder().buildPagedMembers(name, start, end);
		requestId = RequestManager.getInstance().sendRequest("http://gamesdk.pk.example/compete/pkcompete", 403, request, this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 11. Only createkey comes from the caller; the user id and session id are read from
	 * UserProfile at call time, so they must be set before this runs.
	 */
	public int fetchUserScope(String createkey, CompeteCallback callback) {
		String username = UserProfile.getInstance().getUserId();
		String sessionId = UserProfile.getInstance().getSessionId();
		String request = ApiHolder.getRequestBuilder().buildSetNickname(username, sessionId, createkey);
		requestId = RequestManager.getInstance().sendRequest("http://gamesdk.pk.example/compete/pkcompete", 11, request, this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 28, body built from name.
	 */
	public int fetchSimple(String name, CompeteCallback callback) {
		String request = ApiHolder.getRequestBuilder().buildSessionLogout(name);
		requestId = RequestManager.getInstance().sendRequest("http://gamesdk.pk.example/compete/pkcompete", 28, request, this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 30, body built from username and firstsubmit.
	 */
	public int fetchLatest(String username, String firstsubmit, CompeteCallback callback) {
		String request = ApiHolder.getRequestBuilder().buildLogin(username, firstsubmit);
		requestId = RequestManager.getInstance().sendRequest("http://gamesdk.pk.example/compete/pkcompete", 30, request, this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 29, body built from the two strings.
	 */
	public int fetchRelated(String first, String second, CompeteCallback callback) {
		String request = ApiHolder.getRequestBuilder().buildRandomCode(first, second);
		requestId = RequestManager.getInstance().sendRequest("http://gamesdk.pk.example/compete/pkcompete", 29, request, this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 27, body built from the three strings.
	 */
	public int fetchFiltered(String first, String second, String thrid, CompeteCallback callback) {
		String request = ApiHolder.getRequestBuilder().buildVerifyPhone(first, second, thrid);
		requestId = RequestManager.getInstance().sendRequest("http://gamesdk.pk.example/compete/pkcompete", 27, request, this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 25, body built from the four values in parameter order.
	 */
	public int fetchMatch(String submitkey, String entrykey, String firstsubmit, String secondsubmit, CompeteCallback callback) {
		String request = ApiHolder.getRequestBuilder().buildChangePhone(submitkey, entrykey, firstsubmit, secondsubmit);
		requestId = RequestManager.getInstance().sendRequest("http://gamesdk.pk.example/compete/pkcompete", 25, request, this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Code 501, with a body that needs no input.
	 */
	public int fetchStats(CompeteCallback callback) {
		String request = ApiHolder.getRequestBuilder().buildLogout();
		requestId = RequestManager.getInstance().sendRequest("http://gamesdk.pk.example/compete/pkcompete", 501, request, this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * @return 用于取消请求的请求id
	 */
	public int fetchStatus(String submitkey, String entrykey, String createkey, String failedkey, CompeteCallback callback) {
		// Code 23, body built from the four keys in parameter order.
		String request = ApiHolder.getRequestBuilder().buildBindPhone(submitkey, entrykey, createkey, failedkey);
		requestId = RequestManager.getInstance().sendRequest("http://gamesdk.pk.example/compete/pkcompete", 23, request, this);
		registerCallback(requestId, callback);
		return requestId;
	}
	
	/**
	 * Passes the id to requestSender only; the callbacks array is not touched here.
	 */
	public void cancelRequest(int requestId) {
		requestSender.cancelRequest(requestId);
	}
}
