// Stand-in for the Baidu SAPI account SDK (enum Switch); the vendor jar is not served.
package com.baidu.sapi2.utils.enums;

public enum Switch {
	ON, OFF
}
