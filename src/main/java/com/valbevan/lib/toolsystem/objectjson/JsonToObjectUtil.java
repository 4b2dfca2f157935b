/*
 * Converts values parsed by org.json into Java values typed for a target field.
 * transformJsonElementValueByClassType takes a reflective Type and splits a parameterized type
 * into its raw class and type arguments. It turns a JSONObject into a Map<String, ?> or an
 * OrmJsonObject subclass, and a JSONArray into a List, Set, Map or Queue, recursing with the
 * element type. Scalars and Java arrays go to transformJsonElementValueByClassName, which converts
 * Boolean, Long, Integer, Double and String values between numeric, char, boolean, String, char[]
 * and byte[] targets. Pairs it does not handle yield null, and null results are left out of
 * collections.
 */
package com.valbevan.lib.toolsystem.objectjson;

import com.valbevan.lib.reflect.ClassHelper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

class JsonToObjectUtil {
	// numeric encoding of booleans: true is 0, false is 1
	private static final byte trueByte = 0;
	private static final byte falseByte = 1;

	/**
	 * Returns null when classType is null. For a parameterized type the raw type becomes fieldType
	 * and the type arguments drive element conversion: List<Integer> gives fieldType List and
	 * generalTypes [Integer]. A parameterized type with no arguments leaves fieldType null.
	 */
	static final Object transformJsonElementValueByClassType(Object attriButeValue, Type classType) {
		Object result = null;
		if (classType == null) {
			return result;
		}
		Type[] generalTypes = null;
		Class<?> fieldType = null;
		if (classType instanceof ParameterizedType) {
			ParameterizedType tpe = (ParameterizedType) classType;
			generalTypes = tpe.getActualTypeArguments();
			Type basicType = tpe.getRawType();
			if (generalTypes != null && generalTypes.length > 0) {
				try {
					// If the raw type is not a Class, the ClassCastException is caught and
					// fieldType stays null.
					fieldType = (Class<?>) basicType;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			try {
				// Type variables, wildcards and generic array types are not Class instances, so
				// the cast fails and fieldType stays null.
				fieldType = (Class<?>) classType;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// For scalars the generic arguments play no part; only the raw class decides the
		// conversion.
		if (attriButeValue instanceof Boolean) {
			result = transformJsonElementValueByClassName(attriButeValue, fieldType);
		} else if (attriButeValue instanceof Integer) {
			result = transformJsonElementValueByClassName(attriButeValue, fieldType);
		} else if (attriButeValue instanceof Long) {
			result = transformJsonElementValueByClassName(attriButeValue, fieldType);
		} else if (attriButeValue instanceof Double) {
			result = transformJsonElementValueByClassName(attriButeValue, fieldType);
		} else if (attriButeValue instanceof String) {
			result = transformJsonElementValueByClassName(attriButeValue, fieldType);
		} else if (attriButeValue instanceof JSONObject) {
			JSONObject jObject = (JSONObject) attriButeValue;
			// A JSONObject becomes a HashMap only for a Map target whose type has at least two
			// arguments with the key exactly String.class. Each value is converted with the second
			// argument, so Map<String, Integer> turns {"a":"5"} into a map holding 5. A Map target
			// that fails these checks yields null.
			if (ClassHelper.isClassIsSubClassForClazz(fieldType, Map.class)) {
				if (generalTypes != null && generalTypes.length >= 2) {
					if (generalTypes[0] == String.class) {
						result = new HashMap<String, Object>(jObject.length());
						@SuppressWarnings("rawtypes")
						Iterator iterator = jObject.keys();
						while (iterator.hasNext()) {
							Object keyObject = iterator.next();
							if (keyObject instanceof String) {
								String keyString = (String) keyObject;
								Object valueObject = jObject.opt(keyString);
								@SuppressWarnings({ "unchecked" })
								Map<String, Object> tempResult = (Map<String, Object>) result;
								Object tempObject = transformJsonElementValueByClassType(valueObject, generalTypes[1]);
								// Values that convert to null, including unhandled ones, are left
								// out rather than stored as null.
								if (tempObject != null) {
									tempResult.put(keyString, tempObject);
								}
							}
						}
						return result;
					}
				}
			} else {
				// Any target not checked as a Map is handed to OrmJsonObject.objectWithJson to
				// build a model object.
				result = OrmJsonObject.objectWithJson((JSONObject) attriButeValue, fieldType);
			}
		} else if (attriButeValue instanceof JSONArray) {
			JSONArray jArray = (JSONArray) attriButeValue;
			// Java array targets are built from the array's component type, so they need no
			// generic arguments.
			if (fieldType.isArray()) {
				result = transformJsonElementValueByClassName(attriButeValue, fieldType);
			} else {
				// Collection targets need an element type from a parameterized type; a raw List or
				// Set yields null.
				if (generalTypes == null) {
					return result;
				}
				if (generalTypes.length < 1) {
					return result;
				}
				// Kinds are tested in the order List, Set, Map, Queue and the first match wins; a
				// target matching none of them yields null.
				if (ClassHelper.isClassIsSubClassForClazz(fieldType, List.class)) {
					result = new ArrayList<Object>(jArray.length());
					for (int i = 0, count = jArray.length(); i < count; i++) {
						Object object = jArray.opt(i);
						@SuppressWarnings("unchecked")
						List<Object> tempResult = (List<Object>) result;
						Object tempObject = transformJsonElementValueByClassType(object, generalTypes[0]);
						// Dropped nulls shift later elements down, so the list can be shorter than
						// the JSON array.
						if (tempObject != null) {
							tempResult.add(tempObject);
						}
					}
				} else if (ClassHelper.isClassIsSubClassForClazz(fieldType, Set.class)) {
					result = new HashSet<Object>(jArray.length());
					for (int i = 0, count = jArray.length(); i < count; i++) {
						Object object = jArray.opt(i);
						@SuppressWarnings("unchecked")
						Set<Object> tempResult = (Set<Object>) result;
						Object tempObject = transformJsonElementValueByClassType(object, generalTypes[0]);
						if (tempObject != null) {
							tempResult.add(tempObject);
						}
					}

				} else if (ClassHelper.isClassIsSubClassForClazz(fieldType, Map.class)) {
					// A JSONArray aimed at a Map is keyed by element index as text, and the first
					// type argument converts the values: ["x","y"] into Map<String, String> gives
					// {"0":"x","1":"y"}.
					result = new HashMap<String, Object>(jArray.length());
					for (int i = 0, count = jArray.length(); i < count; i++) {
						Object object = jArray.opt(i);
						@SuppressWarnings("unchecked")
						Map<String, Object> tempResult = (Map<String, Object>) result;
						Object tempObject = transformJsonElementValueByClassType(object, generalTypes[0]);
						if (tempObject != null) {
							tempResult.put(String.valueOf(i), tempObject);
						}
					}

				} else if (ClassHelper.isClassIsSubClassForClazz(fieldType, Queue.class)) {
					// Elements are appended to a LinkedList in array order.
					result = new LinkedList<Object>();
					for (int i = 0, count = jArray.length(); i < count; i++) {
						Object object = jArray.opt(i);
						@SuppressWarnings("unchecked")
						Queue<Object> tempResult = (Queue<Object>) result;
						Object tempObject = transformJsonElementValueByClassType(object, generalTypes[0]);
						if (tempObject != null) {
							tempResult.add(tempObject);
						}
					}
				}
			}
		} else {
			// Any other value, such as JSONObject.NULL for a JSON null, goes to the class-based
			// converter, which returns null for types it does not handle.
			result = transformJsonElementValueByClassName(attriButeValue, fieldType);
		}
		return result;
	}

	/**
	 * Maps one JSON scalar, object or array onto a concrete Class, and returns null when the pair
	 * is not handled or the conversion fails. Numbers narrow with Java's primitive conversions:
	 * Long 300 to byte gives 44, and Double 3.9 to int gives 3.
	 */
	static final Object transformJsonElementValueByClassName(Object attriButeValue, Class<?> fieldType) {

		if (attriButeValue instanceof Boolean) {
			Boolean booleanValue = (Boolean) attriButeValue;
			if (fieldType == Boolean.class || fieldType == Boolean.TYPE) {
				return booleanValue;
			} else if (fieldType == Short.class || fieldType == Short.TYPE) {
				// A Boolean has no Byte branch, so a byte target falls through and yields null.
				return (short) (booleanValue ? trueByte : falseByte);
			} else if (fieldType == Integer.class || fieldType == Integer.TYPE) {
				return (int) (booleanValue ? trueByte : falseByte);
			} else if (fieldType == Long.class || fieldType == Long.TYPE) {
				return (long) (booleanValue ? trueByte : falseByte);
			} else if (fieldType == Float.class || fieldType == Float.TYPE) {
				return (float) (booleanValue ? trueByte : falseByte);
			} else if (fieldType == Double.class || fieldType == Double.TYPE) {
				return (double) (booleanValue ? trueByte : falseByte);
			} else if (fieldType == Character.class || fieldType == Character.TYPE) {
				return (char) (booleanValue ? trueByte : falseByte);
			} else if (fieldType == String.class) {
				// String targets get "true" or "false"; char[] and byte[] targets get the same
				// letters, the bytes encoded as UTF-8.
				return String.valueOf(booleanValue);
			} else if (fieldType == char[].class) {
				return String.valueOf(booleanValue).toCharArray();
			} else if (fieldType == byte[].class) {
				try {
					return String.valueOf(booleanValue).getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					// Java requires every platform to support UTF-8, so this is not expected to
					// run; if it did, the method would fall through to null.
					e.printStackTrace();
				}
			}
		} else if (attriButeValue instanceof Long) {
			Long longValue = (Long) attriButeValue;
			if (fieldType == Byte.class || fieldType == Byte.TYPE) {
				return longValue.byteValue();
			} else if (fieldType == Short.class || fieldType == Short.TYPE) {
				return longValue.shortValue();
			} else if (fieldType == Integer.class || fieldType == Integer.TYPE) {
				return longValue.intValue();
			} else if (fieldType == Long.class || fieldType == Long.TYPE) {
				return longValue;
			} else if (fieldType == Float.class || fieldType == Float.TYPE) {
				return longValue.floatValue();
			} else if (fieldType == Double.class || fieldType == Double.TYPE) {
				return longValue.doubleValue();
			} else if (fieldType == Character.class || fieldType == Character.TYPE) {
				// Char targets take the low 16 bits, so 65 becomes 'A'.
				return (char) longValue.intValue();
			} else if (fieldType == Boolean.class || fieldType == Boolean.TYPE) {
				// Only the low byte is compared with trueByte, so 0 and 256 both map to true while
				// 1 and -1 map to false.
				byte byteValue = longValue.byteValue();
				Boolean rsValue = byteValue == trueByte ? true : false;
				return rsValue;
			} else if (fieldType == String.class) {
				// String, char[] and byte[] targets get the decimal text, so 42 becomes "42".
				return String.valueOf(attriButeValue);
			} else if (fieldType == char[].class) {
				return String.valueOf(longValue).toCharArray();
			} else if (fieldType == byte[].class) {
				try {
					return String.valueOf(longValue).getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		} else if (attriButeValue instanceof Integer) {
			Integer intValue = (Integer) attriButeValue;
			if (fieldType == Byte.class || fieldType == Byte.TYPE) {
				return intValue.byteValue();
			} else if (fieldType == Short.class || fieldType == Short.TYPE) {
				return intValue.shortValue();
			} else if (fieldType == Integer.class || fieldType == Integer.TYPE) {
				return intValue;
			} else if (fieldType == Long.class || fieldType == Long.TYPE) {
				return intValue.longValue();
			} else if (fieldType == Float.class || fieldType == Float.TYPE) {
				return intValue.floatValue();
			} else if (fieldType == Double.class || fieldType == Double.TYPE) {
				return intValue.doubleValue();
			} else if (fieldType == Character.class || fieldType == Character.TYPE) {
				return (char) intValue.intValue();
			} else if (fieldType == Boolean.class || fieldType == Boolean.TYPE) {
				// Same low-byte rule as for Long values.
				byte byteValue = intValue.byteValue();
				Boolean rsValue = byteValue == trueByte ? true : false;
				return rsValue;
			} else if (fieldType == String.class) {
				return String.valueOf(attriButeValue);
			} else if (fieldType == char[].class) {
				return String.valueOf(intValue).toCharArray();
			} else if (fieldType == byte[].class) {
				try {
					return String.valueOf(intValue).getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		} else if (attriButeValue instanceof Double) {
			Double doubleValue = (Double) attriButeValue;
			if (fieldType == Byte.class || fieldType == Byte.TYPE) {
				return doubleValue.byteValue();
			} else if (fieldType == Short.class || fieldType == Short.TYPE) {
				return doubleValue.shortValue();
			} else if (fieldType == Integer.class || fieldType == Integer.TYPE) {
				return doubleValue.intValue();
			} else if (fieldType == Long.class || fieldType == Long.TYPE) {
				return doubleValue.longValue();
			} else if (fieldType == Float.class || fieldType == Float.TYPE) {
				return doubleValue.floatValue();
			} else if (fieldType == Double.class || fieldType == Double.TYPE) {
				return doubleValue;
			} else if (fieldType == Character.class || fieldType == Character.TYPE) {
				return (char) doubleValue.intValue();
			} else if (fieldType == Boolean.class || fieldType == Boolean.TYPE) {
				// The double is truncated toward zero before the low byte is taken, so 0.5 maps to
				// true and 1.5 to false.
				byte byteValue = doubleValue.byteValue();
				return byteValue == trueByte ? true : false;
			} else if (fieldType == String.class) {
				return String.valueOf(attriButeValue);
			} else if (fieldType == char[].class) {
				// Text comes from Double.toString, so 5.0 stays "5.0" rather than "5".
				return String.valueOf(doubleValue).toCharArray();
			} else if (fieldType == byte[].class) {
				try {
					return String.valueOf(doubleValue).getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		} else if (attriButeValue instanceof String) {
			// A failed parse, such as "abc" or "3.0" into an int field, is caught and the method
			// returns null.
			try {
				String stringValue = (String) attriButeValue;
				if (fieldType == Byte.class || fieldType == Byte.TYPE) {
					return Byte.parseByte(stringValue);
				} else if (fieldType == Short.class || fieldType == Short.TYPE) {
					return Short.parseShort(stringValue);
				} else if (fieldType == Integer.class || fieldType == Integer.TYPE) {
					return Integer.parseInt(stringValue);
				} else if (fieldType == Long.class || fieldType == Long.TYPE) {
					return Long.parseLong(stringValue);
				} else if (fieldType == Float.class || fieldType == Float.TYPE) {
					return Float.parseFloat(stringValue);
				} else if (fieldType == Double.class || fieldType == Double.TYPE) {
					return Double.parseDouble(stringValue);
				} else if (fieldType == Character.class || fieldType == Character.TYPE) {
					// Only the first character is kept; an empty string yields null.
					return stringValue.length() > 0 ? stringValue.charAt(0) : null;
				} else if (fieldType == Boolean.class || fieldType == Boolean.TYPE) {
					// parseBoolean gives true only for "true" in any letter case; any other text
					// becomes false.
					return Boolean.parseBoolean(stringValue);
				} else if (fieldType == String.class) {
					return stringValue;
				} else if (fieldType == char[].class) {
					return stringValue.toCharArray();
				} else if (fieldType == byte[].class) {
					return stringValue.getBytes("UTF-8");
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else if (attriButeValue instanceof JSONObject) {
			// A JSONObject becomes an object here only for OrmJsonObject subclasses; Map targets
			// and other classes get null.
			if (!ClassHelper.isClassIsSubClassForClazz(fieldType, Map.class)) {
				if (ClassHelper.isClassIsSubClassForClazz(fieldType, OrmJsonObject.class)) {
					return OrmJsonObject.objectWithJson((JSONObject) attriButeValue, fieldType);
				}
			}
		} else if (attriButeValue instanceof JSONArray) {
			// Builds an array of the component type with the JSON array's length: [1,2,3] of
			// Integers into int[] fills an int array through Array.set. Elements that convert to
			// null keep the array's default value (0, false or null), so indexes line up with the
			// JSON array.
			if (fieldType.isArray()) {
				Class<?> clazzClass = fieldType.getComponentType();
				if (clazzClass != null) {
					JSONArray jArray = (JSONArray) attriButeValue;
					Object arrayObject = Array.newInstance(clazzClass, jArray.length());
					for (int i = 0, count = jArray.length(); i < count; i++) {
						Object object = jArray.opt(i);
						Object tempObject = transformJsonElementValueByClassName(object, clazzClass);
						if (tempObject != null) {
							Array.set(arrayObject, i, tempObject);
						}
					}
					return arrayObject;
				}
			} else {
				ClassHelper.isClassIsSubClassForClazz(fieldType, List.class);
			}
		}
		// Any pairing not handled above, including a JSONArray aimed at a non-array class, returns
		// null.
		return null;

	}
}
