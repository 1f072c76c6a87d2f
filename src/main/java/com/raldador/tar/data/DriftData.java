/*
 * Describes a range from start to end with a side flag, read from an XDReader record, copied or
 * built directly, and sortable by start.
 */
package com.raldador.tar.data;

public class DriftData implements Comparable<DriftData> {
	float start = -1;
	float end = -1;
	boolean isLeft = false;

	public DriftData() {

	}

	public DriftData(float s, float e) {
		this.start = s;
		this.end = e;
	}

	public DriftData(float s, float e, boolean d) {
		this.start = s;
		this.end = e;
		this.isLeft = d;
	}

	public DriftData(DriftData other) {
		this.start = other.start;
		this.end = other.end;
		this.isLeft = other.isLeft;
	}

	public DriftData(XDReader r) {
		// The leading int is read and discarded so the later fields line up.
		r.readInt();

		start = r.readFloat();
		end = r.readFloat();

		isLeft = (r.readInt() > 0);
	}

	public float getStart() {
		return start;
	}

	public void setStart(float start) {
		this.start = start;
	}

	public float getEnd() {
		return end;
	}

	public void setEnd(float end) {
		this.end = end;
	}

	public boolean isLeft() {
		return isLeft;
	}

	public void setLeft(boolean isLeft) {
		this.isLeft = isLeft;
	}

	@Override
	public String toString() {
		return "{start:" + start + ", end:" + end + ", isLeft:" + isLeft + "}";
	}

	@Override
	public int compareTo(DriftData arg0) {
		// Orders by ascending start and never returns 0; equal starts give -1.
		return ((start - arg0.start) > 0) ? 1 : -1;
	}

	/**
	 * Restores the values the no-argument constructor leaves.
	 */
	public void reset() {
		start = -1;
		end = -1;
		isLeft = false;
	}
}
