/*
 * Loads every name record from data/name_data.xd into a list and serves entries by index;
 * instance() creates the shared object on its first call and reuses it afterwards.
 */
package com.raldador.tar.data;

import com.raldador.tools.Debug;

import java.util.ArrayList;

public class NameConfig {
	public static NameConfig instance = null;
	public ArrayList<NameInfo> nameInfos;

	public static NameConfig instance() {
		if (instance == null) {
			instance = new NameConfig();
		}
		return instance;
	}

	public NameConfig() {
		XDReader r = XDReader.create("data/name_data.xd");
		if (null == r) {
			Debug.loge("NameConfig", "reader is null!!");
		}
		// One NameInfo is built per record, each constructor reading two strings in turn.
		int count = r.getRecordCount();
		nameInfos = new ArrayList<NameConfig.NameInfo>(count);
		for (int i = 0; i < count; i++) {
			NameInfo nameInfo = new NameInfo(r);
			nameInfos.add(nameInfo);
		}
		r.close();
	}

	/**
	 * Returns null and logs when the index is outside 0 to size minus 1, e.g. index 5 when there
	 * are five names.
	 */
	public NameInfo getNameInfo(int count) {
		NameInfo nameInfo = null;
		if (count >= 0 && count < nameInfos.size()) {
			nameInfo = nameInfos.get(count);
		} else {
			Debug.logd("NameConfig", "getNameInfo,index is wrong!!!,id:" + count);
		}
		return nameInfo;
	}

	public class NameInfo {
		// 姓
		public String firstName;
		// 名
		public String lastName;

		public NameInfo(XDReader r) {
			firstName = r.readString();
			lastName = r.readString();
		}
	    
	}

}
