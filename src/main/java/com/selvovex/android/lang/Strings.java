package com.selvovex.android.lang;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class Strings {

	/**
	 * Splits on the separator and drops empty pieces, so "A,,B" gives [A, B].
	 * Null or empty text gives null.
	 */
	public static List<String> stringToList(String text, String separator) {
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		List<String> list = new ArrayList<String>();
		for (String item : text.split(Pattern.quote(separator))) {
			if (!TextUtils.isEmpty(item)) {
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * Joins with commas, the reverse of stringToList(text, ","). Null gives null.
	 */
	public static String listToString(List<String> list) {
		return list == null ? null : TextUtils.join(",", list);
	}

	public static String[] listToStringArray(List<String> list) {
		return list == null ? null : list.toArray(new String[list.size()]);
	}

	/**
	 * "name" becomes "#name#", as topics are shown
	 */
	public static String wrapTopicName(String name) {
		return "#" + name + "#";
	}

	/**
	 * Reads the whole stream as UTF-8; null gives null. The stream is left open.
	 */
	public static String toString(InputStream inputStream) throws IOException {
		if (inputStream == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = inputStream.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	public static String toString(Object object) {
		return object == null ? null : object.toString();
	}
}
