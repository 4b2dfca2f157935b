/*
 * Base for sinks that take whole text lines: it turns each call into one formatted string and
 * hands it to processLineStr, which subclasses implement. A line is the current time as yyyy-MM-dd
 * HH:mm:ss.SSS, two spaces, the tag fitted to MfLog.maxTagLength, two spaces and the message,
 * ending in CRLF. The level is not written and MfLog's level switches are not consulted, so every
 * level method produces the same line.
 */
package com.valbevan.lib.toolsystem.log;

import com.valbevan.lib.util.string.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class MfLoggerUserdefine extends MfLogger
{
	/**
	 * One formatter per logger instance, using the device's default locale, reused for every line.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
	private String buildTag(String tag)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(format.format(new Date()));
		sb.append("  ");
		// Example with maxTagLength 100: a 3-character tag gets 97 trailing spaces, a
		// 120-character tag is cut to its first 100 characters, and a null tag adds nothing,
		// leaving four spaces after the time.
		if (tag != null)
		{
			// 标签截断或补齐到固定长度
			if (tag.length() > MfLog.maxTagLength)
			{
				sb.append(tag.substring(0, MfLog.maxTagLength));
			}
			else if (tag.length() < MfLog.maxTagLength)
			{
				sb.append(tag);
				for (int i = 0; i < MfLog.maxTagLength - tag.length(); i++)
				{
					sb.append(" ");
				}
			}
			else
			{
				sb.append(tag);
			}
			
		}
		sb.append("  ");
		return sb.toString();
	}
	
	protected String buildLine(String tag, Object... args)
	{
		// The body is the StringUtil.string join of the arguments, the same join MfLog uses, with
		// no wrapping.
		return buildTag(tag) + StringUtil.string(args)+ "\r\n";
	}
	
	protected String buildLine(String tag, Throwable tr)
	{
		// tr must not be null. The message runs straight into the first stack frame, and each
		// frame ends with CRLF. A null message appears as the text null, because that is how
		// StringBuilder appends a null String.
		StringBuilder sb = new StringBuilder();
		sb.append(buildTag(tag));
		sb.append(tr.getMessage());
		for (StackTraceElement element : tr.getStackTrace())
		{
			sb.append(element.toString());
			sb.append("\r\n");
		}
		return sb.toString();
	}
	
	@Override
	public void m(Object... args)
	{
		processLineStr(buildLine(tag, args));
		
	}
	@Override
	public void v(Object... args)
	{
		processLineStr(buildLine(tag, args));
		
	}

	@Override
	public void d(Object... args)
	{
		processLineStr(buildLine(tag, args));
		
	}

	@Override
	public void i(Object... args)
	{
		processLineStr(buildLine(tag, args));
		
	}

	@Override
	public void w(Object... args)
	{
		processLineStr(buildLine(tag, args));
		
	}

	@Override
	public void e(Object... args)
	{
		processLineStr(buildLine(tag, args));
		
	}
	@Override
	public void v(Throwable tr)
	{
		processLineStr(buildLine(tag, tr));
		
	}

	@Override
	public void d(Throwable tr)
	{
		processLineStr(buildLine(tag, tr));
		
	}

	@Override
	public void i(Throwable tr)
	{
		processLineStr(buildLine(tag, tr));
		
	}

	@Override
	public void w(Throwable tr)
	{
		processLineStr(buildLine(tag, tr));
		
	}

	@Override
	public void e(Throwable tr)
	{
		processLineStr(buildLine(tag, tr));
		
	}
	
	protected abstract void processLineStr(String lineStr);
}
