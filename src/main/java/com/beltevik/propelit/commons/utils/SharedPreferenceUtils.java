/*
 * Null-safe helpers over SharedPreferences. When the preferences object is null, each method does
 * nothing or returns a fixed fallback. Writes go through a single Editor that is committed
 * synchronously, so a batch of removals or string puts lands as one commit. Reads fall back to
 * defaults for missing keys: null for strings, 0 for ints, and true or a caller-given value for
 * booleans.
 */
package com.beltevik.propelit.commons.utils;

import android.content.SharedPreferences;

import java.util.List;
import java.util.Map;

public class SharedPreferenceUtils {

    public static boolean clear(SharedPreferences pref) {
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.clear();
            editor.commit();
        }
        return false;
    }

    /**
     * Removals are queued on one editor and committed once. Keys not present are skipped, and a
     * null or empty list commits nothing.
     */
    public static void deleteBatch(SharedPreferences pref, List<String> list) {
        if (pref != null) {
            if (list != null && !list.isEmpty()) {
                SharedPreferences.Editor editor = pref.edit();
                for (String key : list) {
                    if (pref.contains(key)) {
                        editor.remove(key);
                    }
                }
                editor.commit();
            }
        }
    }

    public static void deleteByKey(SharedPreferences pref, String key) {
        if (pref != null && pref.contains(key)) {
            SharedPreferences.Editor editor = pref.edit();
            editor.remove(key);
            editor.commit();
        }
    }

    /**
     * An absent key reads as true, while a null preferences object reads as false.
     */
    public static boolean findBoolByKey(SharedPreferences pref, String key) {
        if (pref != null) {
            return pref.getBoolean(key, true);
        }
        return false;
    }

    /**
     * A null preferences object yields false whatever defaultValue is.
     */
    public static boolean findBoolByKey(SharedPreferences pref, String key, boolean defaultValue) {
        if (pref != null) {
            return pref.getBoolean(key, defaultValue);
        }
        return false;
    }

    public static String findByKey(SharedPreferences pref, String key) {
        if (pref != null) {
            return pref.getString(key, null);
        }
        return null;
    }

    public static int findIntByKey(SharedPreferences pref, String key) {
        if (pref != null) {
            return pref.getInt(key, 0);
        }
        return 0;
    }

    public static void save(SharedPreferences pref, String key, String value) {
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * Every entry is written as a string in one commit, and each key and value is written to the
     * debug log. Any exception during the loop or the commit is logged and swallowed, so callers
     * get no failure signal.
     */
    public static void saveBatch(SharedPreferences pref,Map<String,String> dataMap){
        try {
            if(pref!=null) {
                if (dataMap != null && !dataMap.isEmpty()) {
                    SharedPreferences.Editor editor = pref.edit();
                    for (Map.Entry<String, String> element : dataMap.entrySet()) {
                        Logger.debug("Save Batch Key = " + element.getKey() + " - Value = " + element.getValue());
                        editor.putString(element.getKey(), element.getValue());
                    }
                    editor.commit();
                }
            }
        }
        catch(Exception ex){
            Logger.error(ex);
        }
    }


    public static void saveBoolean(SharedPreferences pref, String key, boolean value) {
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }
}
