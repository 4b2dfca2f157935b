/*
 * Process-wide singleton that collects activities so exit can finish them all at once.
 */
package com.dorridex.cpt.logic;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的界面，退出时全部关闭
 */
public class ExitApplication {

	private static ExitApplication instance;
	/**
	 * Entries are removed only by exit, which clears the whole list after finishing each activity.
	 */
	private final List<Activity> activityList = new LinkedList<Activity>();

	private ExitApplication() {
	}

	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
