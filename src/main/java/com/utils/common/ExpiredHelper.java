package com.utils.common;

/**
 * 试用期检查的辅助类（目前调用方只创建它）
 */
public class ExpiredHelper {
}
