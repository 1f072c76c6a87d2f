package com.brivotor.lib.types;

/** 用户行为记录的类型 */
public enum ActionType {
	ACTTYPE_CHUANGGUAN(1);	// 闯关

	private final int value;

	ActionType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
