package com.brivotor.lib.userrecord;

/** 游戏要上传的用户数据 */
public class A5UserRecordData {
	private final String data;

	public A5UserRecordData(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
