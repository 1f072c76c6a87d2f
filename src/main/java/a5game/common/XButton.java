/*
 * A touchable on-screen button node with four statuses: normal, pressed, released and disabled.
 * Each status maps through statusImgIDs to one of three image slots. That slot picks the size
 * arrays, the draw offsets and the bitmap, tile frame or sprite to draw. handleEvent moves normal
 * to pressed on action 0 inside the touch rectangle, and pressed to released on action 1, playing
 * the click sound. cycle then returns the button to normal and sends the command to the listener.
 * The touch rectangle is cached in touchX/touchY/touchWidth/touchHeight and rebuilt by
 * setUpTouchRage whenever position, touch settings or label sources change.
 */
package a5game.common;

import a5game.common.media.XSound;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

import com.raldador.tar.service.SoundManager;

public class XButton extends XNode
{

	static
	{
		loadStaticRes();
	}

	/**
	 * Equals the number of S_ status values below and the length of statusImgIDs, which those
	 * values index.
	 */
	public static final byte NUM_STATUS = 4;

	/**
	 * Button status define
	 */
	public static final byte S_NORAML		= 0;
	public static final byte S_PRESSED		= 1;
	public static final byte S_RELEASED		= 2;
	public static final byte S_DISABLE		= 3;

	/**
	 * Default bg imgID for each status, choose a diff bg by index
	 */
	public static final int NUM_IMAGE_INDEX	= 3;
	/**
	 * Slot indices into the per-slot arrays. The default statusImgIDs {0,1,0,2} lets released
	 * reuse the normal slot's image.
	 */
	public static final int IMAGE_INDEX_NORMAL	= 0;
	public static final int IMAGE_INDEX_PRESSED	= 1;
	public static final int IMAGE_INDEX_DISABLE	= 2;

	/**
	 * Default Touch Range
	 */
	public static final int DEFAULT_TOUCH_WIDTH	= 100;
	/**
	 * Fallback touch size, used only when the custom size, the background size and the label size
	 * are all non-positive.
	 */
	public static final int DEFAULT_TOUCH_HEIGHT	= 100;

	/**
	 * 存储按钮动画状态ID
	 */
	public int[] statusImgIDs = new int[]{IMAGE_INDEX_NORMAL, IMAGE_INDEX_PRESSED, IMAGE_INDEX_NORMAL, IMAGE_INDEX_DISABLE};

	/**
	 * Relative Pos Offset
	 */
	private int[] btnOffXs = new int[NUM_IMAGE_INDEX];
	/**
	 * Per-slot draw offsets. draw adds them to posX/posY, and handleEvent adds them, scaled, to
	 * the touch origin. Replacement arrays need at least three entries.
	 */
	private int[] btnOffYs = new int[NUM_IMAGE_INDEX];

	/**
	 * Touch Range offset
	 */
	int touchOffX, touchOffY;
	/**
	 * Touch Range
	 */
	int touchX, touchY, touchWidth, touchHeight;

	/**
	 * 存储图列表按钮背景UI的数据
	 */
	private Bitmap[] bgImgs;
	/**
	 * Bitmaps, sprites and the tile image are alternative background sources; draw checks them in
	 * a fixed order and uses the first that is set.
	 */
	private XSprite[] bgSprites;
	/**
	 * Per-slot background size, filled by the constructors; getWidth/getHeight read the entry for
	 * the current status's slot.
	 */
	private int[] bgWidth = new int[NUM_IMAGE_INDEX];
	private int[] bgHeight = new int[NUM_IMAGE_INDEX];
	/** 使用网格图作为背景的按钮，tileNum为网格图中背景的帧数**/
	public Bitmap tileImg;
	/**
	 * Frames stacked vertically in tileImg; each frame is image height / tileNum, e.g. 90 px tall
	 * with 3 frames gives 30 px frames.
	 */
	private int tileNum = 0;

	/**
	 * 以文字为背景的按钮，要设置字符串以及文字大小、颜色，默认为3种状态
	 */
	private XFont font;
	/**
	 * Per-slot label size, used to centre the label in draw and as the second fallback for the
	 * touch size.
	 */
	private int[] letterWidth = new int[NUM_IMAGE_INDEX];
	private int[] letterHeight = new int[NUM_IMAGE_INDEX];
	String letterString = null;

	/**
	 * Button origin before the per-slot offset is applied.
	 */
	private int posX = 0;
	private int posY = 0;

	private XActionListener actionListener;

	/**
	 * Integer.MIN_VALUE marks "no custom position"; setUpTouchRage then uses posX/posY plus
	 * touchOffX/touchOffY.
	 */
	private int customTouchX = Integer.MIN_VALUE;
	private int customTouchY = Integer.MIN_VALUE;
	/**
	 * Set by both setTouchRange and setCustomTouchSize; only a positive width and height pair
	 * overrides the derived size.
	 */
	private int customTouchWidth;
	private int customTouchHeight;

	/**
	 * Multiplies the offsets, width and height in handleEvent but not touchX/touchY. E.g. 2 turns
	 * a 100-wide area into 200 wide from the same origin.
	 */
	private float touchRangeScale = 1;

	/**
	 * Passed to the listener in the XActionEvent built by cycle.
	 */
	public int command;

	public boolean bVisible = true;
	public int fontColor;
	public int fontSize;
	public boolean bBgMirror = false;
	public boolean bLetterMirror = false;

	public int letterOffX;
	public int letterOffY;

	/**
	 * Sound name given to SoundManager when a press is released inside the touch area.
	 */
	private String defaultSound = "button";
	private byte status = S_NORAML;

	private XSprite[] letterSprites;
	private Bitmap[] letterImgs;

	/**
	 * Leaves the RGB channels unscaled and adds 0x70 to each, brightening sprite backgrounds drawn
	 * for non-zero slots.
	 */
	private LightingColorFilter cf_down = new LightingColorFilter(0xffffffff, 0x707070);
	/**
	 * Shared by all buttons; cycle plays it only when a listener is set.
	 */
	public static XSound releaseSnd;
	/**
	 * When set, replaces every other background while the status is S_DISABLE, centred against the
	 * normal slot's size.
	 */
	private Bitmap customDisableBgImg;

	public static void loadStaticRes()
	{
	}

	/**
	 * The array constructors call this after filling the slot sizes, so the touch size can be
	 * derived from them.
	 */
	@Override
	public void init()
	{
		super.init();
		bVisible = true;
		status = S_NORAML;
		setUpTouchRage();
	}

	/**
	 * createSpriteButton puts one sprite in all three slots, so that sprite's cleanup runs once
	 * per slot.
	 */
	@Override
	public void cleanup()
	{
		if (bgSprites != null && bgSprites.length > 0)
		{
			for (int i=0; i<bgSprites.length; i++)
			{
				if (bgSprites[i] != null)
				{
					bgSprites[i].cleanup();
				}
			}
		}

		if (letterSprites != null && letterSprites.length > 0)
		{
			for (int i=0; i<letterSprites.length; i++)
			{
				if (letterSprites[i] != null)
				{
					letterSprites[i].cleanup();
				}
			}
		}

	}


	/**
	 * A button with no images; only its touch area reacts.
	 */
	public static XButton createNoImgButton(int x, int y, int w, int h)
	{
		return new XButton(x, y, w, h);
	}

	/**
	 * Every slot gets w×h. setTouchRange(0,0,w,h) makes the touch area posX,posY,w,h when w and h
	 * are positive.
	 */
	public XButton(int x, int y, int w, int h)
	{
		posX = x;
		posY = y;
		for (int i=0; i<bgWidth.length; i++)
		{
			bgWidth[i] = w;
			bgHeight[i] = h;
		}
		setTouchRange(0, 0, w, h);
		bVisible = true;
		status = 0;
	}

	/**
	 * With one sprite in every slot, states differ only by the cf_down filter that draw applies to
	 * slots 1 and 2.
	 */
	public static XButton createSpriteButton(XSprite bgSprite)
	{
		XSprite[] sprites = new XSprite[NUM_IMAGE_INDEX];
		for (int i=0; i<sprites.length; i++)
		{
			sprites[i] = bgSprite;
		}
		return new XButton(sprites);
	}

	/**
	 * Only element 0 is used.
	 */
	public static XButton createSpriteButton(XSprite[] bgSprites)
	{
		return createSpriteButton(bgSprites[0]);
	}

	/**
	 * A null array or one with fewer than three entries leaves the slot sizes at zero. The touch
	 * size then falls back to the label or default size.
	 */
	public XButton(XSprite[] bgSprites)
	{
		this.bgSprites = bgSprites;
		if (bgSprites != null)
		{
			if (bgSprites.length >= NUM_IMAGE_INDEX)
			{
				for (int i=0; i<NUM_IMAGE_INDEX; i++)
				{
					XSprite sp = bgSprites[i];
					bgWidth[i] = sp != null ? sp.getWidth() : 0;
					bgHeight[i] = sp != null ? sp.getHeight() : 0;
				}
			}
		}
		init();
	}


	public static XButton createImgsButton(String bgImgPath)
	{
		XSprite sp = new XSprite(bgImgPath);
		sp.setAnchorPoint(0, 0);
		return createSpriteButton(sp);
	}

	public static XButton createImgsButton(Bitmap bgImg)
	{
		XSprite sp = new XSprite(bgImg);
		sp.setAnchorPoint(0, 0);
		return createSpriteButton(sp);
	}

	/**
	 * Only the first bitmap is used, and it becomes a sprite button.
	 */
	public static XButton createImgsButton(Bitmap[] bgImgs)
	{
		return createImgsButton(bgImgs[0]);
	}

	/**
	 * draw indexes bgImgs by slot, so each status needs a bitmap at its slot index.
	 */
	public XButton(Bitmap[] bgImgs)
	{
		this.bgImgs = bgImgs;
		if (bgImgs != null)
		{
			if (bgImgs.length >= NUM_IMAGE_INDEX)
			{
				for (int i=0; i<NUM_IMAGE_INDEX; i++)
				{
					Bitmap img = bgImgs[i];
					bgWidth[i] = img != null ? img.getWidth() : 0;
					bgHeight[i] = img != null ? img.getHeight() : 0;
				}
			}
		}
		init();
	}


	/**
	 * Two frames: frame 0 draws normal and released, frame 1 draws pressed and disabled.
	 */
	public static XButton createTileButton(String tileImgPath)
	{
		Bitmap tileImg = XTextureCache.getInstance().getBitmap(tileImgPath);
		return new XButton(tileImg, 2);
	}

	public static XButton createTileButton(Bitmap tileImg)
	{
		return new XButton(tileImg, 2);
	}

	/**
	 * Slot mapping by tileNum: 1 maps every status to slot 0; 2 maps pressed and disabled to 1; 3
	 * or more maps pressed to 1 and disabled to 2. Released stays at slot 0.
	 */
	public XButton(Bitmap tileImg, int tileNum)
	{
		this.tileImg = tileImg;
		this.tileNum = tileNum;
		statusImgIDs[S_PRESSED] = tileNum >= 2 ? 1 : 0;
		statusImgIDs[S_DISABLE] = tileNum >= 3 ? 2 : (tileNum >= 2 ? 1 : 0);
		for (int i=0; i<NUM_IMAGE_INDEX; i++)
		{
			bgWidth[i] = tileImg != null ? tileImg.getWidth() : 0;
			bgHeight[i] = tileImg != null ? (tileImg.getHeight()/tileNum) : 0;
		}
		init();
	}


	public void setCustomDisableBg(Bitmap img)
	{
		customDisableBgImg = img;
	}


	/**
	 * One sprite fills all three label slots.
	 */
	public void setLetterSprite(XSprite letterSprite)
	{
		XSprite[] letterSprites = new XSprite[NUM_IMAGE_INDEX];
		for (int i=0; i<letterSprites.length; i++)
		{
			letterSprites[i] = letterSprite;
		}
		setLetterSprites(letterSprites);
	}
	/**
	 * Arrays shorter than three keep the previous label sizes. The touch range is then recomputed,
	 * where label size matters only if the background size is zero.
	 */
	public void setLetterSprites(XSprite[] letterSprites)
	{
		this.letterSprites = letterSprites;
		if (this.letterSprites != null)
		{
			int count = letterSprites.length;
			if (count >= NUM_IMAGE_INDEX)
			{
				for (int i=0; i<NUM_IMAGE_INDEX; i++)
				{
					XSprite sp = letterSprites[i];
					letterWidth[i] = sp != null ? sp.getWidth() : 0;
					letterHeight[i] = sp != null ? sp.getHeight() : 0;
				}
			}
		}
		setUpTouchRage();
	}

	/**
	 * A new XFont is built at the given size. The measured text size is stored only when
	 * letterSprites is already set. In draw, a non-null letterString takes precedence over label
	 * bitmaps and sprites.
	 */
	public void setLetterString(String lStr, int size, int color)
	{
		letterString = lStr;
		fontSize = size;
		font = new XFont(fontSize);
		fontColor = color;
		if (letterSprites != null)
		{
			int lWidth = font.stringWidth(letterString);
			int lHeight = font.stringHeight(letterString);
			for (int i=0; i<bgWidth.length; i++)
			{
				letterWidth[i] = lWidth;
				letterHeight[i] = lHeight;
			}
		}
		setUpTouchRage();
	}

	public void setLetterImg(String imgPath)
	{
		Bitmap img = XTextureCache.getInstance().getBitmap(imgPath);
		setLetterImg(img);
	}
	public void setLetterImg(Bitmap img)
	{
		Bitmap[] imgs = new Bitmap[NUM_IMAGE_INDEX];
		for (int i=0; i<imgs.length; i++)
		{
			imgs[i] = img;
		}
		setLetterImgs(imgs);
	}
	/**
	 * Same sizing rules as setLetterSprites, for bitmaps.
	 */
	public void setLetterImgs(Bitmap[] imgs)
	{
		this.letterImgs = imgs;
		if (this.letterImgs != null)
		{
			int count = letterImgs.length;
			if (count >= NUM_IMAGE_INDEX)
			{
				for (int i=0; i<NUM_IMAGE_INDEX; i++)
				{
					Bitmap img = letterImgs[i];
					letterWidth[i] = img != null ? img.getWidth() : 0;
					letterHeight[i] = img != null ? img.getHeight() : 0;
				}
			}
		}
		setUpTouchRage();
	}

	/**
	 * The default touch origin is pos plus touchOff, so it is rebuilt here.
	 */
	public void setPos(int x, int y)
	{
		posX = x;
		posY = y;
		setUpTouchRage();
	}

	public int getX()
	{
		return posX;
	}

	public int getY()
	{
		return posY;
	}

	/**
	 * Follows the status, so the result can change after setStatus without the touch rectangle
	 * being rebuilt.
	 */
	@Override
	public int getWidth()
	{
		return bgWidth[statusImgIDs[status]];
	}

	@Override
	public int getHeight()
	{
		return bgHeight[statusImgIDs[status]];
	}

	public int getLetterWidth()
	{
		return letterWidth[statusImgIDs[status]];
	}

	public int getLetterHeigth()
	{
		return letterHeight[statusImgIDs[status]];
	}

	public XSprite[] getBgSprites()
	{
		 return bgSprites;
	}


	public void setBtnOffXs(int[] offXs)
	{
		btnOffXs = offXs;
	}

	public void setBtnOffYs(int[] offYs)
	{
		btnOffYs = offYs;
	}

	/**
	 * Makes posX/posY the centre, e.g. 120×60 gives offsets -60,-30. Integer division rounds
	 * toward zero, so 121 gives -60. It reads the current sizes, so call it after they are set.
	 */
	public void setCenter()
	{
		for (int i=0; i<NUM_IMAGE_INDEX; i++)
		{
			this.btnOffXs[i] = -this.bgWidth[i]/2;
			this.btnOffYs[i] = -this.bgHeight[i]/2;
		}
	}

	/**
	 * A non-positive tw or th lets setUpTouchRage derive the size instead.
	 */
	public void setTouchRange(int offX, int offY, int tw, int th)
	{
		touchOffX = offX;
		touchOffY = offY;
		customTouchWidth = (tw);
		customTouchHeight = (th);
		setUpTouchRage();
	}

	/**
	 * Not cached; handleEvent applies it on each event.
	 */
	public void setTouchRangeScale(float fScale)
	{
		touchRangeScale = fScale;
	}

	/**
	 * An absolute position that overrides pos plus touchOff until reset to Integer.MIN_VALUE.
	 */
	public void setCustomTouchRage(int touchX, int touchY, int width, int height)
	{
		setCustomTouchPos(touchX, touchY);
		setCustomTouchSize(width, height);
	}

	public void setCustomTouchPos(int touchX, int touchY)
	{
		customTouchX = touchX;
		customTouchY = touchY;
		setUpTouchRage();
	}

	public void setCustomTouchSize(int width, int height)
	{
		customTouchWidth = width;
		customTouchHeight = height;
		setUpTouchRage();
	}

	/**
	 * Position: custom if both coordinates are set, else pos plus offset. Size, first positive
	 * pair wins: custom size, the current slot's background, the current slot's label, then
	 * 100×100. E.g. a 0×0 background with an 80×40 label gives 80×40.
	 */
	private void setUpTouchRage()
	{
		if (customTouchX > Integer.MIN_VALUE && customTouchY > Integer.MIN_VALUE)
		{
			touchX = customTouchX;
			touchY = customTouchY;
		}
		else
		{
			touchX = posX + touchOffX;
			touchY = posY + touchOffY;
		}

		if (customTouchWidth > 0 && customTouchHeight > 0)
		{
			touchWidth = customTouchWidth;
			touchHeight = customTouchHeight;
		}
		else if (getWidth() > 0 && getHeight() > 0)
		{
			touchWidth = getWidth();
			touchHeight = getHeight();
		}
		else if (getLetterWidth() > 0 && getLetterHeigth() > 0)
		{
			touchWidth = getLetterWidth();
			touchHeight = getLetterHeigth();
		}
		else
		{
			touchWidth = DEFAULT_TOUCH_WIDTH;
			touchHeight = DEFAULT_TOUCH_HEIGHT;
		}
	}


	public byte getStatus()
	{
		return status;
	}

	/**
	 * Does not rebuild the touch rectangle or notify the listener.
	 */
	public void setStatus( byte s )
	{
		status = s;
	}

	public void setActionListener(XActionListener listener)
	{
		actionListener = listener;
	}


	public boolean handleEvent(XMotionEvent e)
	{
		boolean ret = false;
		// A released button waits for cycle, so further events are ignored until then.
		if (bVisible && status != S_DISABLE && status != S_RELEASED)
		{
			int px = (int)e.getX();
			int py = (int)e.getY();
			// Rect origin is touchX plus the slot offset times the scale; width and height are
			// scaled too.
			if (XTool.isPointInRect(px, py,
					touchX+btnOffXs[statusImgIDs[status]]*touchRangeScale,
					touchY+btnOffYs[statusImgIDs[status]]*touchRangeScale,
					touchWidth*touchRangeScale,
					touchHeight*touchRangeScale))
			{
				// Returns true only when the status changes. Other actions inside the area return
				// false and leave the status unchanged.
				if (status == S_NORAML	&& e.getAction() == 0)
				{
					setStatus(S_PRESSED);
					ret = true;
				}
				else if (status == S_PRESSED && e.getAction() == 1)
				{
					setStatus(S_RELEASED);
					SoundManager.instance().playSound(defaultSound);
					ret = true;
				}
			}
			else
			{
				// Moving outside drops a press back to normal, so lifting there fires nothing.
				setStatus(S_NORAML);
			}
		}
		return ret;
	}


	public void setDefaultClickSound(String soundName)
	{
		defaultSound = soundName;
	}

	/**
	 * Only bgSprites[0] is advanced.
	 */
	public void cycle()
	{
		if (bVisible)
		{
			if (bgSprites != null && bgSprites.length > 0)
			{
				bgSprites[0].cycle();
			}
			if (status == S_RELEASED)
			{
				// Status is reset before the listener runs, so the listener may set a new status
				// that is kept.
				setStatus(S_NORAML);
				if (actionListener != null)
				{
					if (releaseSnd != null)
					{
						releaseSnd.play();
					}
					actionListener.actionPerformed(new XActionEvent(this, command));
				}
			}
		}
	}

	/**
	 * Offsets centre the current slot against the normal slot's size, e.g. normal 100 wide and
	 * pressed 90 gives dstX 5. >> 1 halves and floors negative results. save/restore keeps the
	 * translation local.
	 */
	@Override
	public void draw(Canvas canvas, Paint paint)
	{
		if (bVisible)
		{
			int index = statusImgIDs[status];
			int dstX = (bgWidth[IMAGE_INDEX_NORMAL] - bgWidth[index]) >> 1;
			int dstY = (bgHeight[IMAGE_INDEX_NORMAL] - bgHeight[index]) >> 1;
			int letterX = (bgWidth[IMAGE_INDEX_NORMAL] - letterWidth[index]) >> 1;
			int letterY = (bgHeight[IMAGE_INDEX_NORMAL] - letterHeight[index]) >> 1;

			canvas.save();
			canvas.translate(posX+btnOffXs[index], posY+btnOffYs[index]);

			if (status == S_DISABLE && customDisableBgImg != null)
			{
				dstX = (bgWidth[IMAGE_INDEX_NORMAL] - customDisableBgImg.getWidth()) >> 1;
				dstY = (bgHeight[IMAGE_INDEX_NORMAL] - customDisableBgImg.getHeight()) >> 1;
				XTool.drawImage(canvas, customDisableBgImg, dstX, dstY);

				letterX = (bgWidth[IMAGE_INDEX_NORMAL] - letterWidth[index]) >> 1;
				letterY = (bgHeight[IMAGE_INDEX_NORMAL] - letterHeight[index]) >> 1;
			}

			else if (bgImgs != null)
			{
				// scaleX, scaleY, rotation and alpha are inherited node fields. The tile path
				// below draws at scale 1, rotation 0 and alpha 1.
				XTool.drawImage(canvas, bgImgs[index], dstX, dstY, scaleX, scaleY, rotation, bBgMirror, alpha);

			}
			else if (tileImg != null)
			{
				XTool.drawTile(canvas, tileImg, index, tileImg.getWidth(), tileImg.getHeight()/tileNum, dstX, dstY, 1, 1, 0, bBgMirror, 1);
			}
			else if (bgSprites != null && bgSprites[index] != null)
			{

				if (index != 0)
				{
					paint.setColorFilter(cf_down);
				}
				bgSprites[index].visit(canvas, paint);
				// Resetting to null keeps the filter off later draws that share this paint.
				paint.setColorFilter(null);
			}

			if (letterString != null)
			{
				font.drawString(canvas, letterString, letterX+letterOffX, letterY+letterOffY, fontColor, 0x03);
			}
			else if (letterImgs != null)
			{
				XTool.drawImage(canvas, letterImgs[index], letterX+letterOffX, letterY+letterOffY, 0, bLetterMirror);
			}
			else if (letterSprites != null && letterSprites[index] != null)
			{
				letterSprites[index].visit(canvas, paint);
			}
			canvas.restore();
		}

	}

	@Override
	public float getPosX()
	{
		return getX();
	}

	@Override
	public void setPosX(float x)
	{
		// The float position is truncated to int before the touch rectangle is rebuilt.
		this.posX = (int)x;
		setUpTouchRage();
	}

	@Override
	public float getPosY()
	{
		return getY();
	}

	@Override
	public void setPosY(float y)
	{
		this.posY = (int)y;
		setUpTouchRage();
	}

	@Override
	public boolean getVisible() {
		return bVisible;
	}

	/**
	 * Hidden buttons ignore events and skip cycle and draw.
	 */
	@Override
	public void setVisible(boolean visible) {
		this.bVisible = visible;
	}

	public void setCommand(int command) {
		this.command = command;
	}

}
