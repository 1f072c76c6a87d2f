/*
 * Keeps a process-wide static map from frame names to BlitData. load fills it from a JSON document
 * whose "frames" array gives each "filename" a "frame" rectangle with x, y, w and h.
 */
package com.raldador.tar.data;

import a5game.common.XTool;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示对象满存，这个类会缓存一些常用的 显示对象，使其永远不会被GC掉
 * 
 * 
 */
public class BlitDataCache {

	private static HashMap<String,BlitData> map=new HashMap<String,BlitData>();
	public static BlitData get(String id){
		BlitData b=map.get(id);
		return b;
	}
	
	public static void remove(String id){
		map.remove(id);
	}
	
	public static void load(String json){
		try{
			String jsonStr=XTool.getFileText(json);
		
			JSONObject jobj=new JSONObject(jsonStr);
			JSONArray jsonArr=jobj.getJSONArray("frames");
			for(int i=0;i<jsonArr.length();i++){
				JSONObject obj=jsonArr.getJSONObject(i);
				JSONObject frame=obj.getJSONObject("frame");
				// The destination starts at 0,0.
				BlitData b=new BlitData(frame.getInt("x"),frame.getInt("y"),frame.getInt("w"),frame.getInt("h"),0,0);
				// A repeated filename overwrites the earlier entry.
				map.put(obj.getString("filename"), b);
			}
		}catch (JSONException e) {
			// On a parse error, frames added before it stay in the map.
			Log.e("BlitDataCache", "json配置信息解析错误");
		}
	}
	
	public static void removeAll(){
		map=new HashMap<String,BlitData>();
	}
}
