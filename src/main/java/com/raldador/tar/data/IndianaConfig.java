/*
 * Reads every record of data/gamble_data.xd into a list of IndianaInfo on the first instance()
 * call; each record is four ints.
 */
package com.raldador.tar.data;

import java.util.ArrayList;

public class IndianaConfig {
	public static IndianaConfig instance = null;
	public ArrayList<IndianaInfo> indianaInfo = new ArrayList<IndianaInfo>();
	
	private IndianaConfig()
	{
		XDReader xdRead = XDReader.create("data/gamble_data.xd");
		if (xdRead != null) {
			int recordCount = xdRead.getRecordCount();
			for (int index = 0; index < recordCount; index++) {
				IndianaInfo info = new IndianaInfo (xdRead);
				indianaInfo.add(info);
			}
			
			xdRead.close();
		}
	}
	
	public static IndianaConfig instance() {
		if (instance == null) {
			instance = new IndianaConfig();
		}
		
		return instance;
	}
	
	public class IndianaInfo {
		public int freePbb;
		public int goldPbb;
		public int type;
		public int num;
		
		/**
		 * The reads must follow the file's column order; swapping two of them would assign every
		 * record's values to the wrong fields.
		 */
		public IndianaInfo(XDReader xdRead) {
			freePbb = xdRead.readInt();
			goldPbb = xdRead.readInt();
			type = xdRead.readInt();
			num = xdRead.readInt();
		}
	}
}
