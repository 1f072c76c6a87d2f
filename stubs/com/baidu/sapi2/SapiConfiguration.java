// Stand-in for the Baidu SAPI account SDK (SapiConfiguration and its Builder); the vendor jar is not served.
// Its builder keeps nothing; nothing reads the configuration.
package com.baidu.sapi2;

import android.content.Context;

import com.baidu.sapi2.utils.enums.BindType;
import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;
import com.baidu.sapi2.utils.enums.Switch;

public class SapiConfiguration {

	public interface FirstLaunchListener {
		void onReceivedAccount();
	}

	public static class SmsLoginConfig {
		public SmsLoginConfig(Switch a, Switch b, Switch c, Switch d) {
		}
	}

	public static class Builder {
		public Builder(Context context) {
		}

		public Builder setProductLineInfo(String tpl, String appId, String signKey) {
			return this;
		}

		public Builder setRuntimeEnvironment(Domain domain) {
			return this;
		}

		public Builder setSocialBindType(BindType type) {
			return this;
		}

		public Builder loginShareStrategy(LoginShareStrategy strategy) {
			return this;
		}

		public Builder setFirstLaunchListener(FirstLaunchListener listener) {
			return this;
		}

		public Builder smsLoginConfig(SmsLoginConfig config) {
			return this;
		}

		public Builder skin(String css) {
			return this;
		}

		public Builder debug(boolean debug) {
			return this;
		}

		public SapiConfiguration build() {
			return new SapiConfiguration();
		}
	}
}
