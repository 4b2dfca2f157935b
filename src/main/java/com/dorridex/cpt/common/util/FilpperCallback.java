/*
 * Single-method callback receiving an int subject id.
 */
package com.dorridex.cpt.common.util;

/**
 * 定义图片翻转时接口调用
 */
public interface FilpperCallback {
	void subjectChange(int currentSubjectId);
}
