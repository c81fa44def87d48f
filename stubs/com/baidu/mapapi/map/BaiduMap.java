// Stands in for the unserved (native) Baidu map SDK's BaiduMap: the map state a MapView shows; here
// only the location layer.
package com.baidu.mapapi.map;

/**
 * Keeps only the location layer, whereas the SDK's BaiduMap also manages overlays and map status.
 */
public class BaiduMap {
    private final MapView mapView;
    boolean myLocationEnabled;
    MyLocationData locationData;
    MyLocationConfiguration locationConfiguration;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        mapView.refresh();
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        mapView.refresh();
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
        mapView.refresh();
    }
}
