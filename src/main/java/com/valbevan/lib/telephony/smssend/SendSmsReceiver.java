/*
 * Turns the result code of an SMS sent-status broadcast into a SendSmsReceiverListener callback.
 * It pairs the result with the address given at construction, so each instance reports for one
 * address.
 */
package com.valbevan.lib.telephony.smssend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SendSmsReceiver extends BroadcastReceiver
{
	private String address=null;
	private SendSmsReceiverListener listener=null;
	
	/**
	 * 构造器
	 * @param address
	 * @param listener
	 */
	public SendSmsReceiver(String address,SendSmsReceiverListener listener)
	{
		this.address=address;
		this.listener=listener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// RESULT_OK maps to true and any other code, whatever its value, maps to false. Nothing is
		// reported when the listener is null.
		switch (getResultCode())
		{
		case Activity.RESULT_OK:
			if (listener!=null)
			{
				listener.onSendSmsReturn(true, address);
			}
			break;
		default:
			if (listener!=null)
			{
				listener.onSendSmsReturn(false, address);
			}
			break;
		}
	}

}
