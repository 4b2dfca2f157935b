/*
 * Holds a named, checkable contact group with an optional list of ContactUser members. childUsers
 * is transient, so it is null after deserialization. The size, lookup, bulk-check and add methods
 * all treat a null list as empty, and only add creates the list.
 */
package com.valbevan.lib.provider.contact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserGroup implements Serializable {

	private static final long serialVersionUID = 2600305996115961854L;

	private String name;
	/**
	 * setChildUsers stores the caller's list itself, and getAllGroupWithAllUsers adds members
	 * through getChildUsers, so changes show up in both places.
	 */
	private transient List<ContactUser> childUsers;
	private String id;
	/**
	 * 是否被选中
	 */
	private boolean isChecked;

	public UserGroup() {
	};

	public UserGroup(String name, boolean isCheck) {
		this.name = name;
		this.isChecked = isCheck;
	};

	/**
	 * 获取子成员个数
	 * 
	 * @return 成员个数
	 */
	public int getChildSize() {
		return childUsers == null ? 0 : childUsers.size();
	}

	/**
	 * 根据位置获取成员
	 * 
	 * @param position
	 *            位置
	 * @return 如果position无效或获取失败返回null
	 */
	public ContactUser getChild(int position) {
		// An out-of-range position returns null instead of throwing.
		if (childUsers == null || position < 0
				|| position >= childUsers.size()) {
			return null;
		}

		return childUsers.get(position);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * 设置所有子成员是否被选中
	 * 
	 * @param isChecked
	 *            表示是否已选择
	 */
	public void setAllChildChecked(boolean isChecked) {
		if (childUsers == null) {
			return;
		}

		// Null members are skipped.
		for (ContactUser user : childUsers) {
			if (user == null) {
				continue;
			}

			user.setChecked(isChecked);
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void addChildUser(ContactUser contactUser) {
		if (childUsers == null) {
			childUsers = new ArrayList<ContactUser>();
		}
		childUsers.add(contactUser);

	}

	public List<ContactUser> getChildUsers() {
		return childUsers;
	}

	public void setChildUsers(List<ContactUser> childUsers) {
		this.childUsers = childUsers;
	}

}
