/*
 * Plain serializable user record: every field has a getter and setter, and no method checks or
 * transforms the values.
 */
package com.dorridex.cpt.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户实体类
 */
public class TbUser implements Serializable {

	/**
	 * A fixed serial version keeps serialized users readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private long userId;
	private String userName;
	/**
	 * No hashing happens here, so the stored text is whatever the caller set, plain or a digest
	 * such as MD5.MD5Encode returns.
	 */
	private String userPassword;
	private String userEmail;
	private String userSex;
	/**
	 * Province and city are numeric ids that default to 0 when unset, unlike the name-only
	 * ProvinceEntity and CityEntity.
	 */
	private int userProvinceId;
	private int userCityId;
	private String userSummary;
	private String userQQ;
	/**
	 * The getter returns the same Date instance that was set, so a caller changing it alters this
	 * record too.
	 */
	private Date userBirthday;
	/**
	 * Boxed Integer, so the value is null until set while the int fields default to 0; unboxing a
	 * null here throws NullPointerException.
	 */
	private Integer userPoint;
	private int taskType;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public int getUserProvinceId() {
		return userProvinceId;
	}

	public void setUserProvinceId(int userProvinceId) {
		this.userProvinceId = userProvinceId;
	}

	public int getUserCityId() {
		return userCityId;
	}

	public void setUserCityId(int userCityId) {
		this.userCityId = userCityId;
	}

	public String getUserSummary() {
		return userSummary;
	}

	public void setUserSummary(String userSummary) {
		this.userSummary = userSummary;
	}

	public String getUserQQ() {
		return userQQ;
	}

	public void setUserQQ(String userQQ) {
		this.userQQ = userQQ;
	}

	public Date getUserBirthday() {
		return userBirthday;
	}

	public void setUserBirthday(Date userBirthday) {
		this.userBirthday = userBirthday;
	}

	public Integer getUserPoint() {
		return userPoint;
	}

	public void setUserPoint(Integer userPoint) {
		this.userPoint = userPoint;
	}

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}
}
