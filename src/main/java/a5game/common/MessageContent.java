package a5game.common;

/**
 * MessageContent 是一个普通的非视觉化类
 */
public class MessageContent {
	// 0:淡出文字 1:弹出信息框文字 2:带OK,Cancel按钮的文字
	public byte type;
	//居左 居右 居中
	public byte align;
	public String title;
	public String content;
}
