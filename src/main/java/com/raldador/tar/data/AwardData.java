package com.raldador.tar.data;

/**
 * Pairs a score with up to six item ids; sorting puts higher scores first.
 */
public class AwardData implements Comparable<AwardData>{

	static public int ITEM_GOLD = 0;           //金币
	static public int ITEM_SHIELD = 1;         //盾
	static public int ITEM_RACING = 2;         //加速
	static public int ITEM_MISSILE = 3;        //导弹
	static public int ITEM_ROLE = 4;           //人物
	static public int ITEM_CAR = 5;           //车辆
	
	
	/**
	 * Slots the constructor does not fill keep -1, and input items beyond the sixth are dropped.
	 */
	public int itemID[] = {-1, -1, -1, -1, -1, -1};
	public int score = -1;
	
	public AwardData( int _score, int _Items[]){
		
		for( int i = 0; i < Math.min( _Items.length, itemID.length); i++){
			itemID[i] = _Items[i];
		}
		score = _score;
		
	}

	@Override
	public int compareTo(AwardData _data) {
		
		// E.g. this 10 against 30 gives 20, so this entry sorts after.
		return _data.score - score;
	}
	
	
}
