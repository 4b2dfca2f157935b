/*
 * Checked exception whose message is always a fixed parse-failure prefix followed by a stored
 * text, given directly or taken from a wrapped exception.
 */
package com.dorridex.cpt.common.util;

public class ParseException extends Exception {
	private static final String ERR_TIP = "Parseing XML doc failure ! Caused by ";
	private static final long serialVersionUID = -3824561947913147233L;
	private String mesg;
	/**
	 * With no text given, mesg stays null, so the message ends with the word null.
	 */
	public ParseException(){}
	
	public ParseException(String mesg){
		this.mesg=mesg;
	}
	public ParseException(Exception e){
		this.mesg=e.getMessage();		
	}
	
	@Override
	public String getMessage() {
		return ERR_TIP+mesg;
	}
	
	@Override
	public String toString() {
		return getMessage();
	}

}
