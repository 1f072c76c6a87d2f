/*
 * Holds client, authorization-code and token values as public strings. Every field starts as an
 * empty string except grantType, which defaults to authorization_code.
 */
package com.brivotor.lib.sns;

public class WeiboData {
	public String clientId, clientSecret, grantType,code,redirectUri, accessToken, expiresIn, openid;
	public WeiboData() {
		clientId = "";
		clientSecret = "";
		grantType = "authorization_code";
		code = "";
		redirectUri = "";
		accessToken = "";
		expiresIn = "";
		openid = "";
	}
	/**
	 * These three setters turn null into an empty string, so values set through them are never
	 * null. Direct writes to the public fields skip this check.
	 */
	public void setAccessToken(String accessToken) {
		if (accessToken == null) {
			this.accessToken = "";
		}else {
			this.accessToken = accessToken;
		}
	}
	public void setExpiresIn(String expiresIn) {
		if (expiresIn == null) {
			this.expiresIn = "";
		}else {
			this.expiresIn = expiresIn;
		}
		
	}
	public void setOpenid(String openid) {
		if (openid == null) {
			this.openid = "";
		}else {
			this.openid = openid;
		}
	}
	
	
	/**
	 * Prints every field, including clientSecret and accessToken, under snake_case keys.
	 */
	@Override
	public String toString() {
		return "A5WeiboData [client_id=" + clientId + ", client_secret="
				+ clientSecret + ", grant_type=" + grantType + ", code="
				+ code + ", redirect_uri=" + redirectUri + ", access_token="
				+ accessToken + ", expires_in=" + expiresIn + ", openid="
				+ openid + "]";
	}
	
	
}
