/*
 * Small StringBuilder helpers with no state.
 */
package com.valbevan.lib.util.string;

/**
 * 字符串工具
 */
public class StringUtil {

	/** 依次拼接各部分的String.valueOf */
	public static String string(Object... parts) {
		StringBuilder sb = new StringBuilder();
		if (parts != null) {
			for (Object part : parts) {
				// A null element appends "null", so string("a", 1, null) gives "a1null", while a
				// null array gives an empty string.
				sb.append(part);
			}
		}
		return sb.toString();
	}

	public static void clearStringBuilder(StringBuilder sb) {
		if (sb != null) {
			sb.setLength(0);
		}
	}
}
