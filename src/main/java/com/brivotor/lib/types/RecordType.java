package com.brivotor.lib.types;

/** 发往服务器的记录类型，记录中写作 type=值; */
public enum RecordType {
	FIRSTRUN(1), FEE(2), CHARGE(3), USERDATA(4), TAG(5), TOP(6), NOTICE(7), LOGIN(8), REGISTER(9);

	private final int value;

	RecordType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
