// Stand-in for the Baidu SAPI account SDK (SapiAccountManager); the vendor jar is not served.
// No Baidu account is ever signed in.
package com.baidu.sapi2;

public class SapiAccountManager {
	private static SapiAccountManager instance;

	public static synchronized SapiAccountManager getInstance() {
		if (instance == null) {
			instance = new SapiAccountManager();
		}
		return instance;
	}

	public void init(SapiConfiguration configuration) {
	}
}
