/*
 * 百度定位 SDK 的替身（任何软件源都没有）：一个定位结果和它的地址。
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
