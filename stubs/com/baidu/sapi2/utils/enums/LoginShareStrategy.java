// Stand-in for the Baidu SAPI account SDK (enum LoginShareStrategy); the vendor jar is not served.
package com.baidu.sapi2.utils.enums;

public enum LoginShareStrategy {
	CHOICE
}
