/*
 * Keeps every line in an in-memory buffer, newest first, and after each line posts the whole
 * buffer to the TextView's thread for display. The buffer is guarded by its own monitor because
 * lines may arrive from any thread while the posted Runnable reads the buffer on the view's
 * thread.
 */
package com.valbevan.lib.toolsystem.log;

import android.widget.TextView;

import com.valbevan.lib.util.string.StringUtil;

public class MfLoggerView extends MfLoggerUserdefine
{
	private TextView textView;
	private StringBuilder sb;
	
	@Override
	protected void processLineStr(String lineStr)
	{
		// 新日志插入到最前面
		synchronized (sb)
		{
			sb.insert(0, lineStr);
		}
		// Copying the field to a final local lets the Runnable keep its view even if close clears
		// the field meanwhile. After close nothing is posted, though lines still go into the
		// cleared buffer.
		final TextView view = textView;
		if (view != null)
		{
			view.post(new Runnable()
			{
				
				@Override
				public void run()
				{
					String text;
					synchronized (sb)
					{
						text = sb.toString();
					}
					view.setText(text);
					
				}
			});
			
		}
		
	}
	public MfLoggerView(TextView textView)
	{
		super();
		this.textView = textView;
		sb = new StringBuilder();
		
	}
	@Override
	public void close()
	{
		super.close();
		synchronized (sb)
		{
			StringUtil.clearStringBuilder(sb);
		}
		textView = null;
		
	}
	
	
	

}
