// Stand-in for Baidu's location SDK (a location device): no fix arrives from outside.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
