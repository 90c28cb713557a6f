package com.welrefen.hongbaoshuo.app.util;

import org.json.JSONObject;

/**
 * Lenient JSON reads: an absent key gives "", 0 or false instead of an exception. A JSON null
 * read as a string gives "null".
 */
public final class JsonUtils {

	public static String getString(JSONObject json, String key) {
		return json.optString(key);
	}

	public static int getInt(JSONObject json, String key) {
		return json.optInt(key);
	}

	public static boolean getBoolean(JSONObject json, String key) {
		return json.optBoolean(key);
	}

	public static boolean isEquals(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	public static Integer[] transformIntArray(int[] source) {
		Integer[] result = new Integer[source.length];
		for (int i = 0; i < source.length; i++) result[i] = source[i];
		return result;
	}

	public static Long[] transformLongArray(long[] source) {
		Long[] result = new Long[source.length];
		for (int i = 0; i < source.length; i++) result[i] = source[i];
		return result;
	}
}
