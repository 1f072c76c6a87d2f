/*
 * Holds one row of the base role table: ID, picture paths and draw percentage read from an
 * XDReader, plus the per-level attributes and two attribute IDs that RoleConfig fills in later
 * from the upgrade table.
 */
package com.raldador.tar.data;

import java.util.ArrayList;

/**
 * 玩家角色种类的信息
 *
 */
public class RoleInfo {
	
	/**
	 * 大头像
	 */
	public String bigHeadPic;
	/**
	 * 半身像
	 */
	public String mainPic;
	/**
	 * 名字图
	 */
	public String namePic;
	/**
	 * 小头像
	 */
	public String smallHeadPic;
	
	
	/**
	 * 根据玩家等级区分的属性集合，下标为角色等级。
	 */
	public ArrayList<AttributeExt> attributes=null;
	
	/**
	 * 角色的两个技能（属性）id，未加载升级表时为-1
	 */
	public int skill1_id = -1;
	public int skill2_id = -1;
	
	/**
	 * 角色的ID，同时也是角色在配置列表中的下标
	 */
	public int roleID;
	
	/**
	 * 角色被抽到的概率，用百分比表示。
	 */
	public int percent;
	

	/**
	 * 按顺序读取：角色ID 名称图 形象图 大头像 小头像 抽取概率
	 */
	
	public RoleInfo(XDReader xr){
		// Fields are read in a fixed order. Reordering these reads would misalign every later
		// field of this record and of every record after it.
		roleID = xr.readInt();
		namePic = xr.readString();
		mainPic = xr.readString();
		bigHeadPic = xr.readString();
		smallHeadPic = xr.readString();
		
		percent = xr.readInt();
	}
	
	@Override
	public String toString(){
		// attributes prints as null for a role the upgrade table never reached.
		return "RoleInfo ["
				+ "角色ID="+roleID 
				+ ", 名称图="+ namePic 
				+ ", 形象图="+ mainPic 
				+ ", 大头像="+ bigHeadPic 
				+ ", 小头像="+ smallHeadPic 
				+ ", 抽取概率="+ percent
				+ ", 属性列表="+ attributes 
				+ "]";
	}
}
