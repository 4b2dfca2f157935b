/*
 * Serializable holder for one contact with plain getters and setters and no validation, so every
 * field stays null, or false for checked, until it is set.
 */
package com.valbevan.lib.provider.contact;

import java.io.Serializable;

/**
 * 联系人：记录号、姓名、号码、排序键、头像、所在分组和是否选中
 */
public class ContactUser implements Serializable {

	/**
	 * A fixed value keeps serialized copies readable as long as the fields keep their names and
	 * types.
	 */
	private static final long serialVersionUID = 1L;

	private String rowid;
	private String name;
	private String number;
	private String sortKey;
	/**
	 * Boxed Long so it can be null, unlike a primitive.
	 */
	private Long photoId;
	private String groupId;
	private String groupName;
	/**
	 * The only primitive field; it defaults to false.
	 */
	private boolean checked;

	public String getRowid() {
		return rowid;
	}

	public void setRowid(String rowid) {
		this.rowid = rowid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public Long getPhotoId() {
		return photoId;
	}

	public void setPhotoId(Long photoId) {
		this.photoId = photoId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
