// Stands in for the unserved (native) Baidu map SDK's MapView. It draws the map area and, when the
// location layer is on and has a position, the marker at that position (kept in the middle, as
// FOLLOWING does). What it shows is its content description: "<coord type> <lat>,<lng> <mode>",
// or none while no position is shown.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean paused;
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The SDK must be initialised before a map is made.
        SDKInitializer.getContext();
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    public void onDestroy() {
        destroyed = true;
        refresh();
    }

    private boolean showsLocation() {
        return !destroyed && map.myLocationEnabled && map.locationData != null;
    }

    /** Called when the map changes: states the shown position and redraws unless paused. */
    void refresh() {
        if (showsLocation()) {
            MyLocationData data = map.locationData;
            StringBuilder shown = new StringBuilder()
                    .append(SDKInitializer.getCoordType()).append(' ')
                    .append(data.latitude).append(',').append(data.longitude);
            if (map.locationConfiguration != null) {
                shown.append(' ').append(map.locationConfiguration.locationMode);
            }
            setContentDescription(shown);
        } else {
            setContentDescription(null);
        }
        if (!paused) invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (destroyed) return;
        // A flat colour is drawn here where the SDK's MapView renders map tiles.
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        if (!showsLocation()) return;
        // The position is the map's centre, so the marker sits in the middle of the view.
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        BitmapDescriptor marker = map.locationConfiguration == null ? null : map.locationConfiguration.customMarker;
        if (marker != null) {
            canvas.drawBitmap(marker.bitmap, cx - marker.bitmap.getWidth() / 2f,
                    cy - marker.bitmap.getHeight() / 2f, null);
        } else {
            paint.setColor(Color.rgb(0x33, 0x88, 0xFF));
            canvas.drawCircle(cx, cy, 12 * getResources().getDisplayMetrics().density, paint);
        }
    }
}
