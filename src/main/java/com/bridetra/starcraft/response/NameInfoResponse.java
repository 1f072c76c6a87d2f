package com.bridetra.starcraft.response;

public class NameInfoResponse extends BaseResponse {
}
