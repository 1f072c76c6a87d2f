package com.brivotor.lib.userrecord;

import com.brivotor.lib.types.RecordType;

/** 启动记录，首次运行时 firstrun=1 */
public class FirstRunRecord extends RecordBase {
	private boolean firstRun = false;

	public FirstRunRecord(RecordBaseInfo currentInfo) {
		super(currentInfo);
		setType(RecordType.FIRSTRUN);
	}

	public void setFirstRun(boolean firstRun) {
		this.firstRun = firstRun;
	}

	@Override
	public String toRecordString() {
		return super.toRecordString() + "firstrun=" + (firstRun ? 1 : 0) + ";";
	}
}
