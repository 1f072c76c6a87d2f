/*
 * Turns resource names into integer ids at run time. Each method passes a fixed type such as
 * "layout", "string" or "id" to Resources.getIdentifier and searches only the package that
 * context.getPackageName() reports; an unknown name yields 0 rather than an exception. The two
 * styleable helpers instead load that package's R$styleable class by reflection and scan its
 * public fields for an exact name match.
 */
package com.bridetra.starcraft.util;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * 资源工具
 * 
 * 
 */
public class ResourceUtil {
    /**
     * For example "dk_loading" resolves to the same id as R.layout.dk_loading of the app package.
     */
    public static int getLayoutId(Context context, String id) {
        return context.getResources().getIdentifier(id, "layout", context.getPackageName());
    }

    public static int getStringId(Context context, String id) {
        return context.getResources().getIdentifier(id, "string", context.getPackageName());
    }

    public static String getString(Context context, String id) {
        // An unknown name gives id 0, for which Context.getString throws
        // Resources.NotFoundException instead of returning null.
        return context.getString(getStringId(context, id));
    }

    public static int getDrawableId(Context context, String id) {
        return context.getResources().getIdentifier(id, "drawable", context.getPackageName());
    }

    /**
     * 根据资源id字符串产生对应的style资源id.
     * @param context
     * @param id
     * @return
     */
    public static int getStyleId(Context context, String id) {
    	return context.getResources().getIdentifier(id, "style", context.getPackageName());
    }
    
    public static int getViewId(Context context, String id) {
        // The "id" type covers view ids declared with @+id, not layouts.
        return context.getResources().getIdentifier(id, "id", context.getPackageName());
    }

    /**
     * 获取颜色资源
     * @param context
     * @param id
     * @return
     */
    public static int getColorId(Context context, String id) {
        // Returns the color resource id, not the color value; the caller still resolves the value
        // through Resources.
        return context.getResources().getIdentifier(id, "color", context.getPackageName());
    }
    
    /**
     * 获取维度资源
     * @param context
     * @param id
     * @return
     */
    public static int getDimenId(Context context, String id) {
        return context.getResources().getIdentifier(id, "dimen", context.getPackageName());
    }
    
    /**
     * 获取attr资源id
     * @param context
     * @param id
     * @return
     */
    public static int getAttrId(Context context, String id) {
        return context.getResources().getIdentifier(id, "attr", context.getPackageName());
    }
    
    
    /**
     * 获取anim资源id
     * @param context
     * @param id
     * @return
     */
    public static int getAnimId(Context context, String id) {
    	return context.getResources().getIdentifier(id, "anim", context.getPackageName());
    }

    /**
     * 获取R.styleable.idx的整型值.
     * @param context
     * @param idx
     * @return
     */
    public static int getStyleableId(Context context, String idx) {
    	return context.getResources().getIdentifier(idx, "styleable", context.getPackageName());
    }
    
    /**
     * 通过反射获取R.styleable.name的int值.
     * @param context
     * @param name
     * @return
     */
    public static Integer getStyleableInt(Context context, String name) {
    	// Stays null when nothing matches or the lookup fails, which callers can tell apart from a
    	// valid index 0.
    	Integer idInteger = null ;
    	
		try {
			// If the R class sits in a different Java package than getPackageName() reports,
			// forName throws, the trace is printed and null is returned.
			Class<?> clz = Class.forName(context.getPackageName() + ".R$styleable");
			Field[] fields = clz.getFields();
			for (Field field: fields) {
			    if (field.getName().equals(name)) {
			        // getInt only suits an index field such as Foo_bar; an int[] field such as Foo
			        // makes it throw IllegalArgumentException, which is caught, giving null.
			        return field.getInt(null);
                }
			} 
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		return idInteger ;
    }
    
    /**
     * 通过反射获取R.styleable字段对应的int数组值
     * @param context
     * @param name
     * @return
     */
    public static final int[] getStyleableArray(Context context, String name) {
        Class<?> clz;
        int[] ret = null;
        try {
            clz = Class.forName(context.getPackageName() + ".R$styleable");
            Field[] fields = clz.getFields();
	        for (Field field : fields) {
	            if (field.getName().equals(name)) {
	                // Here the field must hold an int[] such as Foo; an index field yields an
	                // Integer, the cast throws, and the catch-all returns null with no trace.
	                ret = (int[]) field.get(null);
	                break;
	            }
	        }
        } catch (Throwable e) {
        }
        return ret;
    }
}
