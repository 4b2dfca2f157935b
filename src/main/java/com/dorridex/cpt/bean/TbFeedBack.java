/*
 * Serializable feedback record that FeedBackUtil turns into one JSON string through Jackson, which
 * reads these getters.
 */
package com.dorridex.cpt.bean;

import java.io.Serializable;

/**
 * 用户反馈实体类
 */
public class TbFeedBack implements Serializable {

	/**
	 * A fixed serial version keeps serialized copies readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private long userId;
	private String feedbackTitle;
	private String feedbackContent;
	/**
	 * A free-form location string; FeedBackUtil.getBaseStationLoc yields text such as
	 * "operator,lac,cid" or "error" for it.
	 */
	private String feedbackLoc;
	private int taskType;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getFeedbackTitle() {
		return feedbackTitle;
	}

	public void setFeedbackTitle(String feedbackTitle) {
		this.feedbackTitle = feedbackTitle;
	}

	public String getFeedbackContent() {
		return feedbackContent;
	}

	public void setFeedbackContent(String feedbackContent) {
		this.feedbackContent = feedbackContent;
	}

	public String getFeedbackLoc() {
		return feedbackLoc;
	}

	public void setFeedbackLoc(String feedbackLoc) {
		this.feedbackLoc = feedbackLoc;
	}

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}
}
