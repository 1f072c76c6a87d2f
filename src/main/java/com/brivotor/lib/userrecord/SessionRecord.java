/*
 * Builds a JSON request with dtype 1, the current session id and a timestamp that stays 0 unless
 * setTimestamp is called.
 */
package com.brivotor.lib.userrecord;

import com.brivotor.lib.storage.SessionStore;
import com.brivotor.lib.types.RecordType;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionRecord extends RecordRequest {
	
	private int dataType = 1;
	private long timestamp = 0;
	
	/**
	 * As with QueryRecord, UserRecordManager must be initialized first, because baseInfo is read
	 * from its instance.
	 */
	public SessionRecord() throws Exception {
		super(UserRecordManager.getInstance().baseInfo, RecordType.NOTICE);
	}

	@Override
	public String toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("dtype", dataType);
			obj.put("sid", SessionStore.getInstance().get("sid"));
			
			obj.put("timestamp", timestamp);
		} catch (JSONException e) {
			return null;
		}
		return obj.toString();
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
