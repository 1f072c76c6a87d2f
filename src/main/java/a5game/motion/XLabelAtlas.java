/*
 * Sprite that renders a string from a character atlas: one strip texture cut into char_count equal
 * tiles, where tile i stands for character startChar + i. createBitmapArr slices the strip, and
 * freshTexture paints the current text tile by tile into a new bitmap that becomes the base
 * sprite's texture. setString and setTexture both end in freshTexture, so the texture follows the
 * current text and atlas.
 */
package a5game.motion;

import a5game.common.XTextureCache;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class XLabelAtlas extends XSprite {
	private Bitmap chars_tex[] = null;
	private String text = "";

	private int total_char_count;
	private float char_width;
	private float char_height;
	private int startChar;

	public XLabelAtlas( int startChar, String tex_path,String text, int char_count ) {
		Bitmap num_tex = XTextureCache.getInstance().getBitmap(tex_path);
		this.total_char_count = char_count;
		this.text = text;
		char_width = (num_tex.getWidth()*1.f)/total_char_count;
		char_height = num_tex.getHeight();
		this.startChar = startChar;
		createBitmapArr(num_tex,char_count);
		freshTexture();
	}

	@Override
	public void setTexture(Bitmap img) {
		Bitmap num_tex = img;
		char_width = (num_tex.getWidth()*1.f)/total_char_count;
		char_height = num_tex.getHeight();
		createBitmapArr(num_tex,total_char_count);
		freshTexture();
	}
	public void setString(String tex) {
		// Rebuilds only when the text actually changes.
		if(!tex.equals(text)) {
			text = tex;
			freshTexture();
		}
	}

	/**
	 * The bitmap is as wide as the whole text, and at least 1 pixel for empty text. Characters
	 * with no tile are skipped and later ones move left, which leaves the unused width blank on
	 * the right. With startChar '0', the character '5' picks tile 5.
	 */
	protected void freshTexture(){
		float w = text.length()*char_width;
		float h = char_height;
			int draw_begin = 0;
			Bitmap bmp = (Bitmap.createBitmap(Math.max(1,(int)w),(int)h,Bitmap.Config.ARGB_8888));
			Canvas c = new Canvas(bmp);
			for(int i=0;i<text.length();i++) {
			char ch = text.charAt(i);
			int index = ch - startChar;
			if( index<chars_tex.length && (index>=0) ){
				c.drawBitmap(chars_tex[index], char_width*(draw_begin),0, null);	
				draw_begin++;
			}
		}
		super.setTexture(bmp);
	}

	protected void createBitmapArr(Bitmap bmp,int count) {
		chars_tex = new Bitmap[count];
		for(int i=0;i<count;i++) {
			// Tile i starts at (int)char_width * i; the cast happens before the multiply.
			chars_tex[i] = Bitmap.createBitmap(bmp, (int)char_width*i, 0,(int)char_width,(int)char_height);
		}
	}

}
