/*
 * Creates an OrmObject reflectively by finding a parameterless declared constructor of the given
 * class, making it accessible so non-public constructors also work, and invoking it.
 */
package com.valbevan.lib.toolsystem.objectdb;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class OrmFactory {

	public static final OrmObject newOrmObjectInstance(Class<?> ormClass) {

		Object obj = null;
		try {
			Constructor<?> con = null;
			Constructor<?>[] cons = ormClass.getDeclaredConstructors();
			// A single declared constructor is used only if it has no parameters; otherwise the
			// first parameterless one in the array is used.
			if (cons.length == 1) {
				con = cons[0];
				Class<?>[] paramsType = con.getParameterTypes();
				if (paramsType.length == 0) {
					con.setAccessible(true);
					obj = con.newInstance();
				}
			} else {
				for (Constructor<?> c : cons) {
					c.setAccessible(true);
					Class<?>[] paramsType = c.getParameterTypes();
					if (paramsType.length == 0) {
						c.setAccessible(true);
						obj = c.newInstance();
						break;
					}
				}
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		// Null is returned when no parameterless constructor exists, construction threw (its trace
		// is printed), or the instance is not an OrmObject.
		if (obj instanceof OrmObject)
			return (OrmObject) obj;

		return null;

	}
}
