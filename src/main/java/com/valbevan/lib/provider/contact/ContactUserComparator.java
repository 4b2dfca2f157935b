/*
 * Orders ContactUser objects by converting each name with HanZiToPinYin.toPinYin and comparing the
 * resulting string arrays element by element, passing each pair of elements to the private
 * compare, which compares characters by code. Users with empty names sort before those with names,
 * and a null user compares as equal to anything.
 */
package com.valbevan.lib.provider.contact;

import android.text.TextUtils;

import com.valbevan.lib.devicelib.pinyin.HanZiToPinYin;

import java.util.Comparator;

public class ContactUserComparator implements Comparator<ContactUser> {

	public ContactUserComparator() {

	}

	/**
	 * 对汉字按首字母排序
	 */
	@Override
	public int compare(ContactUser o1, ContactUser o2) {
		if (o1 == null || o2 == null) {
			return 0;
		} else if (!TextUtils.isEmpty(o1.getName())
				&& !TextUtils.isEmpty(o2.getName())) {
			String[] str1 = HanZiToPinYin.toPinYin(o1.getName());
			String[] str2 = HanZiToPinYin.toPinYin(o2.getName());
			int result;
			// A null conversion result sorts before a non-null one, and two null results are
			// equal.
			if (str1 == null || str2 == null) {
				if (str1 != null) {
					result = 1;
				} else if (str2 != null) {
					result = -1;
				} else {
					result = 0;
				}
			} else if (str1.length > 0 && str2.length > 0) {
				boolean isFinished = false;
				int index = 0;
				// Walks both arrays in step, and the first unequal element decides the order. When
				// one array runs out while the prefix is equal, the shorter array sorts first,
				// e.g. ["li"] before ["li","ming"]. isFinished is only set right before a return,
				// so in practice the loop ends when index reaches the longer length.
				for (int length = Math.max(str1.length, str2.length); index < length
						|| isFinished;) {
					if (index >= str1.length || index >= str2.length) {
						if (index < str1.length) {
							result = 1;
							return result;
						}

						if (index < str2.length) {
							result = -1;
							return result;
						}

						isFinished = true;
						result = 0;
						return result;
					}

					String chy1 = str1[index];
					String chy2 = str2[index];
					// A null element sorts before a non-null element at the same position.
					if (chy1 == null || chy2 == null) {
						if (chy1 != null) {
							result = 1;
							return result;
						}

						if (chy2 != null) {
							result = -1;
							return result;
						}

						isFinished = true;
						result = 0;
						return result;
					}

					int resultone = this.compare(chy1, chy2);
					if (resultone == 0) {
						++index;
					} else {
						isFinished = true;
						result = resultone;
						return result;
					}
				}

				result = 0;
			} else if (str1.length > 0) {
				result = 1;
			} else if (str2.length > 0) {
				result = -1;
			} else {
				result = 0;
			}

			return result;
		} else if (!TextUtils.isEmpty(o1.getName())) {
			return 1;
		} else {
			return !TextUtils.isEmpty(o2.getName()) ? -1 : 0;
		}
	}

	/**
	 * Compares lexicographically by UTF-16 char value and returns only -1, 0 or 1, with a proper
	 * prefix sorting first. Example: "zhang" and "zhao" differ at index 3, where 'n' (110) is
	 * below 'o' (111), so the result is -1.
	 */
	private int compare(String o1, String o2) {
		int result = 0;
		char[] ch1 = o1.toCharArray();
		char[] ch2 = o2.toCharArray();
		boolean isFinished = false;
		int index = 0;

		for (int length = Math.max(ch1.length, ch2.length); index < length
				|| isFinished; ++index) {
			if (index >= ch1.length || index >= ch2.length) {
				if (index < ch1.length) {
					return 1;
				}

				if (index < ch2.length) {
					return -1;
				}

				return 0;
			}

			if (ch1[index] > ch2[index]) {
				return 1;
			}

			if (ch1[index] < ch2[index]) {
				return -1;
			}
		}

		return result;
	}
}
