/*
 * Converts between Date and "yyyy-MM-dd" text, and gives the current time as a digit string.
 */
package com.dorridex.cpt.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期与字符串的转换（格式yyyy-MM-dd）
 */
public class DateTimeUtil {

	private static final String DATE_PATTERN = "yyyy-MM-dd";

	/** 无法解析时返回null */
	public static Date string2Date(String text) {
		try {
			// A new SimpleDateFormat is made per call, since instances aren't thread-safe. Both a
			// null text and unparsable text end in the catch. Lenient parsing rolls "2013-13-01"
			// into the next year.
			return new SimpleDateFormat(DATE_PATTERN).parse(text);
		} catch (Exception e) {
			return null;
		}
	}

	/** 日期为null时返回空串 */
	public static String date2String(Date date) {
		return date == null ? "" : new SimpleDateFormat(DATE_PATTERN).format(date);
	}

	/** 当前时间的数字串，如20131205143015 */
	public static String date2Time() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}
}
