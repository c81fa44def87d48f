/*
 * Shows a Baidu map for a point passed as latitude and longitude strings. If both are present, the
 * my-location layer is enabled, the point is set as location data, and a following mode with a
 * custom marker icon is applied. The MapView's onPause, onResume and onDestroy are called from the
 * activity's matching lifecycle methods.
 */
package com.brimelio.print.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import util.common.ObjectUtils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.brimelio.print.R;
import com.brimelio.print.activity.base.BaseActivity;
import com.brimelio.print.view.SDTitleLayout;

@Route(path = "/app/map/MapActivity")
public class MapActivity extends BaseActivity {

    @Autowired(name = "lng")
    public String longitude;

    @Autowired(name = "lat")
    public String latitude;


    public SDTitleLayout titleLayout; // 标题栏
    public MapView mapView = null;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackGesture(true, false);
        setStatusBarDark();
        setContentView(R.layout.activity_map);

        initMap();
    }

    public final void initMap() {
        titleLayout = findViewById(R.id.title_Layout);
        mapView = findViewById(R.id.bmapView);
        titleLayout.setTitle(getString(R.string.text_map_title));

        // If either coordinate is empty, the map is shown with no location marker.
        if (ObjectUtils.isNotEmpty(latitude) && ObjectUtils.isNotEmpty(longitude)) {
            BaiduMap baiduMap = mapView.getMap();
            baiduMap.setMyLocationEnabled(true);

            // Double.valueOf throws NumberFormatException for a non-numeric string such as "abc",
            // which ends onCreate with an exception.
            MyLocationData locationData = new MyLocationData.Builder().latitude(Double.valueOf(latitude))
                    .longitude(Double.valueOf(longitude)).build();
            baiduMap.setMyLocationData(locationData); // 添加位置信息

            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_map);
            // FOLLOWING keeps the map centred on the location point; true turns on direction
            // display, and descriptor replaces the default marker.
            MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true,
                    descriptor);

            baiduMap.setMyLocationConfiguration(configuration);
        }
    }

    @Override public void onPause() {
        super.onPause();
        // initMap always assigns mapView in onCreate, before any of these lifecycle calls run.
        mapView.onPause();
    }

    @Override public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
