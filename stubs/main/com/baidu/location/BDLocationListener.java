/*
 * 百度定位 SDK 的替身（任何软件源都没有）：接收定位结果。
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
