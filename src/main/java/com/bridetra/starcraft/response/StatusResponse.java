package com.bridetra.starcraft.response;

public class StatusResponse extends BaseResponse {
}
