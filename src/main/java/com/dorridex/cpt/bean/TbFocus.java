/*
 * Serializable bean for one focus image entry: id, name, description, image URL, input time and
 * link, exposed only through plain getters and setters with no checks.
 */
package com.dorridex.cpt.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 焦点图实体类
 */
public class TbFocus implements Serializable{
	
	/**
	 * Fixed serialVersionUID so serialized copies stay compatible; changing it invalidates them.
	 */
	private static final long serialVersionUID = -1230210544600464987L;
	
	private int focusId;
	private String focusName;
	/**
	 * The property name follows the accessor spelling getFocusDescrition and setFocusDescrition,
	 * so renaming the field means changing every caller.
	 */
	private String focusDescrition;
	private String focusUrl;
	private Date focusInputtime;
	private String focusLink;
	
	public int getFocusId() {
		return focusId;
	}
	public void setFocusId(int focusId) {
		this.focusId = focusId;
	}
	public String getFocusName() {
		return focusName;
	}
	public void setFocusName(String focusName) {
		this.focusName = focusName;
	}
	public String getFocusDescrition() {
		return focusDescrition;
	}
	public void setFocusDescrition(String focusDescrition) {
		this.focusDescrition = focusDescrition;
	}
	public String getFocusUrl() {
		return focusUrl;
	}
	public void setFocusUrl(String focusUrl) {
		this.focusUrl = focusUrl;
	}
	public Date getFocusInputtime() {
		return focusInputtime;
	}
	public void setFocusInputtime(Date focusInputtime) {
		this.focusInputtime = focusInputtime;
	}
	public String getFocusLink() {
		return focusLink;
	}
	public void setFocusLink(String focusLink) {
		this.focusLink = focusLink;
	}
	
	
}
