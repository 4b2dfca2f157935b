/*
 * Mutable row of the userhabit table. ProcessUtil fills fileid, userid and type ("collect" or
 * "love") before DataHelper stores it, and leaves id null.
 */
package com.dorridex.cpt.entity;

/**
 * 用户习惯(收藏等)记录
 */
public class UserHabit {

	private String id;
	private String fileid;
	private String userid;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFileid() {
		return fileid;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
