/*
 * Static helpers that store and read one string in a private SharedPreferences file chosen by
 * name.
 */
package com.alvero.wblin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读写指定名称的 SharedPreferences
 */
public class PreferenceHelper {

	public static void write(Context context, String name, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit writes synchronously and returns whether it succeeded; that result is ignored
		// here.
		editor.commit();
	}

	public static String readString(Context context, String name, String key) {
		// A key never written reads as the empty string, not null.
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, "");
	}
}
