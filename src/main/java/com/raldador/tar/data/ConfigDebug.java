/*
 * Keeps global car handling, view and NPC AI tuning values as static floats with built-in
 * defaults, and init overwrites them from a JSON string. Each key goes through getFloat, so a
 * value is replaced only when its key is present and numeric, and all others keep whatever they
 * held before.
 */
package com.raldador.tar.data;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigDebug {

	/**
	 * Also read by CarInfo as the default for its offset field.
	 */
	public static float car_control_offset = 0.45f;
	public static float car_acc = 1.0f;
	public static float car_turn_scale = 1.3f;

	public static float car_normal_back = 6.6f;
	public static float car_normal_top = 2f;
	public static float car_normal_fov = 1.5f;
	public static float car_normal_angle = 0.15f;

	public static float car_gas_acc_back = 18f;
	public static float car_gas_acc_top = 5f;

	// 从一般状态过度到gas加速状态时top摄像头高度增加的幅度
	public static float car_gas_acc_up_speed = 3f;
	// 同上，但是为向前或向后两侧移动的速度
	public static float car_gas_acc_back_speed = 3f;

	// 同上，但是为绕y轴旋转的角速度
	public static float car_gas_acc_angle_speed = 4f;

	public static float car_drift_acc = 0.4f;

	public static float car_drift_offset = 2.0f;

	public static float npc_ai_turn_control = 4f;
	public static float npc_ai_drift_offset = 2.0f;

	public static float car_speed_change_on_collision = 0.6f;

	/**
	 * A string that is not a JSON object makes the constructor throw, so nothing is assigned and
	 * only the error log runs; with {"car_acc":2} only car_acc changes, to 2.0.
	 */
	public static void init(String config_str) {
		try {
			JSONObject json = new JSONObject(config_str);
			car_control_offset = (float) getFloat(json, "car_control_offset",
					car_control_offset);

			car_acc = (float) getFloat(json, "car_acc", car_acc);
			car_turn_scale = (float) getFloat(json, "car_turn_scale",
					car_turn_scale);

			car_normal_back = (float) getFloat(json, "car_normal_back",
					car_normal_back);
			car_normal_top = (float) getFloat(json, "car_normal_top",
					car_normal_top);
			car_gas_acc_back = (float) getFloat(json, "car_gas_acc_back",
					car_gas_acc_back);
			car_gas_acc_top = (float) getFloat(json, "car_gas_acc_top",
					car_gas_acc_top);
			car_normal_fov = (float) getFloat(json, "car_normal_fov",
					car_normal_fov);
			car_normal_angle = (float) getFloat(json, "car_normal_angle",
					car_normal_angle);

			car_gas_acc_up_speed = (float) getFloat(json,
					"car_gas_acc_up_speed", car_gas_acc_up_speed);
			car_gas_acc_back_speed = (float) getFloat(json,
					"car_gas_acc_back_speed", car_gas_acc_back_speed);

			car_gas_acc_angle_speed = (float) getFloat(json,
					"car_gas_acc_angle_speed", car_gas_acc_angle_speed);

			car_drift_acc = (float) getFloat(json, "car_drift_acc",
					car_drift_acc);
			car_drift_offset = (float) getFloat(json, "car_drift_offset",
					car_drift_offset);

			npc_ai_turn_control = (float) getFloat(json, "npc_ai_turn_control",
					npc_ai_turn_control);
			npc_ai_drift_offset = (float) getFloat(json, "npc_ai_drift_offset",
					npc_ai_drift_offset);

			car_speed_change_on_collision = (float) getFloat(json,
					"car_speed_change_on_collision", car_speed_change_on_collision);

			// Logged at error level on success too, dumping the parsed JSON.
			Log.e("CongifDebug", " Config Debug ====" + json.toString());

		} catch (JSONException e) {
			Log.e("CongifDebug", "Init Error; input str is :" + config_str);
		}
	}

	/**
	 * Any failure, such as a missing key or a value getDouble cannot turn into a number, is
	 * swallowed and the default d is returned; the double is narrowed to float.
	 */
	private static float getFloat(JSONObject json, String i, float d) {
		try {
			double f = json.getDouble(i);

			return (float) f;
		} catch (Exception e) {

		}

		return d;
	}
}
