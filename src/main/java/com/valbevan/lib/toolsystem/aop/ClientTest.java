/*
 * Obtains a StudentInfoService from AOPFactory by the implementation's class name and calls
 * findInfo once with a fixed sample name. The cast throws ClassCastException unless the returned
 * object implements the interface.
 */
package com.valbevan.lib.toolsystem.aop;

public class ClientTest
{
	public static void main()
	{
		StudentInfoService service=(StudentInfoService) AOPFactory.getAOPProxyedObject(StudentInfoServiceImpl.class.getName());
		service.findInfo("张三");
	}
}
