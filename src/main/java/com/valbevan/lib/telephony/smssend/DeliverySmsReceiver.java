/*
 * Turns the result code of an SMS delivery-report broadcast into a DeliverySmsReceiverListener
 * callback. It reports the address fixed at construction and reads nothing from the intent.
 */
package com.valbevan.lib.telephony.smssend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DeliverySmsReceiver extends BroadcastReceiver
{
	private String address=null;
	private DeliverySmsReceiverListener listener=null;
	
	/**
	 * 构造器
	 * @param address
	 * @param listener
	 */
	public DeliverySmsReceiver(String address,DeliverySmsReceiverListener listener)
	{
		this.address=address;
		this.listener=listener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// RESULT_OK maps to true and every other code maps to false. With a null listener the
		// outcome is dropped.
		switch (getResultCode())
		{
		case Activity.RESULT_OK:
			if (listener!=null)
			{
				listener.onDeliverySmsReturn(true, address);
			}
			break;
		default:
			if (listener!=null)
			{
				listener.onDeliverySmsReturn(false, address);
			}
			
			break;
		}
	}

}
