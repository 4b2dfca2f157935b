/*
 * Field-binding subtype of InjectBindException that passes both strings unchanged to the parent
 * constructor.
 */
package com.valbevan.lib.toolsystem.viewcontrollerinject.exception;

public class InjectBindFieldException extends InjectBindException{

	private static final long serialVersionUID = -2842608656761555198L;

	public InjectBindFieldException(String msg, String annotationDes) {
		super(msg, annotationDes);
	}
}
