/*
 * A point along a track, given by its distance and lateral offset plus an id, built directly or
 * from an XDReader record and sorted by distance.
 */
package com.raldador.tar.data;

public class MarkPoint implements Comparable<MarkPoint> {
	public float distance;
	public float offset;
	public int id;

	public MarkPoint() {

	}

	public MarkPoint(float distance, float offset, int id) {
		this.distance = distance;
		this.offset = offset;
		this.id = id;
	}

	public MarkPoint(XDReader r) {
		// first field of the record is skipped
		r.readInt();
		id = r.readInt();
		distance = r.readFloat();
		offset = r.readFloat();
	}

	/**
	 * Orders by ascending distance, so 5.0 sorts before 7.5; equal distances compare as 0 whatever
	 * the ids.
	 */
	@Override
	public int compareTo(MarkPoint another) {
		if (this == another) {
			return 0;
		} else if (id == another.id && distance == another.distance) {
			return 0;
		} else {
			if (distance > another.distance) {
				return 1;
			} else if (distance < another.distance) {
				return -1;
			}
		}
		return 0;
	}

	@Override
	public String toString() {
		return "MarkPoint [distance=" + distance + ", offset=" + offset
				+ ", id=" + id + "]";
	}

}
