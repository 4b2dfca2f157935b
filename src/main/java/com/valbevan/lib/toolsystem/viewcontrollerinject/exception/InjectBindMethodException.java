/*
 * InjectBindException subtype for method binding that forwards both strings unchanged to the
 * parent constructor.
 */
package com.valbevan.lib.toolsystem.viewcontrollerinject.exception;

public class InjectBindMethodException extends InjectBindException{

	private static final long serialVersionUID = 6139676531031198554L;

	public InjectBindMethodException(String msg, String annotationDes) {
		super(msg, annotationDes);
	}
}
