/*
 * Serializable pair of task id and raw parameter map. The map is stored by reference, and
 * serializing succeeds only if its keys and values are serializable too.
 */
package com.dorridex.cpt.logic;

import java.io.Serializable;
import java.util.Map;

/**
 * 交给MainService执行的任务：任务编号(TaskType)和参数表
 */
public class Task implements Serializable {

	private static final long serialVersionUID = 1L;

	private int taskID;
	private Map taskParam;

	public Task(int taskID, Map taskParam) {
		this.taskID = taskID;
		this.taskParam = taskParam;
	}

	public int getTaskID() {
		return taskID;
	}

	public Map getTaskParam() {
		return taskParam;
	}
}
