/*
 * Fills a fresh instance from a JSONObject through ClassHelper: each instance field, superclass
 * fields included, is looked up by name, and JsonToObjectUtil converts the value to the field's
 * generic type before it is set.
 */
package com.valbevan.lib.toolsystem.objectjson;

import com.valbevan.lib.reflect.ClassHelper;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 可由JSON对象生成的对象：按字段名取JSON中的值（可再按全小写、全大写的字段名找），
 * 转成字段的类型后赋给字段。静态和transient字段不处理。
 */
public class OrmJsonObject {

	/**
	 * Static, so this case-fallback setting applies to every call in the process.
	 */
	private static boolean canLowerCaseOrUpperCase = true;

	public static boolean isCanLowerCaseOrUpperCase() {
		return canLowerCaseOrUpperCase;
	}

	public static void setCanLowerCaseOrUpperCase(boolean can) {
		canLowerCaseOrUpperCase = can;
	}

	/** 创建clazz的实例并按json赋值；clazz无法创建实例时返回null */
	public static Object objectWithJson(JSONObject json, Class<?> clazz) {
		if (json == null || clazz == null) {
			return null;
		}
		Object object = ClassHelper.newEmptyParamsInstance(clazz);
		if (object == null) {
			return null;
		}
		for (Field field : ClassHelper.findFields(clazz)) {
			if (Modifier.isTransient(field.getModifiers())) {
				continue;
			}
			String name = field.getName();
			Object value = json.opt(name);
			if (value == null && isCanLowerCaseOrUpperCase()) {
				// For a field named userName, the keys tried are userName, then username, then
				// USERNAME.
				value = json.opt(name.toLowerCase());
				if (value == null) {
					value = json.opt(name.toUpperCase());
				}
			}
			// A missing key or a JSON null leaves the field at its constructor value, and a failed
			// set is ignored.
			if (value != null && value != JSONObject.NULL) {
				ClassHelper.setValueForField(object, name,
						JsonToObjectUtil.transformJsonElementValueByClassType(value, field.getGenericType()));
			}
		}
		return object;
	}
}
