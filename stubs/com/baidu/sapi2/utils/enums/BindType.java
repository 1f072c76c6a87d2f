// Stand-in for the Baidu SAPI account SDK (enum BindType); the vendor jar is not served.
package com.baidu.sapi2.utils.enums;

public enum BindType {
	IMPLICIT
}
