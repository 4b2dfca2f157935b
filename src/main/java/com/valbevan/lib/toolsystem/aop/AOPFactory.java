/*
 * Creates an instance of a named class with its no-argument constructor and returns a JDK dynamic
 * proxy that prints a line before and after each forwarded call.
 */
package com.valbevan.lib.toolsystem.aop;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 创建类的实例并包上代理：经接口调用的每个方法前后各输出一行
 */
public class AOPFactory {

	/** 类不存在或不能创建时返回null */
	public static Object getAOPProxyedObject(String className) {
		try {
			Class<?> cls = Class.forName(className);
			final Object target = cls.getDeclaredConstructor().newInstance();
			// Only the interfaces declared directly on the class are implemented.
			return Proxy.newProxyInstance(cls.getClassLoader(), cls.getInterfaces(), new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
					System.out.println("调用前: " + method.getName());
					Object result;
					try {
						result = method.invoke(target, args);
					} catch (InvocationTargetException ite) {
						// Unwrapped so callers see the target's own exception; the after line is
						// then not printed.
						throw ite.getCause();
					}
					System.out.println("调用后: " + method.getName());
					return result;
				}
			});
		} catch (Exception e) {
			return null;
		}
	}
}
