package com.brivotor.lib.community;

/** 要打开的成就(社区SDK的成就页) */
public class A5AchievementData {
}
