package com.brivotor.lib.userrecord;

import com.brivotor.lib.types.RecordType;

/** 按标签查询已上传的数据，标签以逗号分隔写入 codes= */
public class TagRecord extends RecordBase {
	private String[] codes = new String[0];

	public TagRecord(RecordBaseInfo currentInfo) {
		super(currentInfo);
		setType(RecordType.TAG);
	}

	public void setCodes(String... codes) {
		this.codes = codes;
	}

	@Override
	public String toRecordString() {
		StringBuffer buffer = new StringBuffer(super.toRecordString());
		buffer.append("codes").append('=');
		for (int i = 0; i < codes.length; i++) {
			buffer.append(i > 0 ? "," : "").append(codes[i]);
		}
		buffer.append(';');
		return buffer.toString();
	}
}
