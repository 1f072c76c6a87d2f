package com.brivotor.lib.types;

/**
 * 手机卡的运营商(由IMSI前缀判断).
 */
public enum Operator {
	OTHER(0, PayType.MIX), CM(1, PayType.CM), CU(2, PayType.CU), CT(3, PayType.CT);

	private final int id;
	private final PayType payType;

	Operator(int id, PayType payType) {
		this.id = id;
		this.payType = payType;
	}

	/** 运营商自己的短信计费方式；未知运营商为 MIX */
	public PayType getPayType() {
		return payType;
	}

	public int getId() {
		return id;
	}
}
