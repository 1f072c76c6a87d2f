package com.brivotor.lib.userrecord;

import com.brivotor.lib.types.RecordType;

import org.json.JSONException;
import org.json.JSONObject;

/** 登录请求 */
public class LoginRequest extends RecordRequest {
	private String account = "";
	private String password = "";

	public LoginRequest() throws Exception {
		super(UserRecordManager.getInstance().baseInfo, RecordType.LOGIN);
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public String toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("account", account);
			obj.put("password", password);
		} catch (JSONException e) {
			return null;
		}
		return obj.toString();
	}
}
