package com.brivotor.lib.sns;

/**
 * 微博信息数据结构
 */
public class A5WeiboMsg extends A5SnsMsg {
	
	/** 图片路径 */
	String picUrl = null;
	
	/**
	 * 构造
	 */
	public A5WeiboMsg () {
		super();
	}
	
	/**
	 * 构造
	 * @param text 文本信息
	 */
	public A5WeiboMsg(String text) {
		super(text);
	}
	
	/**
	 * 构造
	 * @param text 文本信息
	 * @param pic_url 图片路径
	 */
	public A5WeiboMsg(String text, String pic_url) {
		// An empty path becomes null so share() takes the text-only branch. The setter below
		// stores its value unchanged.
		super(text);
		picUrl = pic_url;
		if (pic_url.equals("")) {
			picUrl = null;
		}
	}
	
	/** @return 获取图片路径 */
	public String getPic_url(){
		return picUrl;
	}

	/**
	 * 设置图片路径
	 * @param pic_url 图片路径
	 */
	public void setPic_url(String pic_url) {
		this.picUrl = pic_url;
	}
}
