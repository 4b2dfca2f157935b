/*
 * Stand-in for Baidu's location SDK (served by no registry): a located position and its address.
 */
package com.baidu.location;

public class BDLocation {

	private final String addrStr;

	public BDLocation(String addrStr) {
		this.addrStr = addrStr;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
