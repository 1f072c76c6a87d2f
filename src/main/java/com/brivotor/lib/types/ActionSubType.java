package com.brivotor.lib.types;

/** 用户行为记录的子类型 */
public enum ActionSubType {
	ACTSUBTYPE_CHUANGGUAN_PASS(1),	// 闯关成功
	ACTSUBTYPE_CHUANGGUAN_LOSE(2);	// 闯关失败

	private final int value;

	ActionSubType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
