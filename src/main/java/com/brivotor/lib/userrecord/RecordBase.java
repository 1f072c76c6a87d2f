/*
 * Base for report records. Subclasses set a RecordType, and their own key=value; pairs follow this
 * class's output.
 */
package com.brivotor.lib.userrecord;

import com.brivotor.lib.types.RecordType;

public abstract class RecordBase {
	private RecordType type;
	private RecordBaseInfo baseInfo;

	public RecordBase(RecordBaseInfo baseInfo) {
		this.baseInfo = baseInfo;
	}

	public void setType(RecordType type) {
		this.type = type;
	}

	/**
	 * type must be set before this runs. When baseInfo is null, the output is only type=<value>;.
	 */
	public String toRecordString() {
		StringBuffer result = baseInfo != null ? new StringBuffer(baseInfo.toRecordString()) : new StringBuffer();
		result.append("type").append('=').append(type.getValue()).append(';');
		return result.toString();
	}
}
