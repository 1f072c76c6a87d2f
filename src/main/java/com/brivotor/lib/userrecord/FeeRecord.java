/*
 * One payment record, serialized as the base record string followed by key=value pairs that each
 * end in a semicolon.
 */
package com.brivotor.lib.userrecord;

import com.brivotor.lib.types.RecordType;

public class FeeRecord extends RecordBase {
	private byte payType;
	private int feeId = 0;
	private String feeName = "";
	private int price = 0;
	private boolean activated = false;

	private boolean success = false;

	public FeeRecord(RecordBaseInfo currentInfo) {
		super(currentInfo);
		// Sets the type that RecordBase.toRecordString needs before it can run.
		setType(RecordType.FEE);
	}

	public void setPayType(byte payType) {
		this.payType = payType;
	}

	public void setFeeId(int feeId) {
		this.feeId = feeId;
	}

	public void setFeeName(String feeName) {
		this.feeName = feeName;
	}

	public void setActivated(boolean activated) {
		this.activated = activated;
	}

	@Override
	public String toRecordString() {
		String str = super.toRecordString();
		StringBuffer buffer = new StringBuffer(str);
		buffer.append("feeid").append('=').append(feeId).append(';');
		buffer.append("feename").append('=').append(feeName).append(';');
		buffer.append("price").append('=').append(price).append(';');
		buffer.append("activate").append('=').append(activated ? 1 : 0).append(';');
		buffer.append("success").append('=').append(success ? 1 : 0).append(';');
		buffer.append("paytype").append('=').append(payType).append(';');
		return buffer.toString();
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
