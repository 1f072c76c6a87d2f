/*
 * Static MD5 and hex helpers built on java.security.MessageDigest. md5 hashes a string's bytes
 * into 32 uppercase hex characters. md5Hex hashes raw bytes and formats them through bytesToHex in
 * the case the caller picks.
 */
package com.bridetra.starcraft.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils
{
	private HashUtils()
	{
	}

	public static String md5(String string)
	{
		char hexDigits[] =
		{ '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
				'E', 'F' };
		try
		{
			// getBytes uses the default charset. A null string throws here and lands in the catch,
			// so md5 returns null.
			byte[] strTemp = string.getBytes();
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++)
			{
				byte byte0 = md[i];
				// byte0 is sign-extended to int, and the mask keeps only the high nibble: 0xAB
				// (-85) becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA and masks to 0xA, giving 'A', and
				// the next line gives 'B'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 字节数组转换为16进制
	 * @param bytes 字节数组
	 * @param separator 每个字节后追加的分隔符
	 * @param isUpper 16进制是否大写
	 * @return 16进制
	 */
    public static String bytesToHex(byte[] bytes, String separator, boolean isUpper) {
        StringBuilder result = new StringBuilder();
        for (byte b : bytes) {
            String hex = Integer.toHexString(b & 0xFF);
            if (isUpper) {
                hex = hex.toUpperCase();
            }
            // Pads values below 0x10 so every byte takes two characters: 0x0A gives "a", which
            // becomes "0a".
            if (hex.length() == 1) {
                result.append("0");
            }
            // The separator follows every byte, including the last, so {0x0A, 0xFF} with ":" and
            // isUpper true gives "0A:FF:".
            result.append(hex).append(separator);
        }
        return result.toString();
    }
    
    /**
     * 字节数组MD5哈希
     * @param bytes 源字节数组
     * @param isUpper 16进制是否大写
     * @return 哈希后的字节數組轉換的16進制字符串
     */
    public static String md5Hex(byte[] bytes, boolean isUpper) {
        // Stays empty if MD5 is unavailable, so md5Hex returns "" where md5 would return null.
        String rs = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(bytes);
            rs = bytesToHex(md5.digest(), "", isUpper);
        } catch (NoSuchAlgorithmException e) {
        }
        return rs;
    }

}
