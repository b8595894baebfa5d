/*
 * Stand-in for the Baidu location SDK's listener type (vendor jar, not served).
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
