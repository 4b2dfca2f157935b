/*
 * Converts text to pinyin one char at a time with pinyin4j, using a lowercase, toneless output
 * format that is built fresh on every call, so no state is shared between calls.
 */
package com.valbevan.lib.devicelib.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 汉字转拼音（pinyin4j）
 */
public class HanZiToPinYin {

	/**
	 * 每个字一项：汉字为小写无声调的拼音（多音字取第一个读音），其他字符原样；text为null或转换失败时返回null
	 */
	public static String[] toPinYin(String text) {
		if (text == null) {
			return null;
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// One slot per UTF-16 char, so a character outside the BMP takes two slots; empty text
		// gives an empty array.
		String[] result = new String[text.length()];
		try {
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
				// pinyin4j returns null for a char it has no reading for, so "a1" gives ["a",
				// "1"].
				result[i] = readings != null && readings.length > 0 ? readings[0] : String.valueOf(c);
			}
		} catch (Exception e) {
			return null;
		}
		return result;
	}
}
