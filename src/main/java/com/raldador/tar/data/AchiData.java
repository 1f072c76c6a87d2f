/*
 * Holds one achievement record: id, type, description, required count, reward type and reward
 * amount. Its fields are either read from an XDReader or passed in directly.
 */
package com.raldador.tar.data;

import android.util.Log;

public class AchiData {
    public int achiID;        //成就id
    public int achiType;      //成就类型id
    public String achiContent;  //成就描述
    public int achieveCount;     //达成需要的数量 
    public byte awardType; //奖励类型
    public int awardAmount;  //奖励数量
    
    public AchiData(XDReader reader){
        loadingAchis(reader);       
    }
    public AchiData(int achiID,int achiType,String achiConent,byte type ,int count,int awardNum) {
		        Log.e("CustomPay--------", "CustomPay--------"+111);
		        this.achiID=achiID;
		        this.achiType=achiType;
		        this.achiContent=achiConent;
		        this.achieveCount=count;
		        this.awardType=type;
		        this.awardAmount=awardNum;
		        Log.e("achiID:"+achiID, "CustomPay--------");
		        Log.e(achiConent, "CustomPay--------");
	
	    
	}
    
    /**
     * Reads the six fields in a fixed order: int, int, string, int, byte, int. This order must
     * match the file layout, or every later value shifts.
     */
    public void loadingAchis(XDReader reader){
        achiID=reader.readInt();  
        achiType=reader.readInt();
        String string = "achiID:"+achiType;
        achiContent=reader.readString();
        Log.e(achiContent, "CustomPay--------");
        achieveCount=reader.readInt();
        awardType=reader.readByte();        
        awardAmount=reader.readInt();       
            
    }
}
