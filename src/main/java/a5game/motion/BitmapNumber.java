/*
 * Draws a non-negative integer as a row of tiles cut from one horizontal strip image, with one
 * tile per decimal digit. setImg cuts the strip into unitDigitCount tiles of equal width. setNum
 * splits the number into digits, stored lowest first, and recomputes the pixel size. setLayout
 * turns the layout mode into a horizontal offset that draw applies. Every setter that changes the
 * digit count, tile width or gap re-runs setLayout, so offX matches what draw paints, and an image
 * must be set before setNum because the digit width comes from it.
 */
package a5game.motion;

import a5game.common.XTextureCache;
import a5game.common.XTool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

//依赖XTool  
public class BitmapNumber {

	int num;//数字
	int width, height;//包括空隙的宽高
	int digitNum;//整数数位
	int minDigitNum = 1;//最小数位
	/**
	 * Decimal digits, lowest first; 15 slots are more than the ten digits an int can have.
	 */
	byte []digits = new byte[MAX_DIGIT_NUM];//数位
	Bitmap img;//数字图像
	int posX, posY;
	float unitWidth;//单位数字的宽高
	float unitHeight;
	int unitGap;
	byte layout = LAYOUT_HCENTER;
	/**
	 * Number of equal tiles the image is cut into: the ten digits plus any leading tiles added
	 * through setStartIndex.
	 */
	int unitDigitCount = 10;
	/**
	 * Tile index that stands for digit zero; digit d is drawn from tile d + startIndex.
	 */
	int startIndex = 0;

	//预定义颜色
	public static final int TYPE_CUSTOM = 0;
	public static final int TYPE_HOLLOW_BLUE = 1;
	public static final int TYPE_HOLLOW_GRAY = 5;
	public static final int TYPE_RED = 4;
	public static final int TYPE_BLUE = 3;

	//自身的layout
	public static final byte LAYOUT_HCENTER = 0x2;
	public static final byte LAYOUT_LEFT = 0x1;
	public static final byte LAYOUT_RIGHT = 0x4;

	/**
	 * 最大能保存的数位
	 */
	private static final int MAX_DIGIT_NUM = 15;

	//布局产生的水平偏移
	private float offX;

	/**
	 * setImg must run before setNum, since setNum reads unitWidth.
	 */
	public BitmapNumber(int num, Bitmap img){
		setImg(img);
		setNum(num);
	}

	public BitmapNumber(int num, String imgPath){
		Bitmap img =
			XTextureCache.getInstance().getBitmap(imgPath);
		setImg(img);
		setNum(num);
	}
	
	/**
	 * Adds index to the current tile count and re-slices the image, so a strip with extra tiles in
	 * front of the ten digits keeps the right tile width; startIndex 2 on a 120-pixel strip gives
	 * 12 tiles of 10 pixels.
	 */
	public void setStartIndex(int index){
		startIndex = index;
		unitDigitCount += index;
		setImg(img);
	}

	public int getNum(){
		return num;
	}

	public void setGap(int gap){
		this.unitGap = gap;
		// The cast applies to unitWidth only; with unitWidth 10, three digits and gap 2 the width
		// is 10*3 + 2*2 = 34.
		width = (int) unitWidth * getDigitNum() + (getDigitNum() - 1) * gap;
		setLayout(layout);
	}

	/**
	 * 设置最低数位
	 * @param num
	 */
	public void setMinDigitNum(int num){
		minDigitNum = num;
		setLayout(layout);
	}

	/**
	 * Paints digits left to right from the most significant one and pads with zero tiles up to
	 * minDigitNum. For 42 with minDigitNum 4 the digits are [2,4]: i 0 and 1 draw the zero tile, i
	 * 2 reads digits[1] = 4 and i 3 reads digits[0] = 2, giving 0042.
	 */
	public void draw(Canvas c, Paint p){
		int index;
		for(int i = 0; i < getDigitNum(); i++){
			if(minDigitNum > digitNum){
				if(i < minDigitNum - digitNum){
					index = startIndex;
				}else{
					index = digits[digitNum - i - 1 + (minDigitNum - digitNum)] + startIndex;
				}
			}else{
				index = digits[digitNum - i - 1] + startIndex;
			}
			// Each tile starts (unitWidth + unitGap) * i to the right of the laid-out origin posX
			// + offX.
			XTool.drawTile(c, img, index,(int) unitWidth, (int)unitHeight, (int)(posX + offX + (unitWidth + unitGap) * i), posY);
		}
	}

	public void setPos(int x, int y){
		this.posX = x;
		this.posY = y;
	}

	public int getPosX() {
		return posX;
	}

	public int getPosY() {
		return posY;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * 设置数字用的图片
	 * @param img  必须是0123456789按顺序水平排列
	 */
	public void setImg(Bitmap img) {
		this.img = img;
		this.unitWidth = img.getWidth() * 1.0f / unitDigitCount;
		this.unitHeight = img.getHeight() * 1f;
		setLayout(layout);
	}

	public void setNum(int num){
		this.num = num;
		// Without an image the number is stored, but digitNum, width and height keep their old
		// values.
		if(img == null){
			Log.i("Number", "设置数字前必须先设置数字图片");
		}else{
			digitNum = getDigitNumOfNum(num);
			width = (int) unitWidth * getDigitNum() + (getDigitNum() - 1) * unitGap;
			height = (int) unitHeight;
		}
		setLayout(layout);
	}

	/**
	 * 返回 max(digitNum, minDigitNum);
	 * @return
	 */
	private int getDigitNum() {
		return Math.max(digitNum, minDigitNum);
	}

	/**
	 * Fills digits lowest first and returns how many it wrote; zero is written as a single digit
	 * 0, and a negative number writes nothing and returns 0.
	 */
	private int getDigitNumOfNum(int num){
		int res = 0;
		if(num == 0){
			digits[0] = 0;
			res = 1;
		}
		while(num > 0){
			digits[res] = (byte)(num % 10);
			num /= 10;
			res++;
		}
		return res;
	}

	/**
	 * LEFT leaves offX at 0 so posX is the left edge, HCENTER shifts by half the total width so
	 * posX is the centre, and RIGHT shifts by the whole width so posX is the right edge; any other
	 * value acts like LEFT. With three 10-pixel tiles and gap 2 the shift is -17 or -34.
	 */
	public void setLayout(byte mode){
		this.layout = mode;
		offX = 0;
		if(mode == LAYOUT_HCENTER){
			offX -= 1f / 2 * (unitWidth * getDigitNum() + unitGap * (getDigitNum() - 1));
		}else if(mode == LAYOUT_RIGHT){
			offX -= 1 * (unitWidth * getDigitNum() + unitGap * (getDigitNum() - 1));
		}
	}



}
