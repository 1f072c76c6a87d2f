/*
 * Reads typed values from an org.json JSONObject, returning a fixed default (0, false, "" or null)
 * when the object is null, the key is null or the key is absent. A key that is present is read
 * with the strict get call, so a value of the wrong type still raises JSONException instead of
 * falling back to the default. getInstance hands out one lazily created instance.
 */
package com.bridetra.starcraft.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * org.json 包对应的工具类
 */
public class JsonUtil {
	private static JsonUtil instance = null;
	private JsonUtil(){
		// 防止被直接实例化
	}
	
	public static JsonUtil getInstance(){
		if (instance == null) {
			instance = new JsonUtil();
		}
		
		return instance;
	}

	/**
	 * Example: for {"n":"x"}, optInt(obj, "m") returns 0 because the key is absent, but
	 * optInt(obj, "n") reaches getInt and throws because "x" is not a number.
	 */
	public int optInt(JSONObject jsonObject, String key) throws JSONException {
		if (jsonObject == null) {
			return 0;
		}

		if (key == null) {
			return 0;
		}

		if (jsonObject.has(key)) {
			return jsonObject.getInt(key);
		}

		return 0;
	}

	public boolean optBoolean(JSONObject jsonObject, String key)
			throws JSONException {
		if (jsonObject == null) {
			return false;
		}

		if (key == null) {
			return false;
		}

		if (jsonObject.has(key)) {
			return jsonObject.getBoolean(key);
		}

		return false;
	}

	public String optString(JSONObject jsonObject, String key)
			throws JSONException {
		if (jsonObject == null) {
			return "";
		}

		if (key == null) {
			return "";
		}

		if (jsonObject.has(key)) {
			return jsonObject.getString(key);
		}

		return "";
	}
	
	/**
	 * Unlike the scalar readers, the default here is null, so callers must check the result before
	 * iterating over it.
	 */
	public JSONArray optJSONArray(JSONObject jsonObject, String key) throws JSONException{
        if (jsonObject == null) {
            return null;
        }

        if (key == null) {
            return null;
        }

        if (jsonObject.has(key)) {
            return jsonObject.getJSONArray(key);
        }

        return null;
    }
	
	/**
	 * Same null default as optJSONArray; a key holding an array or a string instead of an object
	 * makes getJSONObject throw.
	 */
	public JSONObject optJSONObject(JSONObject jsonObject, String key) throws JSONException{
        if (jsonObject == null) {
            return null;
        }

        if (key == null) {
            return null;
        }

        if (jsonObject.has(key)) {
            return jsonObject.getJSONObject(key);
        }

        return null;
    }
}
