/*
 * Pairs a tutorial text-image ID with the distance at which that tutorial event fires.
 */
package com.raldador.tar.data;

public class TeachMessage {
	
	
	/**教学时使用的场景的文字图ID*/
	public int teach_id=-1; 
	
	/**教学事件触发的位置*/
	public float teach_distance=-1f;
	
	
	public TeachMessage(int id,float distance){
		teach_distance=distance;
		teach_id=id;
	}
	
}
