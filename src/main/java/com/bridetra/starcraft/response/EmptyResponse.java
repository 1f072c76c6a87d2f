package com.bridetra.starcraft.response;

public class EmptyResponse extends BaseResponse {
}
