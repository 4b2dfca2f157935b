/*
 * Checks that SqlQueryBuilder and its select and where builders produce the exact SQL text
 * expected, and that the generated SQL runs on SQLite. It also exercises SqliteUtil's table, row,
 * column and query helpers, plus CursorUtil's provider query, against a fresh in-memory score
 * table of four rows.
 */
package com.valbevan.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.valbevan.lib.database.CursorUtil;
import com.valbevan.lib.database.SqlFunction;
import com.valbevan.lib.database.SqlFunctionCollection;
import com.valbevan.lib.database.SqlQueryBuilder;
import com.valbevan.lib.database.SqlSelectBuilder;
import com.valbevan.lib.database.SqlWhereBuilder;
import com.valbevan.lib.database.SqliteUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SqlBuildTest {

	private SQLiteDatabase db;

	@Before
	public void setUp() {
		// A new in-memory database for each test, so the inserts below never pile up.
		db = SQLiteDatabase.create(null);
		SqliteUtil.execSQL(db, "create table score (name text, subject text, mark integer)");
		String[][] rows = { { "张三", "c", "80" }, { "张三", "vb", "70" }, { "李四", "c", "90" }, { "王五", "c", "60" } };
		for (String[] r : rows) {
			db.execSQL("insert into score values (?, ?, ?)", r);
		}
	}

	@Test
	public void builtQueryRunsOnSqlite() throws Exception {
		SqlSelectBuilder select = new SqlSelectBuilder().columnName(false, "name")
				.columnAsName(false, SqlFunctionCollection.max(false, "mark"), "best");
		// String values are quoted and numbers are not, and successive where calls are joined with
		// and.
		String sql = new SqlQueryBuilder().select(select).from("score").where("subject", "c").where("mark", 60)
				.toSql();
		assertEquals("select name , max(mark) as best from score where subject = 'c' and mark = 60", sql);

		// Only subject c has more than one row, so having keeps one group: upper gives C, and avg
		// is (80 + 90 + 60) / 3 ≈ 76.67; vb, with one row, is dropped.
		sql = new SqlQueryBuilder().select(new SqlSelectBuilder().columnAsName(false, SqlFunction.upper("subject"), "s")
				.columnAsName(false, SqlFunctionCollection.avg(false, "mark"), "m"))
				.from("score").groupBy("subject").having("count(*) > 1").orderBy("s", true).limit(0, 5).toSql();
		List<Map<String, Object>> rows = SqliteUtil.execQuery(db, sql);
		assertEquals(1, rows.size());
		assertEquals("C", rows.get(0).get("s"));
		assertEquals(230.0 / 3, ((Number) rows.get(0).get("m")).doubleValue(), 0.001);

		// count(true) yields "distinct count(*) as count" after a double space; orderBy with false
		// gives asc, and limitOffset(1, 10) becomes limit 10 offset 1.
		sql = new SqlQueryBuilder().select(new SqlSelectBuilder().count(true)).from("score")
				.where(new SqlWhereBuilder("mark >= 70")).orderBy("name", false).limitOffset(1, 10).toSql();
		assertEquals("select  distinct count(*) as count from score where mark >= 70 order by name asc limit 10 offset 1", sql);
	}

	@Test
	public void sqliteAndCursorHelpers() {
		assertTrue(SqliteUtil.isTableExist(db, "score"));
		assertFalse(SqliteUtil.isTableExist(db, "missing"));
		assertEquals(4, SqliteUtil.getTableRowCount(db, "score"));
		assertEquals(3, SqliteUtil.getTableColumnInfo(db, "score").size());
		// The value comes back as text, so integer 90 is "90".
		assertEquals("90", SqliteUtil.simpleQueryForString(db, "select max(mark) from score"));
		// A failing statement is reported as false instead of throwing.
		assertFalse(SqliteUtil.execSQL(db, "insert into missing values (1)"));
		// 超出 int 范围的整数（毫秒时间）原样读回
		db.execSQL("insert into score values ('赵六', 'c', 1700000000000)");
		assertEquals(1700000000000L, SqliteUtil.execQuery(db, "select mark from score where name = '赵六'").get(0).get("mark"));
		// An unknown authority gives null rather than an exception.
		assertNull(CursorUtil.runQuerySafe(RuntimeEnvironment.getApplication().getContentResolver(),
				Uri.parse("content://no.such.provider/x"), null, null, null, null));
	}

	@Test(expected = Exception.class)
	public void queryWithoutTableIsRefused() throws Exception {
		new SqlQueryBuilder().select("name").toSql();
	}
}
