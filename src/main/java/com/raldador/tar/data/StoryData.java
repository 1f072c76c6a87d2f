/*
 * Holds one story entry: its ID, owning role, position in the story tree and text. It is filled
 * either directly or from the next record of an XDReader.
 */
package com.raldador.tar.data;

/** 
 * 故事信息
*/
public class StoryData {
	public int storyID;// 故事ID编号
	public int roleID; // 在哪个人物下面
	public int location; // 在故事树的位置
	public String content; // 详细内容
	
	public StoryData(){
		
	}
	
	public StoryData(XDReader dr){
		loadingStory(dr);
	}
	
	public StoryData(int storyid,int roleid,int location,String content){
		this.storyID = storyid;
		this.roleID = roleid;
		this.location = location;
		this.content = content;
	}
	
	
	//  读取剧情编号  角色ID  位置    剧情内容
	public void loadingStory(XDReader dr){
		this.storyID = dr.readInt();
		this.roleID = dr.readInt();
		// Reads three ints and then a UTF string, in this order, consuming exactly one record from
		// the reader.
		this.location = dr.readInt();
		this.content = dr.readString();
	}
}
