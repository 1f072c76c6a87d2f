/*
 * Plays a frame animation by swapping the sprite texture. The frames are loaded from the texture
 * cache as path_1.png up to path_count.png. cycle counts calls and advances one frame every
 * interVal calls. It notifies the optional listener when the last frame is reached and wraps the
 * index back to 0 at durCount - 1.
 */
package a5game.motion;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XTextureCache;

import android.graphics.Bitmap;

/**
 * 帧动画精灵
 * @desc 返回图片资源 => 指令ID 一一对应的规则为: name_1.png, name_2.png, name_3.png ...
 *
 */
public class XSequenceSprite extends XSprite {
	
	private Bitmap[] sequenceBitmaps;
	private boolean sequenceState = false;
	private int sequenceCount;
	
	private int sequenceDurCount;
	private int sequenceInterVal;
	private int sequenceCycle;
	private int sequenceCurIndex;
	
	
	private XActionListener listener;
	private int commandId;
	
	public XSequenceSprite(String path, int count, int durCount, int interVal, XActionListener listener, int commandId) {
		sequenceBitmaps = new Bitmap[count];
		for(int i = 0;i < count;i++) {
			// Frame files are numbered from 1, while array slots start at 0.
			String _path = path + "_" + (i + 1) + ".png";
			sequenceBitmaps[i] = XTextureCache.getInstance().getBitmap(_path);
		}
		sequenceState 	= true;
		sequenceCount 	= count;
		sequenceDurCount= durCount;
		sequenceInterVal= interVal;
		sequenceCycle   = 0;
		sequenceCurIndex= 0;
		this.listener	= listener;
		this.commandId	= commandId;

		init();
		setTexture(sequenceBitmaps[sequenceCurIndex]);
	}
	
	public XSequenceSprite(String path, int count, int durCount, int interVal) {
		this(path, count, durCount, interVal, null, 0);
	}
	
	@Override
	public void cycle() {
		if(sequenceState) {
			sequenceCycle++;
			if(sequenceCycle >= sequenceInterVal) {
				sequenceCycle = 0;
				sequenceCurIndex++;
				// The guard keeps the index within the array when durCount is larger than count.
				if(sequenceCurIndex < sequenceCount)
					setTexture(sequenceBitmaps[sequenceCurIndex]);
				/*动画播完的回调*/
				//在最后一帧的时候检测
				if(sequenceCurIndex == sequenceCount - 1) {
					if(listener != null) {
						listener.actionPerformed(new XActionEvent(this, commandId));
					}
				}
				// Example: with count 4, durCount 4 and interVal 2, the listener fires when the
				// index reaches 3, and the index then resets to 0.
				if(sequenceCurIndex >= sequenceDurCount - 1) {
					sequenceCurIndex = 0;
				}
			}
		}
	}
	
}
