/*
 * Reflection helpers that walk a class and its superclasses, subclass first, and make what they
 * return accessible so private members can be used. The invoke, get, set and create methods wrap
 * everything in try/catch and report any failure as null or false. invokeMethodParam picks an
 * overload through findMethod and accepts, using the runtime types of the arguments, and the field
 * accessors go through findField.
 */
package com.valbevan.lib.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 反射工具：沿父类查找字段和方法，读写字段，调用方法，创建实例。出错时不抛异常，返回null或false。
 */
public class ClassHelper {

	/** 类及其父类声明的实例字段（不含静态和编译器生成的字段），子类的在前 */
	public static List<Field> findFields(Class<?> cls) {
		List<Field> fields = new ArrayList<Field>();
		// Stops before Object, so its fields are never included.
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	public static Field findField(Class<?> cls, String name) {
		// Unlike findFields, this also searches Object; the first class that declares the name
		// wins, so a subclass field hides a same-named field above it.
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// 到父类中找
			}
		}
		return null;
	}

	/** 类及其父类声明的方法，子类的在前 */
	public static List<Method> findMethods(Class<?> cls) {
		List<Method> methods = new ArrayList<Method>();
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				// Methods are returned without setAccessible, unlike the result of findMethod.
				if (!method.isSynthetic()) {
					methods.add(method);
				}
			}
		}
		return methods;
	}

	/** 按方法名和参数找方法：参数个数相同，类型可接受各参数（基本类型与包装类型相通，null可给任何引用类型） */
	public static Method findMethod(Class<?> cls, String name, Object... args) {
		if (args == null) {
			args = new Object[0];
		}
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			// The first fitting method wins; getDeclaredMethods has no set order within one class,
			// so either of two overloads that both fit may be picked.
			for (Method method : c.getDeclaredMethods()) {
				if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
					method.setAccessible(true);
					return method;
				}
			}
		}
		return null;
	}

	private static boolean accepts(Class<?>[] types, Object[] args) {
		if (types.length != args.length) {
			return false;
		}
		for (int i = 0; i < types.length; i++) {
			Class<?> type = wrap(types[i]);
			// A null argument fits any non-primitive parameter; a non-null one must be an instance
			// of the boxed type, with no widening, so an Integer fits int or Object but not long.
			if (args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i])) {
				return false;
			}
		}
		return true;
	}

	private static Class<?> wrap(Class<?> type) {
		if (!type.isPrimitive()) {
			return type;
		}
		if (type == int.class) return Integer.class;
		if (type == long.class) return Long.class;
		if (type == boolean.class) return Boolean.class;
		if (type == double.class) return Double.class;
		if (type == float.class) return Float.class;
		if (type == short.class) return Short.class;
		if (type == byte.class) return Byte.class;
		if (type == char.class) return Character.class;
		return Void.class;
	}

	/**
	 * 调用无参方法。target为类对象（或为null）时调用cls及其父类中的静态方法，子类的静态方法优先
	 */
	public static Object invokeMethodNoParam(String name, Object target, Class<?> cls) {
		return invokeMethodParam(name, target, cls);
	}

	public static Object invokeMethodParam(String name, Object target, Class<?> cls, Object... args) {
		try {
			Method method = findMethod(cls, name, args);
			if (method == null) {
				return null;
			}
			// For a static method the target is ignored and may be null.
			boolean isStatic = Modifier.isStatic(method.getModifiers());
			return method.invoke(isStatic ? null : target, args);
		} catch (Exception e) {
			// This also catches an exception thrown by the called method, so such a failure looks
			// the same as a method that returns null.
			return null;
		}
	}

	public static Object getValueForField(Object target, String name) {
		try {
			Field field = findField(target.getClass(), name);
			return field == null ? null : field.get(target);
		} catch (Exception e) {
			return null;
		}
	}

	/** 成功时返回true */
	public static boolean setValueForField(Object target, String name, Object value) {
		try {
			Field field = findField(target.getClass(), name);
			if (field == null) {
				return false;
			}
			field.set(target, value);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** cls是否是sup本身或其子类（或实现了接口sup） */
	public static boolean isClassIsSubClassForClazz(Class<?> cls, Class<?> sup) {
		return cls != null && sup != null && sup.isAssignableFrom(cls);
	}

	/** 用无参构造方法（可以是私有的）创建实例，失败时返回null */
	public static Object newEmptyParamsInstance(Class<?> cls) {
		try {
			// A class with no no-argument constructor, or one that is abstract or an interface,
			// ends in the catch and gives null.
			Constructor<?> constructor = cls.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (Exception e) {
			return null;
		}
	}
}
