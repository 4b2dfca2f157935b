/*
 * Exercises each logger output and checks it from outside. Console lines are read back from
 * Robolectric's captured log. The database logger is checked by querying a "log" table, and the
 * inner-file logger by reading its file back. The view logger is checked from the TextView's text
 * after the main looper runs. The second test sends one line to all four outputs at once through
 * an OR-ed flag byte, then uses a user-defined logger that only receives finished lines.
 */
package com.valbevan.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import com.valbevan.lib.database.SqliteUtil;
import com.valbevan.lib.toolsystem.log.MfLog;
import com.valbevan.lib.toolsystem.log.MfLogger;
import com.valbevan.lib.toolsystem.log.MfLoggerUserdefine;
import com.valbevan.lib.util.file.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** 显示在屏幕上的文本框，这样投递给它的任务才会执行 */
	private static TextView shownTextView() {
		// setup() drives the activity to the resumed state, so the content view is attached before
		// any text is posted to it.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TextView view = new TextView(activity);
		activity.setContentView(view);
		return view;
	}

	/**
	 * Formats the newest captured entry as "tag: msg"; with nothing logged, get(-1) throws.
	 */
	private static String lastConsoleLine() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		ShadowLog.LogItem item = logs.get(logs.size() - 1);
		return item.tag + ": " + item.msg;
	}

	@Test
	public void consoleDatabaseFileAndViewLoggers() {
		MfLogger console = MfLogger.getConsoleLogger(LogTest.class);
		// The expected strings show the console tag is the thread name, a space, then the class's
		// simple name.
		String thread = Thread.currentThread().getName() + " ";
		// The arguments are joined with no separator: "第", 1, "题" becomes "第1题".
		console.i("第", 1, "题");
		assertEquals(thread + "LogTest: 第1题", lastConsoleLine());
		// With an exception, only its message is expected, under the tag given.
		MfLog.w("考试", new IllegalStateException("出错了"));
		assertEquals(thread + "考试: 出错了", lastConsoleLine());

		MfLogger db = MfLogger.getDbFileLogger(LogTest.class, context);
		db.e("数据库日志");
		// Opening the app database named "log" shows that the db logger writes rows with a content
		// column there.
		SQLiteDatabase logDb = context.openOrCreateDatabase("log", Context.MODE_PRIVATE, null);
		assertTrue(SqliteUtil.simpleQueryForString(logDb, "select content from log").contains("LogTest"));
		db.close();

		MfLogger file = MfLogger.getInnerFileLogger(LogTest.class, context, "app.log");
		file.d("文件日志一");
		file.d("文件日志二");
		// The file is read only after close(), so both entries are in it.
		file.close();
		String text = new String(FileUtil.getDataFromFile(new File(context.getDir("log", Context.MODE_PRIVATE), "app.log"), false),
				StandardCharsets.UTF_8);
		// Each entry ends in \r\n, and split drops the trailing empty part, so two entries give 2.
		assertEquals(2, text.split("\r\n").length);
		assertTrue(text.contains("文件日志二"));

		TextView view = shownTextView();
		MfLogger viewLogger = MfLogger.getViewFileLogger(LogTest.class, view);
		viewLogger.i("旧");
		viewLogger.i("新");
		// Idling runs the posted view updates; 新 before 旧 in the text shows newer lines go above
		// older ones.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(view.getText().toString().indexOf("新") < view.getText().toString().indexOf("旧"));
	}

	@Test
	public void severalOutputsAtOnceAndUserDefined() {
		TextView view = shownTextView();
		File dir = new File(context.getFilesDir(), "logs");
		// One byte carries all four flags; the "exam" name gives both dir/exam.log and
		// dir/exam.db, as the asserts below show.
		MfLogger all = MfLogger.getMultieFileLogger(LogTest.class,
				(byte) (MfLogger.OUTPUT_CONSOLE | MfLogger.OUTPUT_FILE | MfLogger.OUTPUT_DB | MfLogger.OUTPUT_VIEW),
				dir.getPath(), "exam", view);
		all.w("多处日志");
		assertEquals(Thread.currentThread().getName() + " LogTest: 多处日志", lastConsoleLine());
		assertTrue(new File(dir, "exam.log").length() > 0);
		assertEquals(1, SqliteUtil.getTableRowCount(SQLiteDatabase.openOrCreateDatabase(new File(dir, "exam.db"), null), "log"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(view.getText().toString().contains("多处日志"));

		final List<String> lines = new ArrayList<String>();
		// Only processLineStr is overridden; it receives each finished line, ending in \r\n.
		MfLogger mine = new MfLoggerUserdefine() {
			protected void processLineStr(String line) {
				lines.add(line);
			}
		};
		mine.e("自定义");
		assertTrue(lines.get(0).endsWith("自定义\r\n"));
	}
}
