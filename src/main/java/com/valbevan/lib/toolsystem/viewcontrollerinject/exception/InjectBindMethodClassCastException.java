/*
 * Narrower InjectBindMethodException that forwards both strings unchanged, so its message is built
 * the same spaced way.
 */
package com.valbevan.lib.toolsystem.viewcontrollerinject.exception;

public class InjectBindMethodClassCastException extends InjectBindMethodException{

	private static final long serialVersionUID = 7936374132898488643L;

	public InjectBindMethodClassCastException(String msg, String annotationDes) {
		super(msg, annotationDes);
	}
}
