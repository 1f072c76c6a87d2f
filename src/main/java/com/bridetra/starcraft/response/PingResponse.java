package com.bridetra.starcraft.response;

public class PingResponse extends BaseResponse {
}
