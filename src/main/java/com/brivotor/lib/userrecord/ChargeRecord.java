package com.brivotor.lib.userrecord;

import com.brivotor.lib.types.RecordType;

/** 用户行为记录(如闯关结果) */
public class ChargeRecord extends RecordBase {
	private int actionType = 0;
	private int actionSubType = 0;
	private String codeName = "";
	private String codeType = "";

	public ChargeRecord(RecordBaseInfo currentInfo) {
		super(currentInfo);
		setType(RecordType.CHARGE);
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public void setActionSubType(int actionSubType) {
		this.actionSubType = actionSubType;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}

	@Override
	public String toRecordString() {
		StringBuffer buffer = new StringBuffer(super.toRecordString());
		buffer.append("actiontype").append('=').append(actionType).append(';');
		buffer.append("actionsubtype").append('=').append(actionSubType).append(';');
		buffer.append("codename").append('=').append(codeName).append(';');
		buffer.append("codetype").append('=').append(codeType).append(';');
		return buffer.toString();
	}
}
