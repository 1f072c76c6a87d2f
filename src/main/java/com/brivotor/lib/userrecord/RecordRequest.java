package com.brivotor.lib.userrecord;

import com.brivotor.lib.types.RecordType;

/**
 * 发往SNS服务器的请求: 表单参数 data 为记录串，jsonData 为请求内容.
 */
public abstract class RecordRequest extends RecordBase {

	public RecordRequest(RecordBaseInfo baseInfo, RecordType type) {
		super(baseInfo);
		setType(type);
	}

	/** 请求内容(JSON) */
	public abstract String toJson();

	/** 记录串(key=value;) */
	public String toData() {
		return toRecordString();
	}
}
