/*
 * Derives short codes from a number or a string. toSerialNumber passes the number through sin, exp
 * and log and keeps the tail of its text form. emailCode keeps alternate digits of the character
 * codes.
 */
package com.utils.checkutils;

public class CAUtils {

	public static void main(String[] args) {
		System.out.println(CAUtils.toSerialNumber(1234567890));
	}

	/**
	 * 生成序列号
	 */
	public static String toSerialNumber(double qqNum) {
		double x = qqNum;
		double y = 1000000000;
		double sin = Math.sin(x * Math.PI);
		double result = sin * y;
		double t = Math.exp(result);
		double l = Math.log(t);

		String renturnStr = Double.toString(l);
		// Keeps the last eight characters of Double.toString, so that text must be at least eight
		// long.
		return (renturnStr.substring(renturnStr.length() - 8, renturnStr.length()));
	}

	/**
	 * Example: "ab" gives "9798", and taking digits at indexes 0 and 2 yields "99"; the result is
	 * capped at six digits.
	 */
	public static String emailCode(String str) {
		int MAX_CODE_LEN = 6;
		str = str.toLowerCase();

		StringBuilder res = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			res.append(String.valueOf((int) (str.charAt(i))));
		}

		StringBuffer d = new StringBuffer();
		for (int i = 0; i < res.length(); i = i + 2) {
			if (d.length() < MAX_CODE_LEN) {
				d.append((res.substring(i)).charAt(0));
			}
		}
		return d.toString();
	}

}
