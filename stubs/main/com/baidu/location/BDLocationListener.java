/*
 * Stand-in for Baidu's location SDK (served by no registry): receives located positions.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
