package com.bridetra.starcraft.response;

public class KeyValueResponse extends BaseResponse {
}
