/*
 * Holds one car's stats and model data, read in fixed order from an XDReader record or copied with
 * clone or cloneWithLevel; cloneWithLevel adds upgrade entries onto the speed stats, and
 * margeRoleAttrib scales the stats in place by a role bonus.
 */
package com.raldador.tar.data;

import java.util.ArrayList;

public class CarInfo {
	public int id;
	public String name;
	public int level;
	public String carName;

	public String object;
	public String texture;

	public float maxSpeed;
	public float accSpeed;
	public float control;
	public float speedAddition;
	public float scale;

	public float carWidth;
	public float carLength;

	public int cost = 0;
	public String car_pic_index = null;

	public float offset = ConfigDebug.car_control_offset;

	public float offset_x = 0;
	public float offset_y = 0;
	public float offset_z = 0;

	public AttributeExt role = null;// 角色的加成

	public ArrayList<AttributeExt> upgrade = null;// 升级的加成

	public float driftTargetAngle = 0.69813174f;
	public float gasFactorPlayer = 1.2f;
	public float gasReleasePlayer = 5;
	public float driftSpeedFactor = 1.0f;

	@Override
	public String toString() {
		return "CarInfo [id=" + id + ", name=" + name + ", level=" + level
				+ ", carName=" + carName + ", object=" + object + ", texture="
				+ texture + ", maxSpeed=" + maxSpeed + ", accSpeed="
				+ accSpeed + ", control=" + control + ", speedAddition="
				+ speedAddition + ", scale=" + scale + ", carWidth="
				+ carWidth + ", carLength=" + carLength + "]";
	}

	/**
	 * A null list is ignored, keeping the current one.
	 */
	public void setUpgradeInfo(ArrayList<AttributeExt> attribs) {
		if (attribs != null) {
			upgrade = attribs;
		}
	}

	public CarInfo() {

	}

	public CarInfo(XDReader r) {
		id = r.readInt();
		name = r.readString();
		level = r.readInt();
		carName = r.readString();

		object = r.readString();
		texture = r.readString();

		// Each read advances the reader, so the order must match the record; a stored 180 becomes
		// maxSpeed 0.05 and a stored 250 becomes accSpeed 2.5.
		maxSpeed = r.readFloat() / 3600;
		accSpeed = r.readFloat() / 100;
		control = r.readFloat();
		speedAddition = r.readFloat() / 3600;
		scale = r.readFloat();
		carWidth = r.readFloat();
		carLength = r.readFloat();

		cost = r.readInt();
		car_pic_index = r.readString();

		offset_x = r.readFloat();
		offset_y = r.readFloat();
		offset_z = r.readFloat();

	}

	/**
	 * The copy shares the upgrade list and keeps initial values for offset and the drift and gas
	 * fields, which are not copied.
	 */
	public CarInfo clone() {
		CarInfo cpy = new CarInfo();
		cpy.id = id;
		cpy.name = name;
		cpy.level = level;
		cpy.carName = carName;

		cpy.object = object;
		cpy.texture = texture;

		cpy.maxSpeed = maxSpeed;
		cpy.accSpeed = accSpeed;
		cpy.control = control;
		cpy.speedAddition = speedAddition;

		cpy.scale = scale;
		cpy.carWidth = carWidth;
		cpy.carLength = carLength;

		cpy.cost = cost;
		cpy.car_pic_index = car_pic_index;
		cpy.upgrade = upgrade;
		if (role != null) {
			cpy.role = role.clone();
		}

		cpy.offset_x = offset_x;
		cpy.offset_y = offset_y;
		cpy.offset_z = offset_z;

		return cpy;
	}

	public CarInfo cloneWithLevel(int level) {
		CarInfo cpy = new CarInfo();
		cpy.id = id;
		cpy.name = name;
		cpy.level = this.level;
		cpy.carName = carName;

		cpy.object = object;
		cpy.texture = texture;

		cpy.maxSpeed = maxSpeed;
		cpy.accSpeed = accSpeed;
		cpy.speedAddition = speedAddition;

		// Sums upgrade entries 0 through level inclusive, so upgrade must hold at least level + 1
		// entries.
		for (int i = 0; i <= level; ++i) {
			AttributeExt att = this.upgrade.get(i);
			cpy.maxSpeed += att.max_speed;
			cpy.accSpeed += att.accelerate;
			cpy.speedAddition += att.curve_speed;
		}

		cpy.control = control;
		cpy.scale = scale;
		cpy.carWidth = carWidth;
		cpy.carLength = carLength;
		cpy.cost = cost;

		cpy.offset_x = offset_x;
		cpy.offset_y = offset_y;
		cpy.offset_z = offset_z;

		if (role != null) {
			cpy.role = role.clone();
		}

		return cpy;
	}

	/**
	 * Null leaves the stats as they are; a bonus applied again compounds onto the already scaled
	 * values.
	 */
	public void margeRoleAttrib(AttributeExt att) {
		if (att == null)
			role = new AttributeExt();
		else {
			role = att;
			// dv is taken before maxSpeed is scaled: maxSpeed 0.05, speedAddition 0.03,
			// curve_speed 0.5 and max_speed 0.2 give dv 0.01, maxSpeed 0.06 and speedAddition
			// 0.04.
			float dv = maxSpeed - speedAddition;
			dv *= att.curve_speed;
			maxSpeed *= (att.max_speed + 1.0f);
			accSpeed *= (att.accelerate + 1.0f);
			speedAddition += dv;
		}
	}
};
