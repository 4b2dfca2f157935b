/*
 * Mutable row of the papertitle table. Every column, including _id, is held as a String with a
 * matching getter and setter.
 */
package com.dorridex.cpt.entity;

/**
 * 本地试卷标题信息
 */
public class PaperTitleEntity {

	private String _id;
	private String fileid;
	private String title;
	/**
	 * Kept as text, while ProfileEntity holds the same header value parsed to an int.
	 */
	private String excamType;
	/**
	 * Named descrition to match the papertitle column of the same name.
	 */
	private String descrition;
	private String creator;
	private String url;
	/**
	 * XmlParser.getProfiles joins this name to its directory to find the paper file.
	 */
	private String filename;
	private String userid;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getFileid() {
		return fileid;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getExcamType() {
		return excamType;
	}

	public void setExcamType(String excamType) {
		this.excamType = excamType;
	}

	public String getDescrition() {
		return descrition;
	}

	public void setDescrition(String descrition) {
		this.descrition = descrition;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
