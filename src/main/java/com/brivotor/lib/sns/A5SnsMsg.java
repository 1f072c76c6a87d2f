package com.brivotor.lib.sns;

/**
 * 分享信息的基类
 */
public class A5SnsMsg {

	/** 文本信息 */
	private String text = null;

	public A5SnsMsg() {
	}

	public A5SnsMsg(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
