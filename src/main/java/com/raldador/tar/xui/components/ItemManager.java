/*
 * Keeps separate Item3D lists for items not in use and items in use.
 */
package com.raldador.tar.xui.components;

import com.raldador.tar.components.Item3D;

import java.util.LinkedList;

/**
 * 道具管理器
 * Item 重复利用
 */
public class ItemManager {
	
	LinkedList<Item3D> unused_item;
	LinkedList<Item3D> used_item;
	
	public ItemManager() {	
		
	}
}
