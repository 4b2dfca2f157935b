/*
 * Sends every level call to the matching MfLog method with this logger's tag, so MfLog's level
 * switches, thread-name prefix and line wrapping all apply. m goes to MfLog.m, which writes at
 * verbose priority. The Throwable overloads log the localized message and print the stack trace,
 * as MfLog does.
 */
package com.valbevan.lib.toolsystem.log;

public class MfLoggerConsole extends MfLogger
{

	@Override
	public void m(Object... args)
	{
		MfLog.m(tag, args);
		
	}

	@Override
	public void v(Object... args)
	{
		MfLog.v(tag, args);
		
	}

	@Override
	public void d(Object... args)
	{
		MfLog.d(tag, args);
		
	}

	@Override
	public void i(Object... args)
	{
		MfLog.i(tag, args);
		
	}

	@Override
	public void w(Object... args)
	{
		MfLog.w(tag, args);
		
	}

	@Override
	public void e(Object... args)
	{
		MfLog.e(tag, args);
		
	}

	@Override
	public void v(Throwable tr)
	{
		MfLog.v(tag, tr);
		
	}

	@Override
	public void d(Throwable tr)
	{
		MfLog.d(tag, tr);
		
	}

	@Override
	public void i(Throwable tr)
	{
		MfLog.i(tag, tr);
		
	}

	@Override
	public void w(Throwable tr)
	{
		MfLog.w(tag, tr);
		
	}

	@Override
	public void e(Throwable tr)
	{
		MfLog.e(tag, tr);
		
	}

}
