package com.brivotor.lib.types;

/**
 * 游戏发布的渠道，由字符串 a5_game_info_for 的编号选定.
 * 每个渠道带着它的计费方式；MIX 为按运营商从 a5_app_info_pay_types 中选择.
 */
public enum Channel {
	CHINAMOBILE(1, PayType.CM),
	CHINATELECOM(2, PayType.CT),
	CHINATELECOM_SNS(3, PayType.CT),
	HUAWEI(4, PayType.MIX),
	THREESIXZERO(5, PayType.MIX),
	BAIDUSTORE(6, PayType.BAIDU),
	DUOKOO(7, PayType.BAIDU),
	SINA(8, PayType.MIX),
	HUIZHIGAME(9, PayType.MIX),
	OP(10, PayType.MIX);

	private final int id;
	private final PayType payType;

	Channel(int id, PayType payType) {
		this.id = id;
		this.payType = payType;
	}

	/** 编号对应的渠道，未知编号为 null */
	public static Channel parse(int id) {
		for (Channel c : values()) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	public PayType getPayType() {
		return payType;
	}
}
