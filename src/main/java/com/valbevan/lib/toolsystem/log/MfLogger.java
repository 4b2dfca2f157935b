/*
 * Abstract logger bound to a tag. Its static factories create a sink that writes to logcat, an
 * MfLoggerFile built on a directory and file name, an SQLite table or a TextView, or a combined
 * logger that fans out to any mix of them. Each factory sets the protected tag to the caller
 * class's simple name after construction, and the concrete classes read it on every call. The
 * level methods are abstract; close does nothing here and is overridden by MfLoggerDb,
 * MfLoggerView and MfLoggerMulite.
 */
package com.valbevan.lib.toolsystem.log;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;

public abstract class MfLogger
{
	/**
	 * Bit flags for getMultieFileLogger, combined with |. For example, OUTPUT_CONSOLE | OUTPUT_DB
	 * is 0x05 and selects logcat plus the database.
	 */
	public final static  byte OUTPUT_CONSOLE = 0x01;
	public static final  byte OUTPUT_FILE = 0x02;
	public final static  byte OUTPUT_DB = 0x04;
	public final static  byte OUTPUT_VIEW = 0x08;
	public static final int LOG_MAX_LINE = 10000;
	
	/**
	 * The factories set this, not the constructors, so a console, database or view sink created
	 * directly with new has a null tag until one is assigned.
	 */
	protected String tag;
	
	public static final MfLogger getConsoleLogger(Class<?> c)
	{
		 MfLogger result = new MfLoggerConsole();
		 result.tag = c.getSimpleName();
		 return result;
	}
	
	public static final MfLogger getInnerFileLogger( Class<?> c, Context context, String filename)
	{
		// getDir creates the app-private directory if it is missing; Android prefixes its name
		// with app_.
		File dir = context.getDir("log", Context.MODE_PRIVATE);
		 MfLogger result = new MfLoggerFile(dir, filename);
		 result.tag = c.getSimpleName();
		 return result;
	}
	
	public static final MfLogger getSdcardFileLogger( Class<?> c, Context context, String filename)
	{
		
		// The path is the external storage root, then the package name, then log; this method does
		// not create the directory.
		File dir = new File(Environment.getExternalStorageDirectory()+File.separator+context.getPackageName()+File.separator+"log");
		
		 MfLogger result = new MfLoggerFile(dir, filename);
		 result.tag = c.getSimpleName();
		 return result;
	}
	public static final MfLogger getSdcardFileLogger( Class<?> c, String path,String filename)
	{
		
		// path is taken relative to the external storage root.
		File dir = new File(Environment.getExternalStorageDirectory()+File.separator+path);
		
		MfLogger result = new MfLoggerFile(dir, filename);
		result.tag = c.getSimpleName();
		return result;
	}
	
	public static final MfLogger getDbFileLogger( Class<?> c, Context context)
	{
		// Opens the app's private database named log, creating it if it is absent.
		SQLiteDatabase db = context.openOrCreateDatabase("log", Context.MODE_PRIVATE, null);
		 MfLogger result = new MfLoggerDb(db);
		 result.tag = c.getSimpleName();
		 return result;
	}
	
	public static final MfLogger getViewFileLogger ( Class<?> c, TextView textView)
	{
		 MfLogger result = new MfLoggerView(textView);
		 result.tag = c.getSimpleName();
		 return result;
	}
	/**
	 * ouputType combines OUTPUT_CONSOLE, OUTPUT_FILE, OUTPUT_DB and OUTPUT_VIEW. The file goes to
	 * filePath/filePrefixName.log and the database to filePath/filePrefixName.db.
	 */
	public static final MfLogger getMultieFileLogger ( Class<?> c, byte ouputType
			, String filePath, String filePrefixName, TextView textView)
	{
		 File dir = new File(filePath);
		 // Creates the directory before the database and log file are opened inside it; the result
		 // of mkdirs is not checked.
		 dir.mkdirs();
		 // A sink is built only when its bit is set. For example, ouputType 0x03 builds the
		 // console and file sinks and leaves db and view null, and MfLoggerMulite then skips the
		 // null ones.
		 MfLoggerConsole console = (ouputType & OUTPUT_CONSOLE) != 0 ? new MfLoggerConsole() : null;
		 MfLoggerDb db = (ouputType & OUTPUT_DB) != 0
				 ? new MfLoggerDb(SQLiteDatabase.openOrCreateDatabase(new File(dir, filePrefixName + ".db"), null)) : null;
		 MfLoggerFile file = (ouputType & OUTPUT_FILE) != 0 ? new MfLoggerFile(dir, filePrefixName + ".log") : null;
		 MfLoggerView view = (ouputType & OUTPUT_VIEW) != 0 ? new MfLoggerView(textView) : null;
		 MfLogger result = new MfLoggerMulite(console, db, file, view);
		 // The sinks get the tag as well because MfLoggerMulite calls them directly and each
		 // formats with its own tag field. The combined logger's own tag is never read by its
		 // methods.
		 for (MfLogger logger : new MfLogger[] { result, console, db, file, view })
		 {
			 if (logger != null)
			 {
				 logger.tag = c.getSimpleName();
			 }
		 }
		 return result;
	}
	
	
	
	/**
	 * Has no effect in the base class, so calling it on a console logger changes nothing.
	 */
	public void close()
	{
		
	}
	
	public abstract void m(Object... args);
	public abstract void v(Object... args);
	public abstract void d(Object... args);
	public abstract void i(Object... args);
	public abstract void w(Object... args);
	public abstract void e(Object... args);
	
	public abstract void v(Throwable tr);
	public abstract void d(Throwable tr);
	public abstract void i(Throwable tr);
	public abstract void w(Throwable tr);
	public abstract void e(Throwable tr);
	
	
}
