/*
 * Holds a racer's numeric bonuses, which can be reached by field name or by index 0–10 through
 * setAttrib and getAttrib. clone and add let bonuses from several sources be summed, and marge
 * returns a fresh sum without changing either input.
 */
package com.raldador.tar.data;

public class AttributeExt {
	public float max_speed = 0.0f;            //最高速度
	public float curve_speed = 0.0f;          //过弯速度
	public float accelerate = 0.0f;           //加速阶段的加速度
	public float bomb_unchanged = 0.0f;       //排雷无变化
	public float impact_Invincible_percent = 0.0f;    //碰撞无变化
	public float gold_addition = 0.0f;           //金币加成
	public float thunder_time = 0.0f;		//落雷机时间
	public float race_time = 0.0f;         //比赛时间 
	public float acc_time = 0.0f;        //加速效果时间
	public float magnet_percent = 0.0f;   //磁铁道具提升百分比
	public float bomb_percent = 0.0f;     //炸弹道具提升百分比
	/**
	 * Not touched by clone, add, setAttrib or getAttrib.
	 */
	public int attrib_cost = 0;
	
	
	
	
	//获取一份拷贝
	@Override
	public AttributeExt clone(){
		// Copies the eleven float attributes; attrib_cost keeps its default 0 in the copy.
		AttributeExt att = new AttributeExt();
		
		att.max_speed = max_speed;
		att.curve_speed = curve_speed;
		att.accelerate = accelerate;
		att.bomb_unchanged = bomb_unchanged;
		att.impact_Invincible_percent = impact_Invincible_percent;
		att.gold_addition = gold_addition;
		att.thunder_time = thunder_time;
		att.race_time = race_time;
		att.acc_time = acc_time;
		att.magnet_percent = magnet_percent;
		att.bomb_percent = bomb_percent;
		
		
		return att;
	}
	
	//叠加属性
	public static AttributeExt marge( AttributeExt first, AttributeExt second){
		// Cloning first leaves both inputs unchanged. first must be non-null, while a null second
		// yields a plain copy; e.g. max_speed 1.5 and 0.5 gives 2.0.
		AttributeExt att = first.clone();
		
		att.add( second);
		
		return att; 
	}
	
	//叠加属性
	public void add( AttributeExt _other){
		// A null argument leaves this object unchanged.
		if( _other != null){
			max_speed += _other.max_speed ;
			curve_speed += _other.curve_speed ;
			accelerate += _other.accelerate ;
			bomb_unchanged += _other.bomb_unchanged ;
			impact_Invincible_percent += _other.impact_Invincible_percent ;
			gold_addition += _other.gold_addition ;
			thunder_time += _other.thunder_time ;
			race_time += _other.race_time ;
			acc_time += _other.acc_time ;
			magnet_percent += _other.magnet_percent ;
			bomb_percent += _other.bomb_percent ;

		}
	}
	
	/**
	 * 0   最高速度
	 * 1   过弯速度
	 * 2   加速阶段的加速度
	 * 3   排雷无变化
	 * 4   碰撞无变化
	 * 5   金币加成
	 * 6   落雷机时间
	 * 7   比赛时间
	 * 8   加速效果时间
	 * 9   磁铁道具提升百分比
	 * 10  炸弹道具提升百分比
	 */
	
	public void setAttrib( int _attribId, float _val){
		
		
		// Ids outside 0–10 match no case and are ignored silently.
		switch( _attribId){
		
		case 0:
			max_speed = _val;
			break;
		case 1:
			curve_speed = _val;
			break;
		case 2:
			accelerate = _val;
			break;
		case 3:
			bomb_unchanged = _val;
			break;
		case 4:
			impact_Invincible_percent = _val;
			break;
		case 5:
			gold_addition = _val ;
			break;
		case 6:
			thunder_time = _val;
			break;
		case 7:
			race_time = _val;
			break;
		case 8:
			acc_time = _val;
			break;
		case 9:
			magnet_percent = _val;
			break;
		case 10:
			bomb_percent = _val;
			break;

		}
		
		
	}
	
public float getAttrib( int _attribId){
		
		// Unknown ids return this -1, which cannot be told apart from an attribute actually set to
		// -1.
		float att = -1f;
		
		switch( _attribId){
		
		case 0:
			att = max_speed;
			break;
		case 1:
			att = curve_speed;
			break;
		case 2:
			att = accelerate;
			break;
		case 3:
			att = bomb_unchanged;
			break;
		case 4:
			att = impact_Invincible_percent;
			break;
		case 5:
			att = gold_addition ;
			break;
		case 6:
			att = thunder_time;
			break;
		case 7:
			att = race_time;
			break;
		case 8:
			att = acc_time;
			break;
		case 9:
			att = magnet_percent ;
			break;
		case 10:
			att = bomb_percent ;
			break;

		}
		
		return att;
		
	}

@Override
public String toString() {
	// Only the first three attributes appear in the text.
	return "AttributeExt [max_speed=" + max_speed + ", curve_speed="
			+ curve_speed + ", accelerate=" + accelerate + "]";
}

	
}
