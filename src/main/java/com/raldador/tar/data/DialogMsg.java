/*
 * Carries the values for a result message, built through static factories that each fill only
 * their own fields and leave the rest at defaults.
 */
package com.raldador.tar.data;

public class DialogMsg {
	public boolean success;

	public String target;
	public String current;
	public String best;

	public int rank;
	public int gold;

	public boolean newRecord;

	public int gameMode;
	public int goldMult;

	public int score;

	public String timeMs;
	
	public boolean showBeyond = false;

	/**
	 * success is false, and only target and current are set.
	 */
	public static DialogMsg getMsgFail(String target, String current) {
		DialogMsg msg = new DialogMsg();
		msg.success = false;
		msg.target = target;
		msg.current = current;

		return msg;
	}

	public static DialogMsg getMsgSuccess(String current, String best, int rank,
			int gold, boolean record, int gameMode, int goldMult) {
		DialogMsg msg = new DialogMsg();
		msg.success = true;
		msg.current = current;
		msg.best = best;
		msg.rank = rank;
		msg.gold = gold;
		msg.newRecord = record;
		msg.gameMode = gameMode;
		msg.goldMult = goldMult;

		return msg;
	}

	/**
	 * This overload leaves success at false and target, current and best null, filling time, score
	 * and showBeyond instead.
	 */
	public static DialogMsg getMsgSuccess(String time, int gold, int rank,boolean showBeyond,boolean newRecord,int score) {
		DialogMsg msg = new DialogMsg();
		msg.rank = rank;
		msg.gold = gold;
		msg.timeMs = time;
		msg.showBeyond = showBeyond;
		msg.newRecord = newRecord;
		msg.score = score;

		return msg;
	}
}
