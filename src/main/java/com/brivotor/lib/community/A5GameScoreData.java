package com.brivotor.lib.community;

/** 提交到排行榜 boardId 的成绩 */
public class A5GameScoreData {
	private final String boardId;
	private final long score;

	public A5GameScoreData(String boardId, long score) {
		this.boardId = boardId;
		this.score = score;
	}

	public String getBoardId() {
		return boardId;
	}

	public long getScore() {
		return score;
	}
}
