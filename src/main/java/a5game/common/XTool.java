/*
 * Static toolkit for an Android game: init stores the activity, its container view, resources,
 * asset manager, activity manager and a Handler in static fields, so init must run before any
 * helper that loads assets, posts UI work or reads memory. Bitmaps are loaded from assets and
 * scaled by Common.imageScale. Every image draw goes through drawImage or drawImageCenter into
 * drawImageClip, using one shared Paint whose alpha combines a per-call alpha with a global base
 * alpha. Tile, nine-slice panel and digit-strip renderers build on those, and toasts and alerts
 * are posted to the Handler so other threads can ask for them. Random, geometry, string and
 * time-format helpers need no setup.
 */
package a5game.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Debug;
import android.os.Handler;
import android.util.FloatMath;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Random;
import java.util.zip.GZIPInputStream;

/**
 * XTool 给游戏提供一些便捷的，通用的函数，这里的 函数都是一般游戏都需要用到。
 */
public abstract class XTool
{

	/**
	 * Set only by init; used as the context for toasts and alert dialogs.
	 */
	private static Activity mainActivity;

	private static ViewGroup mainViewGroup;

	private static Resources mainResources;

	private static AssetManager mainAssets;

	/**
	 * Free system memory in kilobytes, refreshed each time getMemoryInfo runs.
	 */
	public static int availMemK;
	public static int usedMemK;

	private static ActivityManager activityManager;

	private static int mainPid;

	/**
	 * One-element array holding this process's id, in the form getProcessMemoryInfo expects.
	 */
	private static int[] mainPids;

	/**
	 * Created in init, so it is bound to the looper of the thread that called init; toast and
	 * alert runnables run on that thread.
	 */
	private static Handler handler;

	/**
	 * The dialog built by the most recent showAlert runnable; set back to null by closeAlert.
	 */
	private static AlertDialog alert;

	/**
	 * Global multiplier applied to the alpha of every alpha-aware draw call; init sets it to 1.
	 */
	private static float baseAlpha;

	/**
	 * Shared by all draw helpers, so its alpha, color and style carry over from one call to the
	 * next; each helper sets what it needs before drawing.
	 */
	private static Paint aliasPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * A draw filter that clears no flags and sets antialiasing and bitmap filtering, so a canvas
	 * using it smooths every paint it draws with.
	 */
	public static final PaintFlagsDrawFilter ALIAS_DRAW_FILTER = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	/**
	 * Seeded with the current time, so sequences differ between runs.
	 */
	private static Random rnd = new Random(System.currentTimeMillis());

	/**
	 * Must be called once with the main activity before any other helper that touches assets, the
	 * handler, dialogs or memory info.
	 */
	public static void init(Activity mainActivity_, ViewGroup mainViewGroup_)
	{
		mainPid = android.os.Process.myPid();
		mainPids = new int[1];
		mainPids[0] = mainPid;
		mainActivity = mainActivity_;
		mainViewGroup = mainViewGroup_;
		mainResources = mainActivity.getResources();
		mainAssets = mainResources.getAssets();
		activityManager = (ActivityManager) mainActivity.getSystemService(Context.ACTIVITY_SERVICE);
		handler = new Handler();
		resetBaseAlpha();
	}

	public static Activity getActivity()
	{
		return mainActivity;
	}

	/**
	 * Hashes the file in 8 KB chunks and returns the digest as 32 uppercase hex characters, or the
	 * string "error" if opening or reading throws.
	 */
	public static String getFileMD5(String path)
	{
		char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		String MD5 = "error";
		try
		{
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			File f = new File(path);
			FileInputStream fis = new FileInputStream(f);
			byte[] buffer = new byte[8192];
			int len = 0;
			while (fis.available() > 0)
			{
				len = fis.read(buffer);
				md.update(buffer, 0, len);
			}
			byte[] b = md.digest();
			StringBuilder sb = new StringBuilder(b.length * 2);
			for (int i = 0; i < b.length; i++)
			{
				// Each byte becomes two hex digits, high nibble first; for example the byte 0x3C
				// appends '3' then 'C'.
				sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
				sb.append(HEX_DIGITS[b[i] & 0x0f]);
			}
			fis.close();
			return MD5 = sb.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return MD5;
	}

	public static ViewGroup getViewGroup()
	{
		return mainViewGroup;
	}

	/**
	 * Removes every child of the container except the one at index 0; the count is checked on the
	 * caller's thread but the removal is posted to the front of the handler's queue, so it runs on
	 * the handler's thread.
	 */
	public static void keepGameViewOnly()
	{
		if (mainViewGroup.getChildCount() > 1)
		{
			try
			{
				handler.postAtFrontOfQueue(new Runnable()
				{
					public void run()
					{
						mainViewGroup.removeViews(1, mainViewGroup.getChildCount() - 1);
					}
				});
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public static AssetManager getAssets()
	{
		return mainAssets;
	}

	public static Handler getHandler()
	{
		return handler;
	}

	/**
	 * Decodes an asset without resizing; returns null if the asset can't be opened or decoded, and
	 * closes the stream in every case.
	 */
	public static Bitmap createNormalImage(String fileName, boolean lowQulity)
	{
		InputStream in = null;
		Bitmap newImg = null;
		BitmapFactory.Options opt = null;
		try
		{
			if (lowQulity)
			{
				opt = new BitmapFactory.Options();
				opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
			}
			// The JPEG branch replaces any options made for low quality, so a .jpg always decodes
			// as RGB_565 whatever lowQulity says.
			if (fileName.endsWith(".jpg"))
			{
				opt = new BitmapFactory.Options();
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				opt.inPurgeable = true;
				opt.inInputShareable = true;
			}
			in = mainAssets.open(fileName);
			if (opt == null)
			{
				newImg = BitmapFactory.decodeStream(in);
			}
			else
			{
				newImg = BitmapFactory.decodeStream(in, null, opt);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return newImg;
	}

	public static Bitmap createImage(String fileName)
	{
		return createImage(fileName, Common.imageScale, false);
	}

	public static Bitmap createImage(String fileName, boolean lowQulity)
	{
		return createImage(fileName, Common.imageScale, lowQulity);
	}

	public static Bitmap createScaleImage(String fileName, float s, boolean lowQulity)
	{
		float scale = Common.imageScale * s;
		return createImage(fileName, scale, lowQulity);
	}

	/**
	 * Decodes the asset and, unless the scale is close to 1, resizes it with resizeImage; for
	 * example an imageScale of 1.5 passed through createScaleImage with s = 0.5 gives 0.75, which
	 * is resized.
	 */
	public static Bitmap createImage(String fileName, float scale, boolean lowQulity)
	{
		Bitmap newImg = null;
		// Scales within 0.05 of 1 (0.95 to 1.05) skip resizing and use the decoded bitmap as is.
		if (Math.abs(scale - 1) < 0.05f)
		{
			newImg = createNormalImage(fileName, lowQulity);
		}
		else
		{
			InputStream in = null;
			BitmapFactory.Options opt = null;
			try
			{
				if (lowQulity)
				{
					opt = new BitmapFactory.Options();
					opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
				}
				if (fileName.endsWith(".jpg"))
				{
					opt = new BitmapFactory.Options();
					opt.inPreferredConfig = Bitmap.Config.RGB_565;
					opt.inPurgeable = true;
					opt.inInputShareable = true;
				}
				in = mainAssets.open(fileName);
				Bitmap img;
				if (opt == null)
				{
					img = BitmapFactory.decodeStream(in);
				}
				else
				{
					img = BitmapFactory.decodeStream(in, null, opt);
				}
				if (img != null)
				{
					newImg = resizeImage(img, scale);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (in != null)
				{
					try
					{
						in.close();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return newImg;
	}

	public static InputStream open(String fileName)
	{
		InputStream in = null;
		try
		{
			in = mainAssets.open(fileName);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return in;
	}

	/**
	 * Scales both axes by the same factor with a matrix and bilinear filtering; a 100x40 bitmap at
	 * scale 0.75 becomes 75x30.
	 */
	public static Bitmap resizeImage(Bitmap bitmap, float scale)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scaleWidth = scale;
		float scaleHeight = scale;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		return resizedBitmap;
	}

	public static Bitmap createNumImage(String fileName)
	{
		return createNumImage(fileName, Common.imageScale);
	}

	public static Bitmap createScaleNumImage(String fileName, float s)
	{
		float scale = Common.imageScale * s;
		return createNumImage(fileName, scale);
	}

	/**
	 * Scales a horizontal strip of ten equal digit cells; the scaled path decodes with default
	 * options and ignores the JPEG and low-quality settings.
	 */
	public static Bitmap createNumImage(String fileName, float scale)
	{
		Bitmap newImg = null;
		if (Math.abs(scale - 1) < 0.05f)
		{
			newImg = createNormalImage(fileName, false);
		}
		else
		{
			InputStream in = null;
			try
			{
				in = mainAssets.open(fileName);
				Bitmap img = BitmapFactory.decodeStream(in);
				if (img != null)
				{
					// Width is rounded to a multiple of 10 so each of the ten cells stays a whole
					// number of pixels; a 150-pixel strip at 0.75 gives 112.5 / 10 = 11.25,
					// rounded to 11, so 110 pixels wide, while height is rounded on its own.
					int newWidth = Math.round(img.getWidth() * scale / 10) * 10;
					int newHeight = Math.round(img.getHeight() * scale);
					newImg = resizeImage(img, newWidth, newHeight);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (in != null)
				{
					try
					{
						in.close();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return newImg;
	}

	/**
	 * Stretches to an exact target size with separate x and y factors; a 64x32 bitmap resized to
	 * 32x32 uses factors 0.5 and 1.
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int w, int h)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scaleWidth = ((float) w) / width;
		float scaleHeight = ((float) h) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		return resizedBitmap;
	}

	public static Paint getBasePaint()
	{
		return aliasPaint;
	}

	/**
	 * Affects every later alpha-aware draw until reset; for example 0.5 here makes a draw asked
	 * for at alpha 0.8 come out at 0.4.
	 */
	public static void setBaseAlpha(float alpha)
	{
		baseAlpha = alpha;
	}

	public static void resetBaseAlpha()
	{
		baseAlpha = 1;
	}

	/**
	 * Combines the per-call alpha with the base alpha into a 0..255 paint value: 0 if either is at
	 * or below zero, 255 if the product reaches 0.98, otherwise rounded; alpha 0.5 with base 0.8
	 * gives round(255 * 0.4) = 102.
	 */
	private static int getPaintAlpha(float alpha)
	{
		if (baseAlpha <= 0 || alpha <= 0)
		{
			return 0;
		}
		int alphaValue;
		float combinedAlpha = alpha * baseAlpha;
		if (combinedAlpha >= 0.98f)
		{
			alphaValue = 255;
		}
		else
		{
			alphaValue = Math.round(255 * combinedAlpha);
		}
		return alphaValue;
	}

	/**
	 * Draws the source rectangle (sx, sy, sw, sh) with its top-left corner at (dx, dy); rotation
	 * and zoom pivot on that corner because the canvas is translated first, then rotated, then
	 * scaled. The save and restore keep the caller's canvas transform unchanged, and nothing is
	 * drawn when the resulting alpha is 0.
	 */
	public static void drawImage(Canvas c, Bitmap image, int sx, int sy, int sw, int sh, float dx, float dy, float zoomX, float zoomY, float rotateDegree, boolean bMirror, float alpha)
	{
		final int alphaValue = getPaintAlpha(alpha);
		if (alphaValue > 0)
		{
			c.save();
			c.translate(dx, dy);
			if (rotateDegree != 0)
			{
				c.rotate(rotateDegree);
			}
			c.scale(zoomX, zoomY);
			if (bMirror)
			{
				// Mirroring flips x around the origin and shifts back by the width, so the flipped
				// image still fills 0..sw instead of -sw..0.
				c.scale(-1, 1);
				c.translate(-sw, 0);
			}
			aliasPaint.setAlpha(alphaValue);
			drawImageClip(c, image, sx, sy, sw, sh, 0, 0);
			c.restore();
		}
	}

	/**
	 * Clips to the destination box of size sw x sh and shifts the whole bitmap by (-sx, -sy), so
	 * only the source region shows; with sx = 32 and dx = 0 the bitmap is drawn at x = -32 and the
	 * clip keeps x 0..sw.
	 */
	public static void drawImageClip(Canvas c, Bitmap image, int sx, int sy, int sw, int sh, float dx, float dy)
	{
		c.save();
		c.clipRect(dx, dy, sw + dx, sh + dy);
		c.drawBitmap(image, dx - sx, dy - sy, aliasPaint);
		c.restore();
	}

	public static void drawImage(Canvas c, Bitmap image, int sx, int sy, int sw, int sh, float dx, float dy)
	{
		final int alphaValue = getPaintAlpha(1);
		if (alphaValue > 0)
		{
			aliasPaint.setAlpha(alphaValue);
			drawImageClip(c, image, sx, sy, sw, sh, dx, dy);
		}
	}

	public static void drawImage(Canvas c, Bitmap image, float dx, float dy, float zoomX, float zoomY, float rotateDegree, boolean bMirror, float alpha)
	{
		drawImage(c, image, 0, 0, image.getWidth(), image.getHeight(), dx, dy, zoomX, zoomY, rotateDegree, bMirror, alpha);
	}

	public static void drawImage(Canvas c, Bitmap image, float dx, float dy, float zoomX, float zoomY, float rotateDegree, boolean bMirror)
	{
		drawImage(c, image, dx, dy, zoomX, zoomY, rotateDegree, bMirror, 1);
	}

	public static void drawImage(Canvas c, Bitmap image, float dx, float dy, float rotateDegree, boolean bMirror)
	{
		drawImage(c, image, dx, dy, 1, 1, rotateDegree, bMirror, 1);
	}

	/**
	 * Unmirrored draws take a short path with no canvas transform; mirrored ones go through the
	 * full transform path.
	 */
	public static void drawImage(Canvas c, Bitmap image, float dx, float dy, boolean bMirror)
	{
		final int alphaValue = getPaintAlpha(1);
		if (alphaValue > 0)
		{
			if (bMirror)
			{
				drawImage(c, image, 0, 0, image.getWidth(), image.getHeight(), dx, dy, 1, 1, 0, bMirror, 1);
			}
			else
			{
				aliasPaint.setAlpha(alphaValue);
				drawImageClip(c, image, dx, dy);
			}
		}
	}

	public static void drawImage(Canvas c, Bitmap image, float dx, float dy, float alpha)
	{
		drawImage(c, image, 0, 0, image.getWidth(), image.getHeight(), dx, dy, 1, 1, 0, false, alpha);
	}

	public static void drawImageClip(Canvas c, Bitmap image, float dx, float dy)
	{
		c.save();
		c.clipRect(dx, dy, image.getWidth() + dx, image.getHeight() + dy);
		c.drawBitmap(image, dx, dy, aliasPaint);
		c.restore();
	}

	public static void drawImage(Canvas c, Bitmap image, float dx, float dy)
	{
		final int alphaValue = getPaintAlpha(1);
		if (alphaValue > 0)
		{
			aliasPaint.setAlpha(alphaValue);
			drawImageClip(c, image, dx, dy);
		}
	}

	/**
	 * Maps a source rectangle onto a destination rectangle by turning the size ratio into zoom
	 * factors; a 32-wide source into a 64-wide destination gives zoomX = 2.
	 */
	public static void drawImage(Canvas c, Bitmap image, Rect srcRect, RectF desRect, float alpha)
	{
		final int drawValue = getPaintAlpha(alpha);
		if (drawValue > 0)
		{
			final int sw = srcRect.right - srcRect.left;
			final int sh = srcRect.bottom - srcRect.top;
			final float dw = desRect.right - desRect.left;
			final float dh = desRect.bottom - desRect.top;
			drawImage(c, image, srcRect.left, srcRect.top, sw, sh, desRect.left, desRect.top, dw / sw, dh / sh, 0, false, alpha);
		}
	}

	/**
	 * Treats the image as a grid of fwidth x fheight cells numbered row by row from 0; a 96-wide
	 * image with 32-wide cells has 3 columns, so id 4 is column 1, row 1. Nothing is drawn if
	 * fwidth is not positive or the image is narrower than one cell.
	 */
	public static void drawTile(Canvas c, Bitmap image, int id, int fwidth, int fheight, float dx, float dy, float zoomX, float zoomY, float rotateDegree, boolean bMirror, float alpha)
	{
		if (fwidth > 0)
		{
			final int cols = image.getWidth() / fwidth;
			if (cols > 0)
			{
				drawImage(c, image, id % cols * fwidth, id / cols * fheight, fwidth, fheight, dx, dy, zoomX, zoomY, rotateDegree, bMirror, alpha);
			}
		}
	}

	public static void drawTile(Canvas c, Bitmap image, int id, int fwidth, int fheight, float dx, float dy)
	{
		drawTile(c, image, id, fwidth, fheight, dx, dy, 1, 1, 0, false, 1);
	}

	/**
	 * Like drawImage but centers the source region on (dx, dy), so rotation, zoom and mirroring
	 * pivot around the center; halfW and halfH are integer halves, so odd sizes put the extra
	 * pixel to the right or below.
	 */
	public static void drawImageCenter(Canvas c, Bitmap image, int sx, int sy, int sw, int sh, float dx, float dy, float zoomX, float zoomY, float rotateDegree, boolean bMirror, float alpha)
	{
		final int alphaValue = getPaintAlpha(alpha);
		if (alphaValue > 0)
		{
			c.save();
			final int halfW = sw >> 1;
			final int halfH = sh >> 1;
			c.translate(dx, dy);
			if (rotateDegree != 0)
			{
				c.rotate(rotateDegree);
			}
			c.scale(zoomX, zoomY);
			if (bMirror)
			{
				c.scale(-1, 1);
				// The shift is 0 for even widths and 1 for odd ones; with sw = 5 the clip is
				// -2..3, and the flip plus this shift maps it back onto -2..3 instead of -3..2.
				c.translate(-(sw - (halfW << 1)), 0);
			}
			aliasPaint.setAlpha(alphaValue);
			drawImageClip(c, image, sx, sy, sw, sh, -halfW, -halfH);
			c.restore();
		}
	}

	public static void drawImageCenter(Canvas c, Bitmap image, float dx, float dy, float zoomX, float zoomY, float rotateDegree, boolean bMirror, float alpha)
	{
		drawImageCenter(c, image, 0, 0, image.getWidth(), image.getHeight(), dx, dy, zoomX, zoomY, rotateDegree, bMirror, alpha);
	}

	public static void drawImageCenter(Canvas c, Bitmap image, float dx, float dy, float zoomX, float zoomY, float rotateDegree, boolean bMirror)
	{
		drawImageCenter(c, image, dx, dy, zoomX, zoomY, rotateDegree, bMirror, 1);
	}

	public static void drawTileCenter(Canvas c, Bitmap image, int id, int fwidth, int fheight, float x, float y, float zoomX, float zoomY, float rotateDegree, boolean bMirror, float alpha)
	{
		final int cols = image.getWidth() / fwidth;
		drawImageCenter(c, image, id % cols * fwidth, id / cols * fheight, fwidth, fheight, x, y, zoomX, zoomY, rotateDegree, bMirror, alpha);
	}

	public static void drawTileCenter(Canvas c, Bitmap image, int id, int fwidth, int fheight, float x, float y)
	{
		drawTileCenter(c, image, id, fwidth, fheight, x, y, 1, 1, 0, false, 1);
	}

	/**
	 * Strokes the outline; setColor also resets the paint's alpha to the color's alpha byte, so
	 * the base alpha is not applied here.
	 */
	public static void drawRect(Canvas c, float rx, float ry, float rw, float rh, int color)
	{
		aliasPaint.setColor(color);
		aliasPaint.setStyle(Paint.Style.STROKE);
		c.drawRect(rx, ry, rx + rw, ry + rh, aliasPaint);
	}

	public static void fillRect(Canvas c, float rx, float ry, float rw, float rh, int color)
	{
		aliasPaint.setColor(color);
		aliasPaint.setStyle(Paint.Style.FILL);
		c.drawRect(rx, ry, rx + rw, ry + rh, aliasPaint);
	}

	public static void fillRect(Canvas c, float rx, float ry, float rw, float rh, int color, float alpha)
	{
		final int alphaValue = getPaintAlpha(alpha);
		if (alphaValue > 0)
		{
			aliasPaint.setColor(color);
			aliasPaint.setStyle(Paint.Style.FILL);
			// Set after setColor so the computed alpha replaces the color's own alpha byte.
			aliasPaint.setAlpha(alphaValue);
			c.drawRect(rx, ry, rx + rw, ry + rh, aliasPaint);
		}
	}

	/**
	 * Nine-slice panel: the image is a 3x3 grid where cells 0, 2, 6 and 8 are corners, 1 and 7 the
	 * top and bottom edges, and 3 and 5 the left and right edges; cell 4 is never drawn, and the
	 * interior is filled with bgColor instead.
	 */
	public static void drawImageRect(Canvas c, Bitmap image, int rx, int ry, int rw, int rh, int bgColor)
	{
		int i;
		final int fw = image.getWidth() / 3;
		final int fh = image.getHeight() / 3;
		// The top byte of an ARGB color is its alpha, so a fully transparent bgColor skips the
		// fill.
		if (bgColor >>> 24 != 0)
		{
			XTool.fillRect(c, rx + fw, ry + fh, rw - fw * 2, rh - fh * 2, bgColor);
		}
		// hn is how many whole edge tiles fit between the two corners; with rw = 100 and fw = 30,
		// hn = 100 / 30 - 2 = 1.
		final int hn = rw / fw - 2;
		for (i = 0; i < hn; i++)
		{
			XTool.drawTile(c, image, 1, fw, fh, (i + 1) * fw + rx, ry);
			XTool.drawTile(c, image, 7, fw, fh, (i + 1) * fw + rx, ry + rh - fh);
		}
		// When tiles leave a gap, one more edge tile is placed flush against the right corner,
		// overlapping the previous one; in the example above the tiles cover 30..60 and 40..70 and
		// the corner covers 70..100.
		if ((hn + 2) * fw < rw)
		{
			XTool.drawTile(c, image, 1, fw, fh, rx + rw - fw * 2, ry);
			XTool.drawTile(c, image, 7, fw, fh, rx + rw - fw * 2, ry + rh - fh);
		}
		final int vn = rh / fh - 2;
		for (i = 0; i < vn; i++)
		{
			XTool.drawTile(c, image, 3, fw, fh, rx, (i + 1) * fh + ry);
			XTool.drawTile(c, image, 5, fw, fh, rx + rw - fw, (i + 1) * fh + ry);
		}
		if ((vn + 2) * fh < rh)
		{
			XTool.drawTile(c, image, 3, fw, fh, rx, ry + rh - fh * 2);
			XTool.drawTile(c, image, 5, fw, fh, rx + rw - fw, ry + rh - fh * 2);
		}
		// Corners are drawn last so they cover the ends of the edge runs.
		XTool.drawTile(c, image, 0, fw, fh, rx, ry);
		XTool.drawTile(c, image, 2, fw, fh, rx + rw - fw, ry);
		XTool.drawTile(c, image, 6, fw, fh, rx, ry + rh - fh);
		XTool.drawTile(c, image, 8, fw, fh, rx + rw - fw, ry + rh - fh);
	}

	public static final int BRIM_SIDE_TOP = 0;

	public static final int BRIM_SIDE_RIGHT = 1;

	public static final int BRIM_SIDE_BOTTOM = 2;

	public static final int BRIM_SIDE_LEFT = 3;

	/**
	 * Draws the side columns of a nine-slice panel plus only the top or bottom edge row, chosen by
	 * brimSide; for BRIM_SIDE_RIGHT or BRIM_SIDE_LEFT neither row is drawn, only the fill and the
	 * sides.
	 */
	public static void drawImageRectBrim(Canvas c, Bitmap image, int rx, int ry, int rw, int rh, int bgColor, int brimSide)
	{
		int i;
		final int fw = image.getWidth() / 3;
		final int fh = image.getHeight() / 3;
		if (bgColor >>> 24 != 0)
		{
			XTool.fillRect(c, rx + fw, ry + fh, rw - fw * 2, rh - fh * 2, bgColor);
		}
		final int hn = rw / fw - 2;
		final int vn = rh / fh - 2;
		if (brimSide == BRIM_SIDE_TOP)
		{
			XTool.drawTile(c, image, 0, fw, fh, rx, ry);
			XTool.drawTile(c, image, 2, fw, fh, rx + rw - fw, ry);
			for (i = 0; i < hn; i++)
			{
				XTool.drawTile(c, image, 1, fw, fh, (i + 1) * fw + rx, ry);
			}
			if ((hn + 2) * fw < rw)
			{
				XTool.drawTile(c, image, 1, fw, fh, rx + rw - fw * 2, ry);
			}
		}
		else if (brimSide == BRIM_SIDE_BOTTOM)
		{
			XTool.drawTile(c, image, 6, fw, fh, rx, ry + rh - fh);
			XTool.drawTile(c, image, 8, fw, fh, rx + rw - fw, ry + rh - fh);
			for (i = 0; i < hn; i++)
			{
				XTool.drawTile(c, image, 7, fw, fh, (i + 1) * fw + rx, ry + rh - fh);
			}
			if ((hn + 2) * fw < rw)
			{
				XTool.drawTile(c, image, 7, fw, fh, rx + rw - fw * 2, ry + rh - fh);
			}
		}
		for (i = 0; i < vn; i++)
		{
			XTool.drawTile(c, image, 3, fw, fh, rx, (i + 1) * fh + ry);
			XTool.drawTile(c, image, 5, fw, fh, rx + rw - fw, (i + 1) * fh + ry);
		}
		if ((vn + 2) * fh < rh)
		{
			XTool.drawTile(c, image, 3, fw, fh, rx, ry + rh - fh * 2);
			XTool.drawTile(c, image, 5, fw, fh, rx + rw - fw, ry + rh - fh * 2);
		}
	}

	/**
	 * Draws each decimal digit of num from a strip of ten equal glyphs ordered 0 to 9, left to
	 * right from x, with offSet extra pixels between glyphs; it expects a non-negative number.
	 */
	public static void drawNum(Canvas c, Bitmap image, int num, float x, float y, float offSet, float zoomX, float zoomY, float rotateDegree, boolean bMirror, float alpha)
	{
		final int ih = image.getHeight();
		final int iw = image.getWidth() / 10;
		final String numStr = String.valueOf(num);
		for (int i = 0; i < numStr.length(); i++)
		{
			final char ch = numStr.charAt(i);
			final int id = ch - '0';
			final float drawX = x + i * (iw + offSet);
			XTool.drawTile(c, image, id, iw, ih, drawX, y, zoomX, zoomY, rotateDegree, bMirror, alpha);
		}
	}

	public static void drawNum(Canvas c, Bitmap image, int num, float x, float y, float offSet)
	{
		drawNum(c, image, num, x, y, offSet, 1, 1, 0, false, 1);
	}

	public static void drawNumRight(Canvas c, Bitmap image, int num, float x, float y, float offSet, float zoomX, float zoomY, float rotateDegree, boolean bMirror, float alpha)
	{
		final int ih = image.getHeight();
		final int iw = image.getWidth() / 10;
		final String numStr = String.valueOf(num);
		final int numLength = numStr.length();
		for (int i = 0; i < numLength; i++)
		{
			final char ch = numStr.charAt(i);
			final int id = ch - '0';
			// Places the last digit at x and earlier ones to its left; for 123 with 10-pixel
			// glyphs and offSet 2, the digits start at x - 24, x - 12 and x.
			final float drawX = x + (i - numLength + 1) * (iw + offSet);
			XTool.drawTile(c, image, id, iw, ih, drawX, y, zoomX, zoomY, rotateDegree, bMirror, alpha);
		}
	}

	public static void drawNumRight(Canvas c, Bitmap image, int num, float x, float y, float offSet)
	{
		drawNumRight(c, image, num, x, y, offSet, 1, 1, 0, false, 1);
	}

	public static void drawNumCenter(Canvas c, Bitmap image, int num, float x, float y, float offSet, float zoomX, float zoomY, float rotateDegree, boolean bMirror, float alpha)
	{
		final int ih = image.getHeight();
		final int iw = image.getWidth() / 10;
		final String numStr = String.valueOf(num);
		for (int i = 0; i < numStr.length(); i++)
		{
			final char ch = numStr.charAt(i);
			final int id = ch - '0';
			float drawX = x + i * (iw + offSet);
			// Shifts left by half the glyph widths using integer division and ignores offSet;
			// three 15-pixel digits shift by 45 / 2 = 22.
			drawX -= numStr.length() * iw / 2;
			XTool.drawTile(c, image, id, iw, ih, drawX, y, zoomX, zoomY, rotateDegree, bMirror, alpha);
		}
	}

	public static void drawNumCenter(Canvas c, Bitmap image, int num, float x, float y, float offSet)
	{
		drawNumCenter(c, image, num, x, y, offSet, 1, 1, 0, false, 1);
	}

	public static void drawImageNum(Canvas c, Bitmap image, String numStr, float x, float y, float offSet)
	{
		final int ih = image.getHeight();
		final int fontWidth = image.getWidth() / 10;
		for (int i = 0; i < numStr.length(); i++)
		{
			final char ch = numStr.charAt(i);
			final int id = ch - '0';
			final float drawX = x + i * (fontWidth + offSet);
			XTool.drawTile(c, image, id, fontWidth, ih, drawX, y);
		}
	}

	public static void drawImageNumCenter(Canvas c, Bitmap image, String numStr, float x, float y, float offSet)
	{
		final int bits = numStr.length();
		final int ih = image.getHeight();
		final int fontWidth = image.getWidth() / 10;
		// Centers horizontally using the full width including gaps, and vertically by half the
		// glyph height; three 10-pixel digits with offSet 2 shift x left by (30 + 4) / 2 = 17.
		x -= (fontWidth * bits + (bits - 1) * offSet) / 2.0f;
		y -= ih >> 1;
		for (int i = 0; i < numStr.length(); i++)
		{
			final char ch = numStr.charAt(i);
			final int id = ch - '0';
			final float drawX = x + i * (fontWidth + offSet);
			XTool.drawTile(c, image, id, fontWidth, ih, drawX, y);
		}
	}

	public static void drawImageNum(Canvas c, Bitmap image, int num, float x, float y, float offSet)
	{
		drawImageNum(c, image, String.valueOf(num), x, y, offSet);
	}

	public static void drawImageNumCenter(Canvas c, Bitmap image, int num, float x, float y, float offSet)
	{
		drawImageNumCenter(c, image, String.valueOf(num), x, y, offSet);
	}

	/**
	 * Glyph order comes from imgDes, so the strip is split into imgDes.length() equal cells; for
	 * imgDes "0123456789+" each cell is one eleventh of the width.
	 */
	public static void drawImageNum(Canvas c, Bitmap image, String numStr, int x, int y, int offSet, String imgDes)
	{
		final int ih = image.getHeight();
		final int fontWidth = image.getWidth() / imgDes.length();
		for (int i = 0; i < numStr.length(); i++)
		{
			final char ch = numStr.charAt(i);
			// Characters missing from imgDes are skipped, but the position still advances with i,
			// which leaves a blank gap.
			final int id = imgDes.indexOf(ch);
			if (id >= 0)
			{
				final int drawX = x + (fontWidth + offSet) * i;
				XTool.drawTile(c, image, id, fontWidth, ih, drawX, y);
			}
		}
	}

	/**
	 * Returns true when the low bit of the random value's absolute value is 0.
	 */
	public static boolean getRndBoolean()
	{
		final int i = Math.abs(rnd.nextInt()) & 1;
		return i == 0;
	}

	/**
	 * Returns a value in the inclusive range between a and b in either argument order;
	 * getNextRnd(3, 1) computes 3 minus a remainder of 0..2, giving 1, 2 or 3.
	 */
	public static int getNextRnd(int a, int b)
	{
		if (b == a)
		{
			return a;
		}
		else if (b < a)
		{
			return a - Math.abs(rnd.nextInt()) % (a - b + 1);
		}
		else
		{
			return a + Math.abs(rnd.nextInt()) % (b - a + 1);
		}
	}

	/**
	 * Uses Math.random rather than the seeded field and returns values from a up to but not
	 * including b.
	 */
	public static float getNextFloat(float a, float b)
	{
		return (float) (a + Math.random() * (b - a));
	}

	public static int getNextRnd()
	{
		return rnd.nextInt();
	}

	public static int getRndPercent()
	{
		return Math.abs(rnd.nextInt()) % 100;
	}

	public static int getRndInArray(int[] vs)
	{
		return vs[getNextRnd(0, vs.length - 1)];
	}

	public static float getRndInArray(float[] vs)
	{
		return vs[getNextRnd(0, vs.length - 1)];
	}

	/**
	 * Picks an index whose chance is its weight out of 100: for {20, 30, 50} a roll of 45 passes
	 * index 0 (45 >= 20), becomes 25 and falls under 30, returning 1. If the weights add up to
	 * less than 100 and the roll passes them all, an index is chosen uniformly.
	 */
	public static int getRndIndexInPercents(int[] percents)
	{
		int rnd = getRndPercent();
		int i;
		for (i = 0; i < percents.length; i++)
		{
			if (rnd < percents[i])
			{
				return i;
			}
			rnd -= percents[i];
		}
		return getNextRnd(0, percents.length - 1);
	}

	/**
	 * Edges are inclusive, so a point on the right or bottom edge (px = bx + bw) counts as inside.
	 */
	public static boolean isPointInRect(int px, int py, int bx, int by, int bw, int bh)
	{
		return !((by + bh < py) || (by > py) || (bx + bw < px) || (bx > px));
	}

	public static boolean isPointInRect(float px, float py, float bx, float by, float bw, float bh)
	{
		return !((by + bh < py) || (by > py) || (bx + bw < px) || (bx > px));
	}

	/**
	 * Rectangles that only touch count as intersecting, because the tests use strict less-than and
	 * greater-than.
	 */
	public static boolean isRectIntersected(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh)
	{
		return !((by + bh < ay) || (by > ay + ah) || (bx + bw < ax) || (bx > ax + aw));
	}

	public static boolean isRectIntersected(float ax, float ay, float aw, float ah, float bx, float by, float bw, float bh)
	{
		return !((by + bh < ay) || (by > ay + ah) || (bx + bw < ax) || (bx > ax + aw));
	}

	/**
	 * Returns the overlap, or null when the rectangles don't meet; touching rectangles give zero
	 * size, as with (0, 0, 10, 10) and (10, 0, 5, 5), whose overlap starts at x = 10 with width
	 * min(10, 15) - 10 = 0.
	 */
	public static Rectangle getRectIntersected(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh)
	{
		Rectangle rect;
		if (!isRectIntersected(ax, ay, aw, ah, bx, by, bw, bh))
		{
			rect = null;
		}
		else
		{
			rect = new Rectangle();
			rect.x = Math.max(ax, bx);
			rect.y = Math.max(ay, by);
			rect.width = Math.min(ax + aw, bx + bw) - rect.x;
			rect.height = Math.min(ay + ah, by + bh) - rect.y;
		}
		return rect;
	}

	public static RectangleF getRectIntersected(float ax, float ay, float aw, float ah, float bx, float by, float bw, float bh)
	{
		RectangleF rect;
		if (!isRectIntersected(ax, ay, aw, ah, bx, by, bw, bh))
		{
			rect = null;
		}
		else
		{
			rect = new RectangleF();
			rect.x = Math.max(ax, bx);
			rect.y = Math.max(ay, by);
			rect.width = Math.min(ax + aw, bx + bw) - rect.x;
			rect.height = Math.min(ay + ah, by + bh) - rect.y;
		}
		return rect;
	}

	/**
	 * Evaluates one coordinate of a cubic Bezier curve at t with the Bernstein weights; t = 0
	 * returns p0 and t = 1 returns p3, while p1 and p2 only pull the curve.
	 */
	public static float getBezier(float p0, float p1, float p2, float p3, float t)
	{
		final float res = (float) (p0 * Math.pow(1 - t, 3) + 3 * p1 * t * Math.pow(1 - t, 2) + 3 * p2 * Math.pow(t, 2) * (1 - t) + p3 * Math.pow(t, 3));
		return res;
	}

	/**
	 * Strips every leading and trailing occurrence of ch; null is returned as null, and a string
	 * made only of ch becomes empty.
	 */
	public static String trimString(String str, char ch)
	{
		if (str != null)
		{
			while (str.length() > 0 && str.charAt(0) == ch)
			{
				str = str.substring(1);
			}
			while (str.length() > 0 && str.charAt(str.length() - 1) == ch)
			{
				str = str.substring(0, str.length() - 1);
			}
		}
		return str;
	}

	public static String stringRemoveChar(String str, char ch)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < str.length(); i++)
		{
			char c = str.charAt(i);
			if (c != ch)
			{
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static final char[] STRING_REMOVE_CHARS = new char[] { ' ', '\n' };

	public static String stringRemoveChars(String str, char[] chs)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < str.length(); i++)
		{
			char c = str.charAt(i);
			if (!isCharInArray(c, chs))
			{
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static String stringRemoveChars(String str)
	{
		return stringRemoveChars(str, STRING_REMOVE_CHARS);
	}

	public static boolean isCharInArray(char ch, char[] chs)
	{
		boolean bIn = false;
		for (int i = 0; i < chs.length; i++)
		{
			if (ch == chs[i])
			{
				bIn = true;
				break;
			}
		}
		return bIn;
	}

	/**
	 * Reads len bytes as an unsigned big-endian number; bytes 0x01 0x02 give 258. Up to 8 bytes
	 * fit in a long; beyond that the leading bytes are shifted out.
	 */
	public static long getNumber(byte[] data, int off, int len)
	{
		long num = 0;
		for (int i = 0; i < len; i++)
		{
			num <<= 8;
			num += (long) (data[off + i] & 0xff);
		}
		return num;
	}

	/**
	 * Opens a gzip-compressed asset and wraps it for typed reads; the caller owns the returned
	 * stream and must close it.
	 */
	public static DataInputStream getXdFileDataInput(String xdFile)
	{
		Log.v("load xd data", xdFile);
		DataInputStream din = null;
		InputStream in = null;
		GZIPInputStream gin = null;
		try
		{
			in = getAssets().open(xdFile);
			gin = new GZIPInputStream(in);
			din = new DataInputStream(gin);
		}
		catch (Exception e)
		{
			// The DataInputStream is built last and its constructor does not throw, so on any
			// failure din is still null; whatever was opened is closed and null is returned.
			try
			{
				if (gin != null)
				{
					gin.close();
				}
				if (din != null)
				{
					din.close();
				}
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
			try
			{
				if (in != null)
				{
					in.close();
				}
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
		}
		return din;
	}

	/**
	 * Returns the whole asset as a string decoded with the platform's default charset, or an empty
	 * string if an IOException occurs.
	 */
	public static String getFileText(String txtFile)
	{
		String ret = "";
		InputStream in = null;
		BufferedInputStream bis = null;
		try
		{
			in = getAssets().open(txtFile);
			bis = new BufferedInputStream(in);
			// The buffer size comes from available() and the content is read in one call.
			byte[] buffer = new byte[bis.available()];
			bis.read(buffer);
			ret = new String(buffer);
		}
		catch (IOException e)
		{
		}
		finally
		{
			try
			{
				if (bis != null)
				{
					bis.close();
				}
				if (in != null)
				{
					in.close();
				}
			}
			catch (Exception e)
			{
			}
		}
		return ret;
	}

	/**
	 * Builds and shows the toast inside a runnable posted to the handler, so it can be called from
	 * any thread and appears on the handler's thread.
	 */
	public static void showToast(final String message, final int duration, final int gravity, final int xOffset, final int yOffset)
	{
		handler.post(new Runnable()
		{
			public void run()
			{
				final Toast toast = Toast.makeText(mainActivity, message, duration);
				toast.setGravity(gravity, xOffset, yOffset);
				toast.show();
			}
		});
	}

	public static void showToast(String message, int duration, int gravity)
	{
		showToast(message, duration, gravity, 0, 0);
	}

	public static void showToast(String message)
	{
		showToast(message, Toast.LENGTH_SHORT, Gravity.TOP, 0, 0);
	}

	/**
	 * Logs system and process memory figures and stores free memory in availMemK; it does nothing
	 * before init has set activityManager.
	 */
	public static void getMemoryInfo()
	{
		if (activityManager != null)
		{
			android.app.ActivityManager.MemoryInfo outInfo = new android.app.ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(outInfo);
			// availMem is in bytes, and shifting right by 10 converts it to kilobytes.
			availMemK = (int) (outInfo.availMem >> 10);
			Log.v("Avail Mem", availMemK + "K");
			Log.v("In Low Mem", String.valueOf(outInfo.lowMemory));

			Debug.MemoryInfo[] memInfos = activityManager.getProcessMemoryInfo(mainPids);
			Log.v("TotalPrivateDirty", memInfos[0].getTotalPrivateDirty() + "K");
			Log.v("TotalPss", memInfos[0].getTotalPss() + "K");
			Log.v("TotalSharedDirty", memInfos[0].getTotalSharedDirty() + "K");
		}
	}

	public static void showAlert(String message, boolean cancleable)
	{
		showAlert(null, message, cancleable);
	}

	/**
	 * closeAlert dismisses the old dialog right away on the calling thread, while the new dialog
	 * is created later in the posted runnable; until that runnable runs, the alert field is null.
	 */
	public static void showAlert(final String title, final String message, final boolean cancleable)
	{
		closeAlert();
		handler.post(new Runnable()
		{
			public void run()
			{
				AlertDialog.Builder adb = new AlertDialog.Builder(mainActivity);
				alert = adb.create();
				alert.setCancelable(cancleable);
				if (title != null)
				{
					alert.setTitle(title);
				}
				if (message != null)
				{
					alert.setMessage(message);
				}
				alert.show();
			}
		});
	}

	public static void closeAlert()
	{
		if (alert != null)
		{
			alert.dismiss();
			alert = null;
		}
	}

	/**
	 * Also returns true when no alert has been shown yet or a posted showAlert has not run yet.
	 */
	public static boolean isAlertClosed()
	{
		return alert == null || !alert.isShowing();
	}

	/**
	 * Formats as [h:]mm:ss with hours unpadded and left out when zero; 3725 seconds gives
	 * "1:02:05" and 65 gives "01:05".
	 */
	public static String convertSecondsToFormatedString(final long seconds)
	{
		final StringBuilder sb = new StringBuilder();
		final long hours = seconds / 3600;
		final long remainingSeconds = seconds % 3600;
		final long minutes = remainingSeconds / 60;
		final long secondsPart = remainingSeconds % 60;
		if (hours > 0)
		{
			sb.append(hours);
			sb.append(":");
		}
		if (minutes < 10)
		{
			sb.append('0');
		}
		sb.append(minutes);
		sb.append(":");
		if (secondsPart < 10)
		{
			sb.append('0');
		}
		sb.append(secondsPart);
		return sb.toString();
	}

	public static boolean isEqual(final float a, final float b)
	{
		return isEqual(a, b, 0.001f);
	}

	/**
	 * The difference must be strictly below the tolerance, so a gap exactly equal to abs is not
	 * equal.
	 */
	public static boolean isEqual(final float a, final float b, final float abs)
	{
		return Math.abs(a - b) < abs;
	}

	public static boolean isEqualZero(final float a)
	{
		return Math.abs(a) < 0.001f;
	}

	/**
	 * Returns the angle from start to end in degrees, measured from +x toward +y; (0, 0) to (1, 1)
	 * gives 45, and identical points give 90.
	 */
	public static float getLineDegrees(final float startX, final float startY, final float endX, final float endY)
	{
		final float dx = endX - startX;
		final float dy = endY - startY;
		final float d = FloatMath.sqrt(dx * dx + dy * dy);
		float degrees = 90;
		if (d != 0)
		{
			degrees = (float) Math.toDegrees(Math.asin(dy / d));
			if (dx < 0)
			{
				// asin only covers -90 to 90, so a leftward direction is mirrored: (0, 0) to (-1,
				// 1) gives 180 - 45 = 135, and results range from -90 to 270.
				degrees = 180 - degrees;
			}
		}
		return degrees;
	}

	public static void log(final String tag, final String msg)
	{
	}
}
