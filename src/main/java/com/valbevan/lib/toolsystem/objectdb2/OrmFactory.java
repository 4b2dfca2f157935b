/*
 * Creates ORM objects by reflection, a DAO proxy per class and empty OrmObject instances, and
 * returns null instead of throwing when creation fails.
 */
package com.valbevan.lib.toolsystem.objectdb2;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.valbevan.lib.reflect.ClassHelper;

/**
 * ORM类型的工厂类
 */
public class OrmFactory {

	/**
	 * 根据不同的类获取不同的连接对象，通过OrmDaoProxy来实现
	 * 
	 * @param context
	 *            上下文
	 * @param clazz
	 *            class
	 * @return 具体的操纵对象
	 */
	public static final OrmDao newOrmDaoInstance(Context context, Class<?> clazz) {
		OrmDaoProxy proxy = null;
		try {
			proxy = new OrmDaoProxy(context, clazz);
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return proxy;
	}

	/**
	 * 通过无参构造创建类的对象
	 * 
	 * @param clazz
	 *            class
	 * @return 创建的OrmObject，类型不符时返回null
	 */
	public static final OrmObject newOrmObjectInstance(Class<?> clazz) {
		// A null from ClassHelper, or an instance that is not an OrmObject, gives null.
		Object orm = ClassHelper.newEmptyParamsInstance(clazz);
		if (orm instanceof OrmObject)
			orm = (OrmObject) orm;
		else
			orm = null;
		return (OrmObject) orm;
	}

}
