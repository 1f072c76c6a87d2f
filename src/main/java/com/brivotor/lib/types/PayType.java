package com.brivotor.lib.types;

/**
 * 计费方式. getValue() 从1开始，用户记录中上报 getValue()-1.
 */
public enum PayType {
	CM(1), CU(2), CT(3), MM(4), MMW(5), CTE(6), QQ(7), BAIDU(8), MIX(9);

	private final int value;

	PayType(int value) {
		this.value = value;
	}

	/** 按名称解析(不分大小写)，未知名称为 null */
	public static PayType parse(String name) {
		if (name != null) {
			for (PayType t : values()) {
				if (t.name().equalsIgnoreCase(name.trim())) {
					return t;
				}
			}
		}
		return null;
	}

	public int getValue() {
		return value;
	}
}
