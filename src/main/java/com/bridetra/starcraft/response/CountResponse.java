package com.bridetra.starcraft.response;

public class CountResponse extends BaseResponse {
}
