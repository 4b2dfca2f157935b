/*
 * Reads the device contacts provider. Phone rows become ContactUser objects, group rows become
 * UserGroup objects, and group-membership data rows give a map from raw contact id to group ids.
 * getAllGroupWithAllUsers joins these three queries: it puts each phone entry into every group its
 * raw contact belongs to and prepends a group holding every entry. Each query method closes its
 * own cursor, except cursorToUserList, which reads a cursor owned by the caller.
 */
package com.valbevan.lib.provider.contact;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

public class ContactUtil {

	/**
	 * 获取所有的组和组里面的联系人信息
	 * 
	 * @param context
	 * @return 组集合
	 */
	public static final ArrayList<UserGroup> getAllGroupWithAllUsers(
			Context context) {
		// The "所有" group holds the full phone-entry list. It is inserted at index 0 after the real
		// groups are filled, so it comes first even when no groups exist.
		UserGroup all = null;
		ArrayList<ContactUser> result = getAllContactUser(context, null);
		if (result == null) {
			result = new ArrayList<ContactUser>();
		}
		all = new UserGroup();
		all.setName("所有");
		all.setChildUsers(result);
		all.setChecked(false);
		ArrayList<UserGroup> results = getAllGroup(context);
		HashMap<String, UserGroup> groupMap = null;
		if (results != null) {
			groupMap = new HashMap<String, UserGroup>(results.size());
			UserGroup group;
			for (Iterator<UserGroup> iterator = results.iterator(); iterator
					.hasNext();) {
				group = iterator.next();
				// Groups are keyed by id string, which matches the GROUP_ROW_ID values in the
				// membership map.
				if (group != null && group.getId() != null) {
					groupMap.put(group.getId(), group);
				}
			}

			HashMap<String, HashSet<String>> ret = getAllUserInAllGroup(context);
			if (ret != null && ret.size() > 0) {
				Iterator<ContactUser> iterator = result.iterator();
				ContactUser contact;
				while (iterator.hasNext()) {
					contact = iterator.next();
					// Membership is keyed on the raw contact id, which getAllContactUser stores as
					// rowid. A raw contact with two numbers yields two entries, and both are added
					// to each of its groups. A group with no members keeps a null child list.
					if (contact != null && contact.getRowid() != null
							&& ret.containsKey(contact.getRowid())) {
						HashSet<String> groupSet = ret.get(contact.getRowid());
						Iterator<String> groupIds = groupSet.iterator();
						String groupId;
						while (groupIds.hasNext()) {
							groupId = groupIds.next();
							group = groupMap.get(groupId);
							if (group != null) {
								if (group.getChildUsers() == null) {
									group.setChildUsers(new ArrayList<ContactUser>(
											ret.size()));
								}
								group.getChildUsers().add(contact);
							}
						}

					}
				}
			}

		} else {
			results = new ArrayList<UserGroup>();
		}
		results.add(0, all);
		return results;
	}

	/**
	 * 查询所有联系人 未分组
	 * 
	 * @param context
	 *            上下文
	 * @param filter
	 *            过滤字符串
	 * @return 联系人
	 */
	public static final ArrayList<ContactUser> getAllContactUser(
			Context context, String filter) {
		String selection = filter;
		String[] selectionArgs = null;
		// When the filter has text, it matches as a substring of either the display name or the
		// number; for example "13" becomes the pattern "%13%", bound to both placeholders.
		// Otherwise the filter itself is passed as the selection.
		if (filter != null && filter.length() > 0) {
			selection = "display_name like ? or data1 like ?";
			String pattern = "%" + filter + "%";
			selectionArgs = new String[] { pattern, pattern };
		}

		// This column order fixes the indexes 1 to 5 read below.
		String[] columns = { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER,
				Phone.SORT_KEY_PRIMARY, Phone.RAW_CONTACT_ID,
				Phone.PHOTO_ID };
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
				columns, selection, selectionArgs, "sort_key COLLATE LOCALIZED asc");

		// Returns null when the query yields no rows, but an empty list when rows exist and all of
		// them are skipped for lacking a name or number.
		if (cursor != null && cursor.moveToFirst()) {
			int size = cursor.getCount();
			ArrayList<ContactUser> results = new ArrayList<ContactUser>(size);
			for (int i = 0; i < size; i++) {
				cursor.moveToPosition(i);
				String name = cursor.getString(1);
				String number = cursor.getString(2);
				String sortKey = cursor.getString(3);
				String rowid = cursor.getString(4);
				Long Photoid = cursor.getLong(5);
				if (TextUtils.isEmpty(name) || TextUtils.isEmpty(number)) {
					continue;
				}
				ContactUser getUser = new ContactUser();
				getUser.setRowid(rowid);
				getUser.setName(name);
				getUser.setNumber(number);
				getUser.setSortKey(sortKey);
				getUser.setPhotoId(Photoid);
				results.add(getUser);
			}
			cursor.close();
			return results;
		} else {
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}
	}

	/**
	 * 获取所有分组
	 * 
	 * @param context
	 * @return
	 */
	public static final ArrayList<UserGroup> getAllGroup(Context context) {
		// Rows are read by position below, so column 0 is the id and column 1 the title.
		String[] COLUMNS = new String[] { Groups._ID, Groups.TITLE,
				Groups.DELETED };
		Cursor cursor = context.getContentResolver().query(Groups.CONTENT_URI,
				COLUMNS, null, null, null);

		if (cursor != null && cursor.moveToFirst()) {
			int size = cursor.getCount();
			// The one extra slot leaves room for the "所有" group that getAllGroupWithAllUsers
			// inserts at the front.
			ArrayList<UserGroup> results = new ArrayList<UserGroup>(size + 1);
			for (int i = 0; i < size; i++) {
				cursor.moveToPosition(i);

				int isDelete = cursor.getColumnIndex(Groups.DELETED);
				// Drops deleted groups, several built-in system titles and any title containing
				// "Favorite". The null check comes before indexOf, so a null title is skipped
				// instead of throwing.
				if ("1".equals(cursor.getString(isDelete))
						|| "Starred in Android".equals(cursor.getString(1))
						|| "System Group: My Contacts".equals(cursor
								.getString(1))
						|| "Frequent Contacts".equals(cursor.getString(1))
						|| cursor.getString(1) == null
						|| (cursor.getString(1).indexOf("Favorite") != -1)) {
					continue;
				}

				String str = cursor.getString(1);
				str = fmName(str);
				if (str == null) {
					continue;
				}
				UserGroup group = new UserGroup();
				group.setName(str);
				group.setId(cursor.getString(0));
				results.add(group);
			}
			cursor.close();
			return results;
		} else {
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}
	}

	/**
	 * Builds a map from raw contact id to a set of group row ids, using group-membership data
	 * rows; the set drops duplicate rows. Never returns null: a null cursor gives an empty map.
	 */
	public static final HashMap<String, HashSet<String>> getAllUserInAllGroup(
			Context context) {
		HashSet<String> idSet;
		HashMap<String, HashSet<String>> lineGroupMap = new HashMap<String, HashSet<String>>();
		String[] projection = new String[] { GroupMembership.RAW_CONTACT_ID,
				GroupMembership.GROUP_ROW_ID };
		String selection = GroupMembership.MIMETYPE + "='"
				+ GroupMembership.CONTENT_ITEM_TYPE + "'";

		Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI,
				projection, selection, null, null);

		if (cursor != null) {
			int size = cursor.getCount();
			for (int i = 0; i < size; i++) {
				cursor.moveToPosition(i);
				String line = cursor.getString(0);
				String group = cursor.getString(1);

				if (lineGroupMap.containsKey(line)) {
					HashSet<String> groupSet = lineGroupMap.get(line);
					groupSet.add(group);
					lineGroupMap.put(line, groupSet);
				} else {
					idSet = new HashSet<String>();
					idSet.add(group);

					lineGroupMap.put(line, idSet);
				}
			}
			cursor.close();
		}
		return lineGroupMap;
	}

	/**
	 * Returns null unless photoId is positive. The photo is then opened through the contact URI
	 * built from rowid, so rowid must be the contact id, not the photo id. Unlike the other
	 * helpers, this is an instance method.
	 */
	public Bitmap getUserHeadBitmapByPhotoId(Context context, long photoId,
			long rowid) { // rowid 联系人id
		Bitmap photo = null;
		if (photoId > 0) {
			Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, rowid);
			InputStream input = Contacts.openContactPhotoInputStream(
					context.getContentResolver(), uri);
			photo = BitmapFactory.decodeStream(input);
		}
		return photo;
	}

	/**
	 * 查找联系人的rowid
	 */

	public static final long findRowidByAddress(ContentResolver cr,
			String address) {
		// Returns the Phone._ID of the first row whose number equals address exactly, or -1 when
		// there is no match or no cursor.
		long id = -1;
		Cursor cursor = cr.query(Phone.CONTENT_URI, null, Phone.NUMBER + " = ?",
				new String[] { address }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(Phone._ID);
				if (index >= 0) {
					id = cursor.getLong(index);
				}
			}

		}
		if (cursor != null) {
			cursor.close();
		}
		return id;
	}

	/**
	 * The caller owns the cursor and must close it; this method only reads rows. Each field is
	 * filled only if its column is in the cursor and is otherwise left null, and an empty cursor
	 * gives an empty list. Groups._ID is the generic _id column, so any cursor with _id supplies
	 * the group id.
	 */
	public static ArrayList<ContactUser> cursorToUserList(Cursor cursor) {

		cursor.moveToFirst();
		int size = cursor.getCount();
		ArrayList<ContactUser> mList = new ArrayList<ContactUser>();
		for (int i = 0; i < size; i++) {
			cursor.moveToPosition(i);

			ContactUser user = new ContactUser();
			String gName = null, gId = null, rowid = null, name = null, phone = null;

			if (cursor.getColumnIndex(Phone.RAW_CONTACT_ID) != -1) {
				rowid = cursor.getString(cursor
						.getColumnIndex(Phone.RAW_CONTACT_ID));
			}
			if (cursor.getColumnIndex(Groups._ID) != -1) {
				gId = cursor.getString(cursor.getColumnIndex(Groups._ID));
			}
			if (cursor.getColumnIndex(Groups.TITLE) != -1) {
				gName = cursor.getString(cursor.getColumnIndex(Groups.TITLE));
			}
			if (cursor.getColumnIndex(Phone.DISPLAY_NAME) != -1) {
				name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
			}
			if (cursor.getColumnIndex(Phone.DATA1) != -1) {
				phone = cursor.getString(cursor.getColumnIndex(Phone.DATA1));
			}
			user.setRowid(rowid);
			user.setName(name);
			user.setNumber(phone);
			user.setGroupName(gName);
			user.setGroupId(gId);
			mList.add(user);

		}

		return mList;
	}

	/**
	 * Maps three system group titles, compared case-insensitively, to Chinese labels; e.g. "System
	 * Group: Friends" becomes "好友", and other titles return unchanged. str must be non-null, which
	 * getAllGroup ensures by filtering out null titles first.
	 */
	public static String fmName(String str) {

		if ("system group: Family".toLowerCase(Locale.US).equals(
				str.toLowerCase(Locale.US))) {
			str = "家人";
		} else if ("system group: coworkers".toLowerCase(Locale.US).equals(
				str.toLowerCase(Locale.US))) {
			str = "同事";
		} else if ("system group: friends".toLowerCase(Locale.US).equals(
				str.toLowerCase(Locale.US))) {
			str = "好友";
		}
		return str;
	}
}
