package com.brivotor.lib.community;

/** 社区挑战的回调 */
public interface A5ChallengeDelegate {
}
