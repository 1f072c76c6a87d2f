package com.brivotor.lib.util.http;

/** 表单参数 */
public class HttpParam {
	final String name;
	final String value;

	public HttpParam(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
