/*
 * Receives the outcome of an asynchronous OrmDao call: a success flag and a list of objects.
 */
package com.valbevan.lib.toolsystem.objectdb2;

import java.util.List;

public interface OrmDaoAsyncCallback {
	public void onOrmDaoCallback(boolean success,List<OrmObject> data);
}
