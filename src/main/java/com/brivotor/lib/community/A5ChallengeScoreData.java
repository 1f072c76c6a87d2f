package com.brivotor.lib.community;

/** 挑战的成绩 */
public class A5ChallengeScoreData {
}
