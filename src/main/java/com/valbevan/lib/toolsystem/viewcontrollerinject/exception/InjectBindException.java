/*
 * Checked exception whose message joins msg and annotationDes with one space, so "a" and "b" give
 * "a b".
 */
package com.valbevan.lib.toolsystem.viewcontrollerinject.exception;

public class InjectBindException extends Exception{

	private static final long serialVersionUID = -663127587976499973L;
	
	public InjectBindException(String msg, String annotationDes){
		super(msg+" "+annotationDes);
	}
}
