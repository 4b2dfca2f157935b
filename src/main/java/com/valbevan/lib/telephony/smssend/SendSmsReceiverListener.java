package com.valbevan.lib.telephony.smssend;

/**
 * Called once per sent broadcast. isSuccess is true only for RESULT_OK.
 */
public interface SendSmsReceiverListener
{
	/**
	 * 发送短信接听
	 * @param isSuccess
	 * @param address
	 */
	public void onSendSmsReturn(boolean isSuccess,String address);
}
