package com.valbevan.lib.telephony.smssend;

/**
 * Called once per delivery broadcast. isSuccess is true only for RESULT_OK.
 */
public interface DeliverySmsReceiverListener
{
	/**
	 * 发送短信接听
	 * @param isSuccess
	 * @param address
	 */
	public void onDeliverySmsReturn(boolean isSuccess,String address);
}
