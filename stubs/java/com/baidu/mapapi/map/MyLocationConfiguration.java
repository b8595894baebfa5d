/*
 * Stand-in for the Baidu map SDK's my-location settings (vendor jar, not served).
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode {
        /**
         * Only NORMAL exists here; the Baidu SDK's enum also has FOLLOWING and COMPASS.
         */
        NORMAL
    }
}
