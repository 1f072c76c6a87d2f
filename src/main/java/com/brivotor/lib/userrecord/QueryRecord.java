/*
 * Builds a JSON query with paging from skip and size, which default to 0 and 5. The session id is
 * read from SessionStore each time toJson runs.
 */
package com.brivotor.lib.userrecord;

import com.brivotor.lib.storage.SessionStore;
import com.brivotor.lib.types.RecordType;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryRecord extends RecordRequest {
	private int opType = 1;
	private int dataType = 0;

	private long data = 0;

	private int skip = 0;
	private int size = 5;
	
	/**
	 * UserRecordManager.getInstance() returns null until the three-argument getInstance has run,
	 * so creating this record before then fails.
	 */
	public QueryRecord() {
		super(UserRecordManager.getInstance().baseInfo, RecordType.TOP);
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setData(long data) {
		this.data = data;
	}

	public void setSkip(int skip) {
		this.skip = skip;
	}

	public void setSize(int size) {
		this.size = size;
	}

	@Override
	public String toJson() {
		JSONObject obj = new JSONObject();
		try {

			obj.put("otype", opType);
			obj.put("dtype", dataType);

			obj.put("data", data);

			obj.put("skip", skip);

			obj.put("size", size);
			obj.put("sid", SessionStore.getInstance().get("sid"));
		} catch (JSONException e) {
			// A null result signals that the JSON could not be built.
			return null;
		}
		return obj.toString();
	}
}
