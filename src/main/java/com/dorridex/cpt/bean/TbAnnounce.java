/*
 * Serializable bean holding one announcement's id, icon, title, description, creation time and
 * link, with a plain getter and setter per field and no validation or logic of its own.
 */
package com.dorridex.cpt.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 精彩活动实体类
 */
public class TbAnnounce implements Serializable{
	/**
	 * Fixed serialVersionUID keeps serialized instances readable after compatible class changes;
	 * changing it makes older serialized copies fail to deserialize.
	 */
	private static final long serialVersionUID = -1230210544600464784L;
	
	private int announceId;
	private String announceIcon;
	private String announceTitle;
	private String announceDescription;
	/**
	 * Kept as a Date, unlike the exam bean's creation time, which is a String.
	 */
	private Date announceCreattime;
	private String announceLink;
	
	public int getAnnounceId() {
		return announceId;
	}
	public void setAnnounceId(int announceId) {
		this.announceId = announceId;
	}
	public String getAnnounceIcon() {
		return announceIcon;
	}
	public void setAnnounceIcon(String announceIcon) {
		this.announceIcon = announceIcon;
	}
	public String getAnnounceTitle() {
		return announceTitle;
	}
	public void setAnnounceTitle(String announceTitle) {
		this.announceTitle = announceTitle;
	}
	public String getAnnounceDescription() {
		return announceDescription;
	}
	public void setAnnounceDescription(String announceDescription) {
		this.announceDescription = announceDescription;
	}
	public Date getAnnounceCreattime() {
		return announceCreattime;
	}
	public void setAnnounceCreattime(Date announceCreattime) {
		this.announceCreattime = announceCreattime;
	}
	public String getAnnounceLink() {
		return announceLink;
	}
	public void setAnnounceLink(String announceLink) {
		this.announceLink = announceLink;
	}
	
	
}
