/*
 * Loads the selectable-role table once and serves per-role pictures and per-level attribute sets
 * from it. The private constructor first reads the base role file into roleInfos, indexed by role
 * ID. It then reads the upgrade file and gives each role a list of attribute sets, one per level,
 * along with its two attribute IDs. instance() builds the table on its first call and returns the
 * same object afterward. Each getter checks the role ID against getCount() and logs an error when
 * the ID is out of range.
 */
package com.raldador.tar.data;

import com.raldador.tools.Debug;

import java.util.ArrayList;

/**
 * @description 玩家可用角色的配置表
 */
public class RoleConfig {
	
	private RoleConfig(){
		// If the base file can't be opened, roleInfos stays null and getCount() returns 0, so
		// every lookup takes its error branch.
		XDReader xdr=XDReader.create("data/people_data.xd");
		if(xdr!=null){
			int role_count=xdr.getRecordCount();
			roleInfos=new ArrayList<RoleInfo>(role_count);
			for(int i=0;i<role_count;i++){
				RoleInfo role_info=new RoleInfo(xdr);
				// Inserts at index roleID, so records must come with IDs 0, 1, 2 and so on in
				// order. An ID above the current size makes ArrayList throw
				// IndexOutOfBoundsException.
				roleInfos.add(role_info.roleID, role_info);
			}
			
			xdr.close();
			xdr=XDReader.create("data/role_upgrade_data.xd");
			// If the upgrade file can't be opened, every role keeps attributes null, and
			// getRoleAttr then returns null for all of them.
			if(xdr==null){
				Debug.loge("TAR_XD", "角色升级表读取失败");
				return;
			}
			role_count=xdr.getRecordCount();
			for(int i=0;i<role_count;i++){
				ArrayList<AttributeExt> attribList=new ArrayList<AttributeExt>();
				int roleID=xdr.readInt();
				int attribID1=xdr.readInt();
				String[] attribList1=xdr.readString().split(",");
				int attribID2=xdr.readInt();
				String[] attribList2=xdr.readString().split(",");
				String[] attribCostList=xdr.readString().split(",");
				// The level count is the shortest of the three lists. For example, lists of 5, 5
				// and 4 entries give 4 levels, and the extra entries are ignored.
				int min=Math.min(attribList1.length, attribList2.length);
				min=Math.min(min, attribCostList.length);
				for(int j=0;j<min;j++){
					AttributeExt attribExt = new AttributeExt();
					// Table values are stored in hundredths, so "150" becomes 1.5f.
					attribExt.setAttrib(attribID1, Float.parseFloat(attribList1[j])/100f);
					attribExt.setAttrib(attribID2, Float.parseFloat(attribList2[j])/100f);
					attribExt.attrib_cost=Integer.parseInt(attribCostList[j]);
					attribList.add(attribExt);
				}
				// The role ID must already exist from the base file, otherwise get throws.
				RoleInfo role = roleInfos.get(roleID);
				role.attributes=attribList;
				role.skill1_id = attribID1;
				role.skill2_id = attribID2;
			}
			
			xdr.close();
			Debug.logd("TAR_ROLE", roleInfos.toString());
		}
	}
	
	
	public static RoleConfig instance=null;
	
	public static RoleConfig instance(){
		if(instance==null){
			instance=new RoleConfig();
		}
		return instance;
	}
	
	
	
	/**
	 * 返回可选的角色的种类数量
	 */
	public int getCount(){
		return roleInfos==null?0:roleInfos.size();
	}
	
	/**
	 * 根据指定可选角色种类、和对应的角色等级，返回该等级的角色的属性。返回null表示没有合法的属性集合。
	 * @param roleID	可选角色的种类ID
	 * @param level		角色的等级，从0开始
	 * @return	角色对应的属性集合
	 */
	public AttributeExt getRoleAttr(int roleID, int level){
		AttributeExt attr=null;
		// Gives null when the role ID is out of range, the level is negative, or the level is not
		// below the number of levels loaded for that role.
		if(roleID>=0 && roleID<getCount() && level >=0){
			RoleInfo roleInfo=roleInfos.get(roleID);
			if(roleInfo.attributes!=null && level<roleInfo.attributes.size()){
				// Returns the result of clone() on the stored entry rather than the stored entry
				// itself.
				attr=roleInfo.attributes.get(level).clone();
			}
		}
		
		if(attr==null){
			//配置表正确时，该语句不应该出现
			Debug.loge("TAR_DATA_ROLE", "人物属性加载错误，不是没有副驾，就是傻X策划填错表了");
		}
		return attr;
	}
	
	
	/**
	 * 角色种类，和图片资源之间的映射
	 */
	public ArrayList<RoleInfo> roleInfos=null;
	
	/**
	 * 返回指定角色的大头像的路径。
	 */
	public String getRoleBigHeadPic(int roleID){
		String pic="";
		// An out-of-range ID returns the empty string, not null. The other two picture getters
		// follow the same rule.
		if(roleID>=0 && roleID<getCount()){
			pic=roleInfos.get(roleID).bigHeadPic;
		} else {
			Debug.loge("TAR_DATA_ROLE", "没找到指定的头像，指定角色的ID错误: "+roleID);
		}
		return pic;
	}
	
	/**
	 * 返回指定角色的半身像路径。
	 */
	public String getRolePic(int roleID){
		String pic="";
		if(roleID>=0 && roleID<getCount()){
			pic=roleInfos.get(roleID).mainPic;
		} else {
			Debug.loge("TAR_DATA_ROLE", "没找到指定的半身像，指定角色的ID错误: "+roleID);
		}
		return pic;
	}
	
	/**
	 * 返回指定角色的小头像路径。
	 */
	public String getRoleSmallHeadPic(int roleID){
		String pic="";
		if(roleID>=0 && roleID<getCount()){
			pic=roleInfos.get(roleID).smallHeadPic;
		} else {
			Debug.loge("TAR_DATA_ROLE", "没找到指定的小头像，指定角色的ID错误: "+roleID);
		}
		return pic;
	}

}
