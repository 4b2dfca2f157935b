/*
 * Declares the single lookup-by-name operation that ClientTest calls on the object AOPFactory
 * returns.
 */
package com.valbevan.lib.toolsystem.aop;

public interface StudentInfoService
{
	void findInfo(String name);
}
