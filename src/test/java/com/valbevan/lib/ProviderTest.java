/*
 * Runs the contact and SMS helpers against fake content providers registered under the
 * "com.android.contacts" and "sms" authorities. Each is a TableProvider backed by its own
 * in-memory SQLite tables, whose columns mirror those the helpers query. setUp seeds three
 * contacts, two groups and one group membership, and the SMS test inserts its own messages through
 * MessageUtil. The tests then check listing, name filtering, pinyin sorting, grouping and
 * conversation summaries.
 */
package com.valbevan.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.valbevan.lib.provider.contact.ContactUser;
import com.valbevan.lib.provider.contact.ContactUserComparator;
import com.valbevan.lib.provider.contact.ContactUtil;
import com.valbevan.lib.provider.contact.UserGroup;
import com.valbevan.lib.provider.msg.MessageConversation;
import com.valbevan.lib.provider.msg.MessageUtil;
import com.valbevan.lib.provider.msg.SmsMsg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {

	/** 设备上的联系人和短信：内容提供者后面的 SQLite 表 */
	public static class TableProvider extends ContentProvider {
		/**
		 * Each registered provider is a separate instance, and onCreate gives each its own
		 * in-memory database, so contact and sms data never share tables.
		 */
		SQLiteDatabase db;

		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("create table phones (_id integer primary key, display_name text, data1 text, sort_key text, raw_contact_id text, photo_id integer)");
			db.execSQL("create table groups (_id integer primary key, title text, deleted integer)");
			db.execSQL("create table data (_id integer primary key, raw_contact_id text, data1 text, mimetype text)");
			db.execSQL("create table sms (_id integer primary key, thread_id integer, address text, person integer, date integer, protocol text, read integer, status integer, type integer, subject text, body text)");
			return true;
		}

		/**
		 * Picks the table by path prefix, so /data/phones must be tested before the shorter /data;
		 * any other path, such as the sms URIs, falls through to sms. Example: /data/phones/5
		 * gives phones.
		 */
		private String table(Uri uri) {
			String path = uri.getPath();
			if (path.startsWith("/data/phones")) return "phones";
			if (path.startsWith("/groups")) return "groups";
			if (path.startsWith("/data")) return "data";
			return "sms";
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Conversation URIs on the sms authority are answered by grouping sms rows by
			// thread_id, with the row count and the largest body as snippet; the caller's
			// projection, selection and sort are not used here.
			if ("sms".equals(uri.getAuthority()) && uri.getPath().startsWith("/conversations")) {
				return db.rawQuery("select thread_id, count(*) as message_count, max(body) as snippet from sms group by thread_id order by thread_id", null);
			}
			return db.query(table(uri), projection, selection, args, null, null, sortOrder);
		}

		public Uri insert(Uri uri, ContentValues values) {
			// Returns the URI with the new row id appended, such as .../5; db.insert gives -1 on
			// failure, which would be appended as it is.
			return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
		}

		public int delete(Uri uri, String selection, String[] args) {
			return db.delete(table(uri), selection, args);
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return db.update(table(uri), values, selection, args);
		}

		public String getType(Uri uri) {
			return null;
		}
	}

	private final Context context = RuntimeEnvironment.getApplication();
	private ContentResolver cr;

	@Before
	public void setUp() {
		// The contacts instance is kept so its tables can be seeded directly; the sms instance is
		// reached only through the resolver.
		TableProvider contacts = Robolectric.setupContentProvider(TableProvider.class, "com.android.contacts");
		Robolectric.setupContentProvider(TableProvider.class, "sms");
		cr = context.getContentResolver();
		String[][] people = { { "张三", "13800000001", "ZHANG SAN", "1" }, { "李四", "13800000002", "LI SI", "2" },
				{ "王五", "13800000003", "WANG WU", "3" } };
		for (String[] p : people) {
			contacts.db.execSQL("insert into phones (display_name, data1, sort_key, raw_contact_id, photo_id) values (?, ?, ?, ?, 0)", p);
		}
		contacts.db.execSQL("insert into groups (_id, title, deleted) values (7, '同学', 0)");
		contacts.db.execSQL("insert into groups (_id, title, deleted) values (8, 'Starred in Android', 0)");
		// Puts raw contact 2 (李四) into group 7 (同学); the Starred in Android group gets no members.
		contacts.db.execSQL("insert into data (raw_contact_id, data1, mimetype) values ('2', '7', 'vnd.android.cursor.item/group_membership')");
	}

	@Test
	public void contactsAreReadGroupedAndSortedByPinyin() {
		List<ContactUser> users = ContactUtil.getAllContactUser(context, null);
		assertEquals(3, users.size());
		// A name filter of "李" matches only 李四.
		assertEquals(1, ContactUtil.getAllContactUser(context, "李").size());
		// Sort keys LI SI, WANG WU and ZHANG SAN put 李四 first and 张三 last.
		Collections.sort(users, new ContactUserComparator());
		assertEquals("李四", users.get(0).getName());
		assertEquals("张三", users.get(2).getName());

		List<UserGroup> groups = ContactUtil.getAllGroupWithAllUsers(context);
		assertEquals("所有", groups.get(0).getName());
		assertEquals(3, groups.get(0).getChildUsers().size());
		// Two entries only: the added 所有 group holding all three contacts, then 同学; the seeded
		// Starred in Android group does not appear.
		assertEquals(2, groups.size());
		assertEquals("李四", groups.get(1).getChildUsers().get(0).getName());

		Cursor cursor = cr.query(Uri.parse("content://com.android.contacts/data/phones"), null, null, null, "_id");
		// cursorToUserList reads a raw provider cursor; ordered by _id, the first row is 张三, who
		// was inserted first.
		ContactUser first = ContactUtil.cursorToUserList(cursor).get(0);
		assertEquals("张三", first.getName());
		assertEquals("13800000001", first.getNumber());
	}

	@Test
	public void messagesAreStoredListedAndGroupedInConversations() {
		for (int i = 0; i < 3; i++) {
			SmsMsg msg = new SmsMsg();
			// Messages 0 and 1 go to thread 1 from 10086 and message 2 to thread 2 from 10010;
			// only message 0 is marked read.
			msg.setThread_id(i == 2 ? 2 : 1);
			msg.setAddress(i == 2 ? "10010" : "10086");
			msg.setBody("第" + i + "条");
			msg.setDate(1000 + i);
			msg.setRead(i == 0);
			MessageUtil.insertMsg(cr, msg);
		}
		List<SmsMsg> all = MessageUtil.getAllSmsMsgs(cr);
		assertEquals(3, all.size());
		assertTrue(all.get(0).isRead());
		assertFalse(all.get(1).isRead());
		assertEquals("10010", all.get(2).getAddress());
		assertEquals(2, MessageUtil.getAllSmsMsgsByThreadid(cr, 1).size());

		List<MessageConversation> conversations = MessageUtil.getAllConversations(cr);
		assertEquals(2, conversations.size());
		// Thread 1 holds two messages; thread 2's snippet is its only body, 第2条.
		assertEquals(2, conversations.get(0).getMsgCount());
		assertEquals("第2条", conversations.get(1).getSnippet());
		// Deleting thread 2 removes its single message, leaving two.
		assertTrue(MessageUtil.deleteMessageOfThread(cr, 2, 0));
		assertEquals(2, MessageUtil.getAllSmsMsgs(cr).size());
	}
}
