/*
 * An AI speed controller record that also carries a location, read after the base record from the
 * same XDReader, and sorts by that location in descending order.
 */
package com.raldador.tar.data;

import com.raldador.tar.ai.AIControlSpeed;
import com.raldador.tar.components.CarInGame;

public class DestroyModeData extends AIControlSpeed implements
		Comparable<DestroyModeData> {

	public float location = 0;
	public int not_used = -1;

	public DestroyModeData(XDReader r) {
		super(r);

		location = r.readFloat();
		not_used = r.readInt();
	}

	@Override
	public void update(float dt, CarInGame player) {

		this.player = player;

		// Speed limits are rebuilt from their base values on each update, adding
		// drift_zone_speed_fix only while the parent car has a current drift.
		if (parent.m_current_drift != null) {
			max_speed = max_speed_base + drift_zone_speed_fix;
			min_speed = min_speed_base + drift_zone_speed_fix;
			normal_speed = normal_speed_base + drift_zone_speed_fix;
		} else {
			max_speed = max_speed_base;
			min_speed = min_speed_base;
			normal_speed = normal_speed_base;
		}

		int s;

		// state depends on whether the player trails this car by more than 50
		if (player.distance < parent.distance - 50) {
			s = 16;
		} else {
			s = 32;
		}

		operate = this.getOperate(s);

		if (operate != null) {
			operate.update(dt);
		}

	}

	@Override
	public int compareTo(DestroyModeData v) {
		return v.location == this.location ? 0
				: v.location > this.location ? 1 : -1;
	}
}
