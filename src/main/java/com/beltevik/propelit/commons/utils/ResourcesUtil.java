/*
 * Reads boolean, color, dimension, drawable, string-array and string resources through
 * MyApplication's context, so that context must be set before any call; an unknown id throws
 * Resources.NotFoundException.
 */
package com.beltevik.propelit.commons.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.beltevik.propelit.commons.MyApplication;

public class ResourcesUtil {

    public static boolean loadBooleanByResId(int id) {
        return MyApplication.getContext().getResources().getBoolean(id);
    }

    public static int loadColorByResId(int id) {
        return MyApplication.getContext().getResources().getColor(id);
    }

    public static float loadDimenByResId(int id) {
        return MyApplication.getContext().getResources().getDimension(id);
    }

    public static Drawable loadDrawableByResId(int id) {
        return MyApplication.getContext().getResources().getDrawable(id);
    }

    /**
     * Same lookup as loadDrawableByResId.
     */
    public static Drawable loadDrawbleByResId(int id) {
        return MyApplication.getContext().getResources().getDrawable(id);
    }

    public static String[] loadStringArrayByResId(int id) {
        return MyApplication.getContext().getResources().getStringArray(id);
    }

    public static String loadStringByResId(int id) {
        return MyApplication.getContext().getResources().getString(id);
    }

    /**
     * Accepts #RRGGBB, #AARRGGBB and some color names; any other string throws
     * IllegalArgumentException.
     */
    public static int getColorFromHex(String hex) {
        return Color.parseColor(hex);
    }
}
