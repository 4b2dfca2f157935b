/*
 * Implements findInfo by printing a fixed prefix and the given name to standard output.
 */
package com.valbevan.lib.toolsystem.aop;

public class StudentInfoServiceImpl implements StudentInfoService
{

	@Override
	public void findInfo(String name)
	{
		System.out.println("你目前输入的名字是:"+name);
	}

}
