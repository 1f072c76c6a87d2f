/*
 * Typewriter caption sprite. startShowContent loads a string, and each cycle call then drives
 * cycleText, which reveals one more character into a StringBuffer and pushes the text to a child
 * XStringSprite. A run from '<' to the next '>' is revealed in one step. Reaching the end switches
 * the state to holding, and the next cycle raises bTextShowOver. setShowOver jumps straight to
 * holding, and cleanContent blanks the sprite and parks the state in fading, where cycleText does
 * nothing.
 */
package com.raldador.tar.xui.components;

import a5game.motion.XSprite;
import a5game.motion.XStringSprite;

/**
 * 故事情节提示文字显示控件
 * 
 */
public class StoryTextTool extends XSprite {
	
	/**
	 * textState holds one of these four values, and only SHOWING and HOLDING do any work in
	 * cycleText.
	 */
	private final static int TEXT_OFF = 0; // 关闭状态
	private final static int TEXT_SHOWING = 1; 	// 正在显示里面；
	private final static int TEXT_HOLDING = 2; // 保持状态
	private final static int TEXT_FADING = 3; // 正在消失;
	
	/**
	 * 显示的文字是否已经显示完成
	 */
	private boolean bTextShowOver;
	
	XStringSprite contentSprite0; // 文字显示控件
	
	/**
	 * 当前已经显示的文字idx(对应完整文字的idx)
	 */
	int showIndex;
	
	/**
	 * 当前已经显示出来的内容字符串
	 */
	String curshowContent;
	
	/**
	 * 完整显示文字出来后的字符串
	 */
	String showContents;
	
	StringBuffer showContentBuffer;
	
	int textState;
	
	
	// 构造
	public StoryTextTool() {
		init();
	}
	

	@Override
	public void init() {
		super.init();

		initShowcontent();
	}
	
	@Override
	public void cycle() {
		super.cycle();
		
		cycleText();
	}
	
	// 初始化提示文字
	void initShowcontent() {
		
		bTextShowOver = false;
		
		textState = TEXT_OFF;
		
		// 创建文字显示控件
		contentSprite0 = new XStringSprite("", -1, 23, 680);
		addChild(contentSprite0);
		
		
		showIndex = 0;
		showContentBuffer = new StringBuffer();
	}
	
	// 设置显示文字
	public void startShowContent(String showContents) {
		// 防守初始化
		bTextShowOver = false;
		showIndex = 0;
		
		setShowContents(showContents);
		
		// 显示第一个文字，开始打字机过程
		showContentBuffer.setLength(0);
		// The first character is taken at once, so an empty string throws here. It reaches the
		// sprite only on the next cycle, when setContents is called after the second character is
		// appended.
		showContentBuffer.append(showContents.charAt(showIndex));
		
		curshowContent = showContentBuffer.toString();

		textState = TEXT_SHOWING;
	}
	
	// 清空文字提示，
	public void cleanContent(){
		showIndex = 0;
		showContentBuffer.setLength(0);
		curshowContent = showContentBuffer.toString();
		
		contentSprite0.setContents(curshowContent);
		textState = TEXT_FADING;
	}
	
	/**
	 * 文字提示显示状态轮询，打字机打印状态数据改变
	 */
	void cycleText(){
		
		switch (textState) {
		case TEXT_OFF:	// 待机状态
			
			break;
			
		case TEXT_SHOWING:	// 正在打字
			showIndex ++;
			
			// 已经打完了
			if(showIndex >= showContents.length()){
				textState = TEXT_HOLDING;
				showIndex = showContents.length() -1;
				break;
			}else{

				char ch = showContents.charAt(showIndex);
				// 颜色字符特殊处理：'<' 到 '>' 之间整体一次追加
				if(ch == 60){
					// For "a<c>b" at index 1 the '>' is at 3, so "<c>" is appended at once and
					// showIndex becomes 3. The next cycle then moves on to 'b'.
					int index = showContents.indexOf(62, showIndex);
					
					showContentBuffer.append(showContents, showIndex, index+1);
					showIndex = index;
				}else
					showContentBuffer.append(ch);
				
				curshowContent = showContentBuffer.toString();
				contentSprite0.setContents(curshowContent);
				
			}
				
			break;
		case TEXT_HOLDING:	// 维持稳定状态
			
			// 显示完成
			bTextShowOver = true;
			
			break;
			
		case TEXT_FADING:	// 正在消失
			break;
		default:
			break;
		}
	}


	public String getShowContents() {
		return showContents;
	}

	// 将文字直接显示完成
	public void setShowOver(){
		
		// Acts only while typing; in any other state the call is ignored.
		if(textState == TEXT_SHOWING){
			showIndex = showContents.length()-1;
			curshowContent = showContents;
			contentSprite0.setContents(curshowContent);
			textState = TEXT_HOLDING;
		}
	}

	public void setShowContents(String showContents) {
		this.showContents = showContents;
	}


	public int getTextState() {
		return textState;
	}


	public void setTextState(int textState) {
		this.textState = textState;
	}


	public boolean isbTextShowOver() {
		return bTextShowOver;
	}


	public void setbTextShowOver(boolean bTextShowOver) {
		this.bTextShowOver = bTextShowOver;
	}

}
