package com.utils.common;

/**
 * 时间工具（目前调用方只声明该类型的字段）
 */
public class TimeUtils {
}
