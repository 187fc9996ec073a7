/*
 * Reads and writes single values in a named SharedPreferences file opened in private mode. Every
 * call looks the file up again by name. Each setter writes with commit, which saves synchronously
 * before returning, and its success flag is ignored. Getters return fixed defaults for absent
 * keys: an empty string, 0 or false.
 */
package com.qualetec.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {

    /**
     * Removes all shared preferences in the given preferences file.
     */
    
    public static void removeAllPrefrences(Context context, String PREFRANCE_FILE_NAME) {
		SharedPreferences sharedPrefrence = context.getSharedPreferences(PREFRANCE_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefrence.edit();
        editor.clear();
        editor.commit();
	}
    
    /**
     * commit blocks the calling thread on the disk write, so heavy use from the main thread stalls
     * it for each call.
     */
    public static void setStringPrefrences(Context context, String key, String value, String PREFRANCE_FILE_NAME) {
		SharedPreferences sharedPrefrence = context.getSharedPreferences(PREFRANCE_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefrence.edit();
        editor.putString(key, value);
        editor.commit();
	}
	
	/**
	 * An absent key gives an empty string rather than null, so callers cannot tell an unset key
	 * from a stored empty value.
	 */
	public static String getStringPrefrences(Context context, String key, String PREFRANCE_FILE_NAME) {
		SharedPreferences sharedPrefrence = context.getSharedPreferences(PREFRANCE_FILE_NAME,
                Context.MODE_PRIVATE);

		if (sharedPrefrence.contains(key) == true) {
			return sharedPrefrence.getString(key, null);
		} else {
			return "";
		}
	}
	
	public static void setIntPrefrences(Context context, String key, int value, String PREFRANCE_FILE_NAME) {
		SharedPreferences sharedPrefrence = context.getSharedPreferences(PREFRANCE_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefrence.edit();
        editor.putInt(key, value);
        editor.commit();
	}
	
	public static int getIntPrefrences(Context context, String key, String PREFRANCE_FILE_NAME) {
		SharedPreferences sharedPrefrence = context.getSharedPreferences(
                PREFRANCE_FILE_NAME, Context.MODE_PRIVATE);
		// A value of another type stored under the same key makes these typed getters throw
		// ClassCastException.
		return sharedPrefrence.getInt(key, 0);
	}
	
	/**
	 * value is unboxed for putBoolean, so a null Boolean throws NullPointerException. The same
	 * holds for the Float and Long setters.
	 */
	public static void setBooleanPrefrences(Context context, String key, Boolean value, String PREFRANCE_FILE_NAME) {
		SharedPreferences sharedPrefrence = context.getSharedPreferences(
                PREFRANCE_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefrence.edit();
        editor.putBoolean(key, value);
        editor.commit();
	}
	
	public static boolean getBooleanPrefrences(Context context,
			String key, String PREFRANCE_FILE_NAME) {
		SharedPreferences sharedPrefrence = context.getSharedPreferences(
                PREFRANCE_FILE_NAME, Context.MODE_PRIVATE);
		return sharedPrefrence.getBoolean(key, false);
	}
	
	/**
	 * Use this overload when false is a meaningful stored value and the caller needs a different
	 * default for absent keys.
	 */
	public static boolean getBooleanPrefrences(Context context,
			String key, boolean defValue, String PREFRANCE_FILE_NAME) {
		SharedPreferences sharedPrefrence = context.getSharedPreferences(
                PREFRANCE_FILE_NAME, Context.MODE_PRIVATE);
		return sharedPrefrence.getBoolean(key, defValue);
	}
	
	public static void setFloatPrefrences(Context context, String key, Float value, String PREFRANCE_FILE_NAME) {
		SharedPreferences sharedPrefrence = context.getSharedPreferences(
                PREFRANCE_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefrence.edit();
        editor.putFloat(key, value);
        editor.commit();
	}
	
	public static float getFloatPrefrences(Context context, String key, String PREFRANCE_FILE_NAME) {
		SharedPreferences sharedPrefrence = context.getSharedPreferences(PREFRANCE_FILE_NAME,
                Context.MODE_PRIVATE);
		return sharedPrefrence.getFloat(key, 0);
	}
	
	public static void setLongPrefrences(Context context, String key, Long value, String PREFRANCE_FILE_NAME) {
		SharedPreferences sharedPrefrence = context.getSharedPreferences(PREFRANCE_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefrence.edit();
        editor.putLong(key, value);
        editor.commit();
	}
	
	public static long getLongPrefrences(Context context, String key, String PREFRANCE_FILE_NAME) {
		SharedPreferences sharedPrefrence = context.getSharedPreferences(PREFRANCE_FILE_NAME,
                Context.MODE_PRIVATE);
		return sharedPrefrence.getLong(key, 0);
	}




}
