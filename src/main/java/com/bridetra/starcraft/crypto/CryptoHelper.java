package com.bridetra.starcraft.crypto;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 字符串编码（Base64）
 */
public class CryptoHelper {

	private static CryptoHelper instance;
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static synchronized CryptoHelper getInstance() {
		if (instance == null) {
			instance = new CryptoHelper();
		}
		return instance;
	}

	public String encode(String plaintext) {
		return Base64.encodeToString(plaintext.getBytes(UTF8), Base64.NO_WRAP);
	}

	public String decode(String ciphertext) {
		return new String(Base64.decode(ciphertext, Base64.NO_WRAP), UTF8);
	}
}
