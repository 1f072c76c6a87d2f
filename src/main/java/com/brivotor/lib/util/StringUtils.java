package com.brivotor.lib.util;

/**
 * 配置字符串的解析.
 */
public class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** 开关配置: "true"(不分大小写)为真 */
	public static boolean isTrue(String s) {
		return s != null && "true".equalsIgnoreCase(s.trim());
	}

	/** 计费点数组中的开关项: "1"或"true"为开启 */
	public static boolean isEnabled(String s) {
		return s != null && ("1".equals(s.trim()) || isTrue(s));
	}

	/** 用参数填充模板中的 %s */
	public static String format(String template, Object... args) {
		return String.format(template, args);
	}

	/** 十进制、0x十六进制或0开头八进制的整数，无法解析时为0 */
	public static int decodeInt(String s) {
		try {
			return Integer.decode(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 版本号 "主.次.修订" 转为 主*10000+次*100+修订，无法解析的段按0计 */
	public static int parseVersion(String s) {
		int version = 0;
		String[] parts = isEmpty(s) ? new String[0] : s.trim().split("\\.");
		for (int i = 0; i < 3; i++) {
			version *= 100;
			if (i < parts.length) {
				version += decodeInt(parts[i]);
			}
		}
		return version;
	}
}
