/*
 * ksoap2 的 SoapFault 的替身（本构建能到达的软件源都没有 ksoap2）：
 * SOAP 响应中的错误，带 faultcode 和 faultstring。
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	/**
	 * Unlike ksoap2's SoapFault, this stub has no faultactor or detail fields.
	 */
	public String faultcode;
	public String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
