package com.bridetra.starcraft.response;

public class ContactInfoResponse extends BaseResponse {
	private String username;
	private String nickname;
	private String email;
	private String phone;
	private String address;
	private String city;
	private String country;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
