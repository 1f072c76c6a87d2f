package com.brivotor.lib.userrecord;

import com.brivotor.lib.types.RecordType;

import org.json.JSONException;
import org.json.JSONObject;

/** 注册请求. sex: 0 未知, 1 男, 2 女 */
public class RegisterRequest extends RecordRequest {
	private String account = "";
	private String nick = "";
	private String password = "";
	private int sex = 0;

	public RegisterRequest() throws Exception {
		super(UserRecordManager.getInstance().baseInfo, RecordType.REGISTER);
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	@Override
	public String toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("account", account);
			obj.put("nick", nick);
			obj.put("password", password);
			obj.put("sex", sex);
		} catch (JSONException e) {
			return null;
		}
		return obj.toString();
	}
}
