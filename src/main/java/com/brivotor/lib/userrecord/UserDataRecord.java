package com.brivotor.lib.userrecord;

import com.brivotor.lib.types.RecordType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** 上传的用户数据，数据按URL编码写入 data= 以免含有分隔符 */
public class UserDataRecord extends RecordBase {
	private String data = "";

	public UserDataRecord(RecordBaseInfo currentInfo) {
		super(currentInfo);
		setType(RecordType.USERDATA);
	}

	public void setData(String data) {
		this.data = data;
	}

	@Override
	public String toRecordString() {
		try {
			return super.toRecordString() + "data=" + URLEncoder.encode(data, "UTF-8") + ";";
		} catch (UnsupportedEncodingException e) {
			return super.toRecordString();
		}
	}
}
