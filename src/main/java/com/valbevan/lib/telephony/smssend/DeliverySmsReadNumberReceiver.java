/*
 * Receives the delivery-report broadcast for a sent SMS and reports success or failure to a
 * DeliverySmsReceiverListener, together with the recipient number it tries to read from the
 * broadcast's extras. It finds the number by scanning every extra for a byte array, parsing that
 * with SmsMessage.createFromPdu, and walking private fields by reflection through ClassHelper.
 * Success is judged only from the broadcast's result code.
 */
package com.valbevan.lib.telephony.smssend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.widget.Toast;

import com.valbevan.lib.reflect.ClassHelper;

import java.util.Set;

public class DeliverySmsReadNumberReceiver extends BroadcastReceiver
{
	/**
	 * May be null. In that case the outcome is computed, and any toast is shown, but no one is
	 * told the result.
	 */
	private DeliverySmsReceiverListener listener=null;
	
	/**
	 * 构造器
	 * @param listener
	 */
	public DeliverySmsReadNumberReceiver(DeliverySmsReceiverListener listener)
	{
		this.listener=listener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String phone=null;
		Bundle bundle = intent.getExtras();
		if (bundle != null)
		{
			Set<String> set = bundle.keySet();
			if (set != null)
			{
				// Every extra is checked. With several byte-array extras, phone ends up holding
				// the value from the last one whose reflection chain completes. A chain that
				// throws keeps the value from an earlier extra.
				for (String key : set)
				{
					Object object = bundle.get(key);
					if (object != null)
					{
						if (object instanceof byte[])
						{
							SmsMessage message = SmsMessage.createFromPdu((byte[]) object);
							try
							{
								// 通过反射读取短信内部的收件人号码
								Object messageObject = ClassHelper.getValueForField(message, "mWrappedSmsMessage");
								Object recipientAddressObject = ClassHelper.getValueForField(messageObject, "recipientAddress");
								// If the field holds something other than a String, the cast
								// throws ClassCastException. That is caught below like any
								// reflection failure, and phone is left unchanged.
								phone = (String) ClassHelper.getValueForField(recipientAddressObject, "address");
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							// The toast depends only on a number having been read, not on the
							// result code checked below.
							if (phone != null)
							{
								Toast.makeText(context, "向" + phone + "发送信息成功", Toast.LENGTH_LONG).show();
							}
						}
					}
				}
			}
		}

		// Only Activity.RESULT_OK counts as delivered; every other code is reported as failure.
		// phone may still be null here if no extra yielded a number.
		switch (getResultCode())
		{
		case Activity.RESULT_OK:
			if (listener!=null)
			{
				listener.onDeliverySmsReturn(true, phone);
			}
			break;
		default:
			if (listener!=null)
			{
				listener.onDeliverySmsReturn(false, phone);
			}
			
			break;
		}
	}

}
