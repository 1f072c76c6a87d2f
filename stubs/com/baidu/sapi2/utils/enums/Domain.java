// Stand-in for the Baidu SAPI account SDK (enum Domain); the vendor jar is not served.
package com.baidu.sapi2.utils.enums;

public enum Domain {
	DOMAIN_ONLINE
}
