/*
 * Static helpers that open the private preferences file named by PREFS_NAME on every call and read
 * or write one typed key, committing each write at once.
 */
package com.veldalin.android.preferencehandler;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings, all kept in one SharedPreferences file.
 */
public class PreferenceHandler {

	/**
	 * Changing this name would point every read at a different, empty file, so settings saved
	 * earlier would no longer be found.
	 */
	private static final String PREFS_NAME = "MDH_preferences";

	public PreferenceHandler() {
	}

	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String readString(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static void writeString(Context context, String key, String value) {
		// commit writes synchronously, so a following read sees the value; its success flag is
		// discarded.
		getPreferences(context).edit().putString(key, value).commit();
	}

	/**
	 * A key stored under another type makes these getters throw ClassCastException instead of
	 * returning defValue.
	 */
	public static boolean readBoolean(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static void writeBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static int readInteger(Context context, String key, int defValue) {
		return getPreferences(context).getInt(key, defValue);
	}

	public static void writeInteger(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}
}
