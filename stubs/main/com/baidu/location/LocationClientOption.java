/*
 * 百度定位 SDK 的替身（任何软件源都没有）：定位选项。
 */
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/**
	 * This and the next two setters drop their value in this stub, while Baidu's SDK stores them
	 * as options for the location client.
	 */
	public void setCoorType(String coorType) {
	}

	public void setAddrType(String addrType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
