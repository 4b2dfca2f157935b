/*
 * Robolectric tests of two object stores, objectdb2's OrmObject and the older objectdb OrmObject.
 * They cover save, fetch by identity, list, count, delete, async callbacks, table upgrades, added
 * columns and unique-column matching. Each stored class is a plain subclass whose fields become
 * columns. Its static dbName, uniqueColumns, currentVersion and updateSqls hooks change the
 * database file, the unique key and the upgrade path. closeDatabases runs after each test and
 * closes every database in OrmDbPool.
 */
package com.valbevan.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valbevan.lib.database.SqlQueryBuilder;
import com.valbevan.lib.database.SqliteUtil;
import com.valbevan.lib.toolsystem.objectdb2.OrmDaoAsyncCallback;
import com.valbevan.lib.toolsystem.objectdb2.OrmDbPool;
import com.valbevan.lib.toolsystem.objectdb2.OrmObject;
import com.valbevan.lib.toolsystem.objectdb2.OrmTabelVersion;
import com.valbevan.lib.toolsystem.objectdb2.OrmTableAutoUpdate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ObjectStoreTest {

	public static class Note extends OrmObject {
		String title;
		int count;
		boolean done;

		/**
		 * Note rows go to a database file named notes, whose existence
		 * objectsAreSavedListedUpdatedAndDeleted checks.
		 */
		public static String dbName() {
			return "notes";
		}
	}

	public static class OldNote extends com.valbevan.lib.toolsystem.objectdb.OrmObject {
		String title;
		double price;
	}

	/** 以标题区分的笔记，两种存储各一 */
	public static class TitledNote extends OrmObject {
		String title;
		int count;

		/**
		 * title is the unique column. A row whose title is missing must still be inserted as new
		 * instead of being matched to a stored row.
		 */
		public static String[] uniqueColumns() {
			return new String[] { "title" };
		}
	}

	public static class TitledOldNote extends com.valbevan.lib.toolsystem.objectdb.OrmObject {
		String title;
		int count;

		public static String[] uniqueColumns() {
			return new String[] { "title" };
		}
	}

	/** 表的第二版；第一版建表时没有 minutes 列 */
	public static class Lesson extends OrmObject {
		String title;
		int minutes;

		public static int currentVersion() {
			return 2;
		}

		/**
		 * Entry 0 is empty. Entry 1 takes a version 1 table to version 2 by adding minutes and
		 * setting it to 45 on existing rows.
		 */
		public static String[][] updateSqls() {
			return new String[][] { {}, { "alter table Lesson add column minutes INTEGER", "update Lesson set minutes = 45" } };
		}
	}

	@Test
	public void olderTableIsUpgradedWithItsSql() {
		Context context = RuntimeEnvironment.getApplication();
		// A version 1 Lesson table with one row is built by hand and recorded in OrmTabelVersion.
		// The first fetch therefore has to run the upgrade before reading the row.
		SQLiteDatabase db = OrmDbPool.getDefaultSqLiteDatabase(context);
		db.execSQL("create table Lesson (_id integer primary key autoincrement, identity integer, title text)");
		db.execSQL("insert into Lesson (identity, title) values (1, '旧课')");
		OrmTabelVersion v1 = new OrmTabelVersion();
		v1.setTableName("Lesson");
		v1.setTableVersion(1);
		v1.save(context);
		Lesson old = (Lesson) OrmObject.fetchWithIdentity(context, Lesson.class, 1);
		assertEquals("旧课", old.title);
		assertEquals(45, old.minutes);
	}

	@After
	public void closeDatabases() {
		OrmDbPool.closeAll(RuntimeEnvironment.getApplication());
	}

	/**
	 * identity is the caller's key and is separate from the row id. For example, identity 12 is
	 * stored as row id 2 below.
	 */
	private static Note note(String title, long identity) {
		Note n = new Note();
		n.title = title;
		n.setIdentity(identity);
		return n;
	}

	@Test
	public void objectsAreSavedListedUpdatedAndDeleted() {
		Context context = RuntimeEnvironment.getApplication();
		Note a = note("第一条", 11);
		Note b = note("第二条", 12);
		// save returns the row id: 1 and 2 for the first two objects, then 2 again for b after it
		// changes. A second save with the same identity therefore updates the stored row.
		assertEquals(1, a.save(context));
		assertEquals(2, b.save(context));
		b.title = "改过";
		b.done = true;
		assertEquals(2, b.save(context));
		assertEquals(12, b.getIdentity());
		Note fetched = (Note) OrmObject.fetchWithIdentity(context, Note.class, 12);
		assertEquals("改过", fetched.title);
		assertTrue(fetched.done);
		assertEquals(2, fetched.getId());
		assertEquals(2, OrmObject.count(context, Note.class));
		// Deleting object a removes the identity 11 row, which leaves one row and no fetch result
		// for 11.
		assertTrue(OrmObject.delete(context, Note.class, Arrays.<OrmObject>asList(a)));
		assertEquals(1, OrmObject.list(context, Note.class).size());
		assertNull(OrmObject.fetchWithIdentity(context, Note.class, 11));
		assertTrue(context.getDatabasePath("notes").exists());
	}

	@Test
	public void asyncCallsReportTheirResult() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		final List<Object> results = new ArrayList<Object>();
		// Each callback adds two entries: success, and the data size or null.
		OrmDaoAsyncCallback callback = new OrmDaoAsyncCallback() {
			public void onOrmDaoCallback(boolean success, List<OrmObject> data) {
				results.add(success);
				results.add(data == null ? null : data.size());
			}
		};
		List<OrmObject> list = Arrays.<OrmObject>asList(note("甲", 1), note("乙", 2), note("丙", 3));
		assertTrue(OrmObject.save(context, Note.class, list, callback));
		// Waiting for 2, 4 and then 6 entries keeps the three async calls in order. Save and list
		// report 3 objects, while delete reports no data.
		assertTrue(Main.runUntil(() -> results.size() == 2));
		assertTrue(OrmObject.listAsync(context, Note.class, callback));
		assertTrue(Main.runUntil(() -> results.size() == 4));
		assertTrue(OrmObject.delete(context, Note.class, list.subList(0, 1), callback));
		assertTrue(Main.runUntil(() -> results.size() == 6));
		assertEquals(Arrays.<Object>asList(true, 3, true, 3, true, null), results);
		assertEquals(2, OrmObject.count(context, Note.class));
	}

	@Test
	public void aFailedCallReleasesTheClassLock() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// 没有 from() 的查询失败
		assertTrue(OrmObject.list(context, Note.class, new SqlQueryBuilder()).isEmpty());
		// count runs on another thread and must return 0 within 10 seconds. That happens only if
		// the failed query did not keep the per-class lock.
		FutureTask<Long> other = new FutureTask<Long>(() -> OrmObject.count(context, Note.class));
		new Thread(other).start();
		assertEquals(Long.valueOf(0), other.get(10, TimeUnit.SECONDS));
	}

	@Test
	public void tableGetsEveryNewColumn() {
		// An in-memory table that has only _id and identity must gain the title, count and done
		// columns.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL("create table Note (_id integer primary key, identity integer)");
		assertTrue(OrmTableAutoUpdate.updateTableByColumnChange(db, Note.class));
		assertTrue(SqliteUtil.getTableColumnInfo(db, "Note").containsAll(Arrays.asList("title", "count", "done")));
	}

	@Test
	public void objectsWithoutAUniqueValueAreNotTakenForAStoredRow() {
		Context context = RuntimeEnvironment.getApplication();
		TitledNote a = new TitledNote();
		a.title = "甲";
		TitledNote b = new TitledNote();
		b.count = 2;
		// a has a title while b's is null, so both saves must add rows, giving two in each store.
		a.save(context);
		b.save(context);
		assertEquals(2, OrmObject.count(context, TitledNote.class));
		TitledOldNote c = new TitledOldNote();
		c.title = "乙";
		TitledOldNote d = new TitledOldNote();
		d.count = 2;
		c.save(context);
		d.save(context);
		assertEquals(2, com.valbevan.lib.toolsystem.objectdb.OrmObject.count(context, TitledOldNote.class));
	}

	@Test
	public void firstVersionStoreWorksToo() {
		Context context = RuntimeEnvironment.getApplication();
		OldNote n = new OldNote();
		n.title = "旧版";
		n.price = 1.5;
		n.setIdentity(7);
		// In the older store, saving again with identity 7 returns the same id and stores the new
		// price, leaving one row.
		long id = n.save(context);
		n.price = 2.5;
		assertEquals(id, n.save(context));
		OldNote back = (OldNote) com.valbevan.lib.toolsystem.objectdb.OrmObject.fetchWithIdentity(context, OldNote.class, 7);
		assertEquals(2.5, back.price, 0);
		assertEquals(1, com.valbevan.lib.toolsystem.objectdb.OrmObject.count(context, OldNote.class));
	}
}
