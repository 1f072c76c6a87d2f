/*
 * Draws a string as a row of glyph blits from one font texture, looking up each character's
 * BlitData in a sparse array keyed by its char code. Positions and glyph metrics are scaled from
 * the 854x480 layout to the screen, and glyph metrics are also scaled by a font size given in
 * percent. Horizontal alignment is stored as a precomputed x offset, which setText and
 * setAlignment recompute through measureTextWidth and which draw adds before placing the first
 * glyph.
 */
package com.raldador.tar.components;

import android.util.Log;
import android.util.SparseArray;

import com.raldador.tar.data.BlitData;
import com.raldador.tar.service.Utils;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;

public class SAnimLabel extends SAnimComponent {

    /**
     * Alignment codes; any value other than ALIGN_MIDDLE or ALIGN_RIGHT is treated as left, with
     * offset 0.
     */
    public static final int ALIGN_LEFT = 201;
    public static final int ALIGN_MIDDLE = 202;
    public static final int ALIGN_RIGHT = 203;

    private Texture texFont;
    private SparseArray<BlitData> fontData;
    private float fontSize;
    private String text;
    private int alignment;
    private boolean enableAutoAlign = true;	
    /**
     * Already in scaled screen pixels: 0 for left, minus half the text width for middle, minus the
     * full width for right, so destX marks the left edge, centre or right edge.
     */
    private int offsetXToAlignment;
    /**
     * A value of 0 or less turns scaling off on that axis; a positive ratio multiplies positions
     * and, together with fontSize, glyph metrics.
     */
    private float screenFitRatioInWidth = -1;
    private float screenFitRatioInHeight = -1;

    public SAnimLabel(String text, int destX, int destY,
            int align, Texture texFont, SparseArray<BlitData> fontData, int fontSize) {
        super(destX, destY);
        this.text = text;
        this.texFont = texFont;
        this.fontData = fontData;
        // Percent to factor, e.g. 150 becomes 1.5; it only takes effect on an axis whose fit ratio
        // is positive.
        this.fontSize = fontSize * 0.01f;
        // Layout is designed for an 854x480 screen
        float text_screen_rate_x = Utils.getScreenWidth()/ 854.0f;
	float text_screen_rate_y = Utils.getScreenHeight()/ 480.0f;
	enableAutoFitToScreen(true, text_screen_rate_x, text_screen_rate_y);
        // Runs after the fit ratios are set so the first measured width is already scaled.
        setAlignment(align);
    }

    public void setText(String text) {
        this.text = text;
        // Left alignment keeps offset 0, so no remeasure is needed; with auto alignment off, the
        // old offset is kept even when the new text has a different width.
        if (enableAutoAlign && alignment != ALIGN_LEFT) {
            updateAlignmentOffset();
        }
    }

    public void setAlignment(int align) {
        alignment = align;
        updateAlignmentOffset();
    }

    public void enableAutoAlignment(boolean enable) {
        enableAutoAlign = enable;
    }

    /**
     * Does not recompute the alignment offset; call setAlignment afterwards if the offset should
     * follow the new ratios.
     */
    public void enableAutoFitToScreen(boolean enable, float screenDiffRatio_x, float screenDiffRatio_y) {
        if (enable == true) {
            screenFitRatioInWidth = screenDiffRatio_x;
            screenFitRatioInHeight = screenDiffRatio_y;
        } else {
            screenFitRatioInWidth = -1;
            screenFitRatioInHeight = -1;
        }
    }

    @Override
    public void draw(FrameBuffer fb) {
        if (visible == false) return;

        int dx = super.getWorldPosX();
        int dy = super.getWorldPosY();

        if (screenFitRatioInWidth > 0) {
            dx = Math.round(dx * screenFitRatioInWidth);
        }
        if (screenFitRatioInHeight > 0) {
            dy = Math.round(dy * screenFitRatioInHeight);
        }

        dx += offsetXToAlignment;
        for (int i = 0; i < text.length(); i++) {
            Character c = text.charAt(i);
            BlitData b = fontData.get((int) c);
            // A glyph missing from the font is logged and skipped without moving the pen, the same
            // way measureTextWidth skips it.
            if (b == null) {
            	Log.e("SAnimLabel", "Character missing: " + c, new IllegalArgumentException());
            	continue;
            }
            int sw = b.sourceWidth;
	    if (screenFitRatioInWidth > 0) {
		// The blit stretches the atlas region to this size; with fitting off, the raw atlas size
		// is used and fontSize is ignored.
		sw= Math.round(b.sourceWidth * screenFitRatioInWidth * fontSize);
	    }
            int sh = b.sourceHeight;
	    if (screenFitRatioInHeight > 0) {
		sh = Math.round(b.sourceHeight * screenFitRatioInHeight * fontSize);
	    }            

	    int offsetx = b.xoffset;
	    if (screenFitRatioInWidth > 0) {
		offsetx = Math.round(b.xoffset * screenFitRatioInWidth * fontSize);
	    }            

	    int offsety = b.yoffset;
	    if (screenFitRatioInHeight > 0) {
		offsety = Math.round(b.yoffset * screenFitRatioInHeight * fontSize);
	    }            
	    
        int advance = b.xadvance;
        if (screenFitRatioInWidth > 0) {
            advance = Math.round(b.xadvance * screenFitRatioInWidth * fontSize);
		} 
        
		fb.blit(texFont, b.srcX, b.srcY, dx + offsetx, dy + offsety,
				b.sourceWidth, b.sourceHeight, sw, sh, alpha,
				transparency_add_mode, color);
		// Each glyph advances the pen by its scaled xadvance, not by its drawn width.
		dx += advance;
	}
    }
    
    private void updateAlignmentOffset() {
        if (alignment == ALIGN_MIDDLE) {
            offsetXToAlignment = -Math.round(measureTextWidth() * 0.5f);
        }
        else if (alignment == ALIGN_RIGHT) {
            offsetXToAlignment = -measureTextWidth();
        }
        else {
            offsetXToAlignment = 0;
        }
    }

    /**
     * Sums each glyph's xadvance but swaps the last glyph's advance for its sourceWidth, so
     * trailing spacing is not counted: advances 10 and 12 with a last width of 9 give 10 + 12 - 12
     * + 9 = 19. If the last character is missing from the font, it adds nothing.
     */
    private int measureTextWidth() {
        int w = 0;                
        for (int i = 0; i < text.length(); i++) {
            Character c = text.charAt(i);
            BlitData b = fontData.get((int)c);
            if (b == null) {
                continue;
            }
            w += b.xadvance;
            if (i == text.length() - 1) {
                w -= b.xadvance;
                w += b.sourceWidth;
            }
        }
        if (screenFitRatioInWidth > 0) {            
            // Scaling is rounded once on the total: 19 at ratio 1.5 and fontSize 1.0 gives 28.5,
            // rounded to 29. Draw rounds each glyph's advance separately.
            w = Math.round(w * screenFitRatioInWidth * fontSize);
        }
        
        return w;
    }
}
