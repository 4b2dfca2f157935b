/*
 * Keeps one ReentrantLock per class name, created on first use while holding the map's monitor.
 * The lock itself is taken outside the monitor, so waiting on one class does not block lookups for
 * other classes.
 */
package com.valbevan.lib.toolsystem.objectdb2;

import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class OrmDaoLockPool {

	private static final HashMap<String,Lock> lockPool = new HashMap<String,Lock>(1000);
	
	public static final void lockClass(Class<?> clazz){
		Lock lock;
		synchronized(lockPool){
		lock = lockPool.get(clazz.getName());
		if(lock==null){
			lock = new ReentrantLock();
			lockPool.put(clazz.getName(), lock);
		}
		}
		lock.lock();
	}
	
	public static final void unlockClass(Class<?> clazz){
		Lock lock;
		synchronized(lockPool){
		lock = lockPool.get(clazz.getName());
		if(lock==null){
			lock = new ReentrantLock();
			lockPool.put(clazz.getName(), lock);
		}
		}
		// Must run on the thread that holds the lock, or ReentrantLock throws
		// IllegalMonitorStateException.
		lock.unlock();
	}
	
}
