// Stands in for the unserved (native) Baidu map SDK's MyLocationConfiguration: how the location
// layer shows the position.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    /**
     * Only FOLLOWING is defined here; the SDK also has NORMAL and COMPASS.
     */
    public enum LocationMode {
        /** The map stays centred on the position. */
        FOLLOWING
    }

    public final LocationMode locationMode;
    public final boolean enableDirection;
    /** The marker drawn at the position; null draws the default dot. */
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }
}
