/*
 * Static logging front end over android.util.Log, with one on/off switch per level, all on by
 * default. Each call builds a tag from the optional thread name and the caller's tag, joins the
 * arguments with StringUtil.string, and hard-wraps the text every lineCharNum characters before
 * passing it to Log. The Throwable overloads log the exception's localized message through the
 * matching varargs call, then print its stack trace. The settings are static fields shared by
 * every caller, including MfLoggerConsole, and MfLoggerUserdefine also reads maxTagLength.
 */
package com.valbevan.lib.toolsystem.log;

import android.text.TextUtils;
import android.util.Log;

import com.valbevan.lib.util.string.StringUtil;

/**
 * Log日志工具类
 *
 */
public class MfLog
{
	/**
	 * When true, getTag puts the current thread's name in front of every tag.
	 */
	private static boolean showThreadName=true;
	
	/**
	 * spliteMessage uses this as the wrap width.
	 */
	private static int lineCharNum=100;//日志每行最大字符数
	
	/**
	 * Package-private so MfLoggerUserdefine can pad or cut tags to this width; MfLog itself never
	 * reads it.
	 */
	static int maxTagLength = 100;
	
	
	
	private static boolean log_error = true;
	
	private static boolean log_warning = true;
	
	private static boolean log_debug = true;
	
	private static boolean log_info = true;
	
	private static boolean log_verbose = true;
	
	/**
	 * Gates m, which writes at verbose priority like v but can be switched off separately.
	 */
	private static boolean log_method = true;
	
	/**
	 * 设置是否显示线程名
	 */
	public static final void setIsShowThreadName(boolean input)
	{
		showThreadName=input;
	}
	
	/**
	 * 日志是否显示线程名
	 */
	public static final boolean isShowThreadName()
	{
		return showThreadName;
	}
	
	/**
	 * 设置每行的最大字符数（小于100时不生效）
	 */
	public static final void setLineCharNum(int num)
	{
		// For example, setLineCharNum(80) leaves the current width in place, while
		// setLineCharNum(120) sets it to 120.
		if (num>=100)
		{
			lineCharNum=num;
		}
	}
	
	/**
	 * 获取每行的日志字符的最大数目
	 */
	public static final int getLineCharNum()
	{
		return lineCharNum;
	}

	/**
	 * 是否启用log_error
	 */
	public static final void setLogErrorStatus(boolean input)
	{
		log_error=input;
	}

	/**
	 * 设置是否启用log_warning
	 */
	public static final void setLogWarningStatus(boolean input)
	{
		log_warning=input;
	}

	/**
	 * 设置是否启用log_debug
	 */
	public static final void setLogDebugStatus(boolean input)
	{
		log_debug=input;
	}

	/**
	 * 设置是否启用log_info
	 */
	public static final void setLogInfoStatus(boolean input)
	{
		log_info=input;
	}

	/**
	 * 设置启用log_verbose
	 */
	public static final void setLogVerboseStatus(boolean input)
	{
		log_verbose=input;
	}

	/**
	 * 设置启用log_method
	 */
	public static final void setLogMethodStatus(boolean input)
	{
		log_method=input;
	}
	
	//======================================================================================================
	public static final void m(String tag, Object... args)
	{
		// A disabled level returns before any tag or text is built, so switching it off also skips
		// the formatting work.
		if (log_method)
		{
			Log.v(getTag(tag), spliteMessage(argsToString(args)));
		}
	}

	public static final void v(String tag, Object... args)
	{
		if (log_verbose)
		{
			Log.v(getTag(tag), spliteMessage(argsToString(args)));
		}
	}

	public static final void d(String tag, Object... args)
	{
		if (log_debug)
		{
			Log.d(getTag(tag), spliteMessage(argsToString(args)));
		}
	}

	public static final void i(String tag, Object... args)
	{
		if (log_info)
		{
			Log.i(getTag(tag), spliteMessage(argsToString(args)));
		}
	}

	public static final void w(String tag, Object... args)
	{
		if (log_warning)
		{
			Log.w(getTag(tag), spliteMessage(argsToString(args)));
		}
	}

	public static final void e(String tag, Object... args)
	{
		if (log_error)
		{
			Log.e(getTag(tag), spliteMessage(argsToString(args)));
		}
	}
	
	// 打印异常内容到logcat里面
	public static final void v(String tag, Throwable tr)
	{
		// A null Throwable logs nothing. getLocalizedMessage has static type String, so the call
		// below resolves to the varargs overload rather than to this method; the message then goes
		// through the same switch, tag and wrapping. printStackTrace writes the trace to standard
		// error, not to Log under this tag.
		if (log_verbose&&tr!=null)
		{
			MfLog.v(tag, tr.getLocalizedMessage());
			tr.printStackTrace();
		}
	}
	
	// 打印异常内容到logcat里面
	public static final void d(String tag, Throwable tr)
	{
		if (log_debug&&tr!=null)
		{
			MfLog.d(tag, tr.getLocalizedMessage());
			tr.printStackTrace();
		}
	}
	
	public static final void i(String tag, Throwable tr)
	{
		if (log_info&&tr!=null)
		{
			MfLog.i(tag, tr.getLocalizedMessage());
			tr.printStackTrace();
		}
	}
	
	public static final void w(String tag, Throwable tr)
	{
		if (log_warning&&tr!=null)
		{
			MfLog.w(tag, tr.getLocalizedMessage());
			tr.printStackTrace();
		}
	}

	public static final void e(String tag, Throwable tr)
	{
		if (log_error&&tr!=null)
		{
			MfLog.e(tag, tr.getLocalizedMessage());
			tr.printStackTrace();
		}
	}

	/**
	 * 处理日志标签
	 * 
	 * @param tag MfLog标签
	 * @return 日志标签
	 */
	private static final String getTag(String tag)
	{
		// TextUtils.isEmpty treats both null and zero length as empty. With the thread name on, an
		// empty tag becomes just the thread name, and a non-empty tag becomes the thread name, a
		// space and the tag joined by StringUtil.string. With it off, an empty tag becomes "" and
		// a non-empty tag is used unchanged.
		if (TextUtils.isEmpty(tag))
		{
			if (showThreadName)
			{
				tag=Thread.currentThread().getName();
			}
			else
			{
				tag="";
			}
		}
		else
		{
			if (showThreadName)
			{
				tag=StringUtil.string(Thread.currentThread().getName()," ",tag);
			}
		}
		
		return tag;
	}

	/**
	 * 处理msg内容中的可变参数变成拼接字符串
	 * 
	 * @param args
	 * @return 拼接后的字符串
	 */
	private static final String argsToString(Object... args)
	{
		return StringUtil.string(args);
	}

	/**
	 * 设置换行符分隔字符串
	 * 
	 * @param msg
	 * @return 返回拼接message
	 */
	private static final String spliteMessage(String msg)
	{
		String ret=msg;
		// Example with lineCharNum 100: a 250-character message gets a newline inserted before
		// index 100 and before index 200, giving lines of 100, 100 and 50 characters. A message of
		// exactly 100 characters is left alone, because only longer ones are wrapped. Existing
		// newlines are not counted toward the width.
		if (!TextUtils.isEmpty(msg))
		{
			if (msg.length()>lineCharNum)
			{
				StringBuffer sb=new StringBuffer();
				char[] array= msg.toCharArray();
				for (int i = 0; i < array.length; i++)
				{
					if(i!= 0 && i % lineCharNum == 0)
					{
						sb.append('\n');
					}
					sb.append(array[i]);
				}
				ret= sb.toString();
			}		
		}
		// A null message becomes an empty string, so callers always receive non-null text.
		if (ret == null)
		{
			ret="";
		}
		return ret;
	}
	
}
