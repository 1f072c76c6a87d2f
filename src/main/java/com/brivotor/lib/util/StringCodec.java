package com.brivotor.lib.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 配置项的编码: 资源中保存的是UTF-8文本的Base64编码.
 */
public class StringCodec {

	public static String decode(String s) {
		return new String(Base64.decode(s, Base64.DEFAULT), Charset.forName("UTF-8"));
	}
}
