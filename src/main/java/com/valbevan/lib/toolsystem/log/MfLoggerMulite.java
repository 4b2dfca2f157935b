/*
 * Fans each log call out to up to four sinks, always in the order console, database, file, view,
 * skipping any that is null. It adds no formatting of its own; each sink applies its own tag and
 * format. close closes every non-null sink in the same order. If a sink throws, the sinks after it
 * do not run for that call.
 */
package com.valbevan.lib.toolsystem.log;

public class MfLoggerMulite extends MfLogger
{
	private MfLoggerConsole console;
	private MfLoggerDb db;
	private MfLoggerFile file;
	private MfLoggerView view;

	/**
	 * Any argument may be null; getMultieFileLogger passes null for each output bit that is not
	 * set.
	 */
	public MfLoggerMulite(MfLoggerConsole console, MfLoggerDb db, MfLoggerFile file, MfLoggerView view)
	{
		this.console = console;
		this.db = db;
		this.file = file;
		this.view = view;
	}
	
	@Override
	public void m(Object... args)
	{
		// The same args array goes to every sink, and each formats it independently.
		if (console!=null)
		{
			console.m(args);
		}
		if (db!=null)
		{
			db.m(args);
		}
		if (file!=null)
		{
			file.m(args);
		}
		if (view!=null)
		{
			view.m(args);;
		}
		
	}

	@Override
	public void v(Object... args)
	{
		if (console!=null)
		{
			console.v(args);
		}
		if (db!=null)
		{
			db.v(args);
		}
		if (file!=null)
		{
			file.v(args);
		}
		if (view!=null)
		{
			view.v(args);;
		}
		
	}

	@Override
	public void d(Object... args)
	{
		if (console!=null)
		{
			console.d(args);
		}
		if (db!=null)
		{
			db.d(args);
		}
		if (file!=null)
		{
			file.d(args);
		}
		if (view!=null)
		{
			view.d(args);;
		}
		
	}

	@Override
	public void i(Object... args)
	{
		if (console!=null)
		{
			console.i(args);
		}
		if (db!=null)
		{
			db.i(args);
		}
		if (file!=null)
		{
			file.i(args);
		}
		if (view!=null)
		{
			view.i(args);;
		}
		
	}

	@Override
	public void w(Object... args)
	{
		if (console!=null)
		{
			console.w(args);
		}
		if (db!=null)
		{
			db.w(args);
		}
		if (file!=null)
		{
			file.w(args);
		}
		if (view!=null)
		{
			view.w(args);;
		}
		
	}

	@Override
	public void e(Object... args)
	{
		if (console!=null)
		{
			console.e(args);
		}
		if (db!=null)
		{
			db.e(args);
		}
		if (file!=null)
		{
			file.e(args);
		}
		if (view!=null)
		{
			view.e(args);;
		}
		
	}
	@Override
	public void v(Throwable tr)
	{
		// tr should be non-null when a database or view sink is present. The console sink ignores
		// null through MfLog's check, but MfLoggerUserdefine sinks call methods on it.
		if (console!=null)
		{
			console.v(tr);
		}
		if (db!=null)
		{
			db.v(tr);
		}
		if (file!=null)
		{
			file.v(tr);
		}
		if (view!=null)
		{
			view.v(tr);;
		}
		
	}

	@Override
	public void d(Throwable tr)
	{
		if (console!=null)
		{
			console.d(tr);
		}
		if (db!=null)
		{
			db.d(tr);
		}
		if (file!=null)
		{
			file.d(tr);
		}
		if (view!=null)
		{
			view.d(tr);;
		}
		
	}

	@Override
	public void i(Throwable tr)
	{
		if (console!=null)
		{
			console.i(tr);
		}
		if (db!=null)
		{
			db.i(tr);
		}
		if (file!=null)
		{
			file.i(tr);
		}
		if (view!=null)
		{
			view.i(tr);;
		}
		
	}

	@Override
	public void w(Throwable tr)
	{
		if (console!=null)
		{
			console.w(tr);
		}
		if (db!=null)
		{
			db.w(tr);
		}
		if (file!=null)
		{
			file.w(tr);
		}
		if (view!=null)
		{
			view.w(tr);;
		}
		
	}

	@Override
	public void e(Throwable tr)
	{
		if (console!=null)
		{
			console.e(tr);
		}
		if (db!=null)
		{
			db.e(tr);
		}
		if (file!=null)
		{
			file.e(tr);
		}
		if (view!=null)
		{
			view.e(tr);;
		}
		
	}

	@Override
	public void close()
	{
		// Closing the database sink closes its SQLiteDatabase; closing the view sink clears its
		// buffer and drops its TextView.
		if (console!=null)
		{
			console.close();
		}
		if (db!=null)
		{
			db.close();
		}
		if (file!=null)
		{
			file.close();
		}
		if (view!=null)
		{
			view.close();
		}
	}
}
