/*
 * Describes one inline tag of the styled-text markup and converts between tag text and Style
 * objects. createStyle parses the text between '<' and '>' by its first character. "/c" closes a
 * color, "c=font,back,type" sets hex colors and a font type, and "i=n" names an icon. An unknown
 * first character or any parse failure gives null. toString rebuilds the tag, and getText wraps a
 * string in an opening tag and, for color styles, a closing "</c>". The no-argument constructor
 * copies the static defaults, which setDefault changes only for styles built after the call.
 */
package a5game.common.styledtext;

import a5game.common.XFont1;

/**
 * 样式 , 支持颜色和图标样式
 */
public class Style
{
	//样式起始字符
	public static final char STYLE_BEGIN_CHAR = '<';
	//样式结束字符
	public static final char STYLE_END_CHAR = '>';
	//后面分别为 “颜色结束”和“改变颜色”以及“插入图像”
	public static final char[] STYLE_FLAGS = { '/' , 'c','i' };
	
	//颜色结束
	public static final byte TYPE_END = 0;
	//颜色
	public static final byte TYPE_COLOR = 1;
	//图标
	public static final byte TYPE_ICON = 2;
	
	private static final String ERROR_SYNTAX = "syntax error: ";
	
	/**
	 * Every style made by the no-argument constructor, including each one createStyle starts from,
	 * copies these values, so empty fields in a tag keep them.
	 */
	static public int DefaultFontColor = 0xFFFFFFFF;
	static public int DefaultBackColor = 0x00000000;
	static public byte DefaultFontType = 0;
	
	//样式类型
	public byte type;
	
	//字体颜色
	public int fontColor;
	
	//背景颜色
	public int backColor;
	
	//字体类型
	public byte fontType;
	
	//图标编号
	public int iconID;
	
	public Style()
	{
		type = TYPE_COLOR;
		fontColor = DefaultFontColor;
		backColor = DefaultBackColor;
		fontType = DefaultFontType;
	}
	
	public Style(int fc,int bc, byte fnType)
	{
		this.type = TYPE_COLOR;
		this.fontColor = fc;
		this.backColor = bc;
		this.fontType = fnType;
	}
	
	/**
	 * Colors and font type stay at zero here; drawing code only reads colors from color-type
	 * styles.
	 */
	public Style(int icID)
	{
		this.type = TYPE_ICON;
		this.iconID = icID;
	}

	public static void setDefault(int clr0, int clr1, byte fType)
	{
		DefaultFontColor = clr0;
		DefaultBackColor = clr1;
		DefaultFontType = fType;
	}

	/**
	 * 根据"样式配置字符串"生成样式
	 * 
	 * @param str				"样式配置字符串"
	 * @return					生成的"样式"
	 */
	public static Style createStyle(String str)
	{
		Style style = null; 
		
		try
		{
			style = new Style();
			// Lowercasing makes flags and hex digits case-insensitive. An empty string makes
			// charAt throw, which the catch below turns into null.
			str = str.toLowerCase();
			char fistChar = str.charAt(0);
			// STYLE_FLAGS is indexed by the TYPE_ constants, so the flag order must stay END,
			// COLOR, ICON.
			if ( fistChar == STYLE_FLAGS[TYPE_END] ) //颜色结束
			{
				style.type = TYPE_END;
				// Only the exact text "/c" is accepted as a closing tag.
				if ( str.length() != 2 )
					throw new Exception(ERROR_SYNTAX + str);
				if ( str.charAt(1) != STYLE_FLAGS[TYPE_COLOR] )
					throw new Exception(ERROR_SYNTAX + str);
			}
			else if ( fistChar == STYLE_FLAGS[TYPE_COLOR] )  //改变颜色
			{
				style.type = TYPE_COLOR;
				int index = str.indexOf('=');
				if ( index < 0 )
					throw new Exception(ERROR_SYNTAX + "without '='");
				String sStr = str.substring(index + 1);
				String[] cStrs = XFont1.getStringArray(sStr, ',');
				if ( cStrs == null )
					throw new Exception(ERROR_SYNTAX + str);
				if ( cStrs.length == 0 || cStrs.length > 3 )
					throw new Exception(ERROR_SYNTAX + str);
				// An empty part keeps the default, so "c=ffff0000" changes only the font color.
				if ( cStrs[0].trim().length() > 0 )
					style.fontColor = Long.valueOf(cStrs[0], 16).intValue();
				if ( cStrs.length > 1 && cStrs[1].trim().length() > 0 )
					style.backColor = Long.valueOf(cStrs[1], 16).intValue();
				if ( cStrs.length > 2 && cStrs[2].trim().length() > 0 )
					style.fontType = Byte.parseByte(cStrs[2]);
			}
			else if ( fistChar == STYLE_FLAGS[TYPE_ICON] ) //插入图像
			{
				style.type = TYPE_ICON;
				int index = str.indexOf('=');
				if ( index < 0 )
					throw new Exception(ERROR_SYNTAX + "without '='");
				String sStr = str.substring(index + 1);
				if ( sStr.trim().length() > 0 )
					style.iconID = Integer.parseInt(sStr);
			}
			else
			{
				style = null;
			}
		}
		catch(Exception e)
		{
			// Bad numbers and syntax errors all end here as null, and StyledText then shows the
			// '<' as plain text.
			e.printStackTrace();
			style = null;
		}
		
		return style;
	}
	
	/**
	 * 判断一个字符是不是标志字符
	 * 
	 * @param ch				字符
	 * @return					true 如果传入的字符是标志字符，false 不是标志字符
	 */
	public static boolean isFlag(char ch)
	{
		boolean rst = false;
		for (int i = 0; i < STYLE_FLAGS.length; i++)
		{
			if ( ch == STYLE_FLAGS[i])
			{
				rst = true;
				break;
			}
		}
		return rst;
	}

	/**
	 * 取得一个字符（标志字符）的ID
	 * 
	 * @param ch				字符
	 * @return					如果传入的字符是标志将返回该标志字符的ID，不是标志字符将返回-1
	 */
	public static int getFlagID(char ch)
	{
		int rst = -1;
		for (int i = 0; i < STYLE_FLAGS.length; i++)
		{
			if ( ch == STYLE_FLAGS[i])
			{
				rst = i;
				break;
			}
		}
		return rst;
	}
	
	/**
	 * Example: a color style with fontColor 0xffff0000, backColor 0, fontType 0 and str "Hi" gives
	 * "<c=ffff0000,0,0>Hi</c>". An icon style gives "<i=3>" and drops str.
	 */
	public static String getText(Style style, String str)
	{
		StringBuffer strB = new StringBuffer();
		
		strB.append(Style.STYLE_BEGIN_CHAR);
		strB.append(Style.STYLE_FLAGS[style.type]);
		strB.append('=');
		if ( style.type == Style.TYPE_COLOR )
		{
			strB.append(Integer.toHexString(style.fontColor));
			strB.append(',');
			strB.append(Integer.toHexString(style.backColor));
			strB.append(',');
			strB.append(style.fontType);
		}
		else if ( style.type == Style.TYPE_ICON )
		{
			strB.append(style.iconID);
		}
		strB.append(Style.STYLE_END_CHAR);
		
		if ( style.type == Style.TYPE_COLOR )
		{
			strB.append(str);
			strB.append(Style.STYLE_BEGIN_CHAR);
			strB.append(Style.STYLE_FLAGS[Style.TYPE_END]);
			strB.append(Style.STYLE_FLAGS[Style.TYPE_COLOR]);
			strB.append(Style.STYLE_END_CHAR);
		}
		
		return strB.toString();
	}
	
	/**
	 * 返回此样式的配置字符串
	 */
	@Override
	public String toString()
	{
		StringBuffer strB = new StringBuffer();
		
		strB.append(Style.STYLE_BEGIN_CHAR);
		strB.append(Style.STYLE_FLAGS[this.type]);
		// A closing style prints as "</c>" with no '='.
		if ( this.type == Style.TYPE_END )
		{
			strB.append(Style.STYLE_FLAGS[Style.TYPE_COLOR]);
		}
		else if ( this.type == Style.TYPE_COLOR )
		{
			strB.append('=');
			strB.append(Integer.toHexString(this.fontColor));
			strB.append(',');
			strB.append(Integer.toHexString(this.backColor));
			strB.append(',');
			strB.append(this.fontType);
		}
		else if ( this.type == Style.TYPE_ICON )
		{
			strB.append('=');
			strB.append(this.iconID);
		}
		strB.append(Style.STYLE_END_CHAR);
		
		return strB.toString();
	}
}
