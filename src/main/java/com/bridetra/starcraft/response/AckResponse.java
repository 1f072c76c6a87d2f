package com.bridetra.starcraft.response;

public class AckResponse extends BaseResponse {
}
