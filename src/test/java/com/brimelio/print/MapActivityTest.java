/*
 * Checks that the map screen centres on the coordinates passed through
 * RouteNavigator.navigateToMap and clears its state when destroyed. centre draws the map view into
 * an ARGB bitmap and returns the middle pixel, so a test can tell whether anything beyond the
 * plain colour was painted. Native graphics mode is what lets that drawing produce real pixels.
 */
package com.brimelio.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brimelio.print.activity.MapActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.navigation.RouteNavigator;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapActivityTest extends AppTestBase {

    private static int centre(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void showsThePrintersPointWithTheMarkerFollowingIt() throws Exception {
        // The arguments go longitude first, while the view's description reports latitude first.
        RouteNavigator.navigateToMap("121.47", "31.23");
        ActivityController<MapActivity> map = launch(nextStarted());
        View mapView = map.get().findViewById(R.id.bmapView);
        assertEquals("BD09LL 31.23,121.47 FOLLOWING", String.valueOf(mapView.getContentDescription()));
        assertNotEquals(0xFFF2EFE9, centre(mapView));
        // Taking the activity through pause, stop and destroy clears the description, showing the
        // map's state is released with the lifecycle.
        map.pause().stop().destroy();
        assertNull(mapView.getContentDescription());
    }

    @Test
    public void withoutCoordinatesTheMapKeepsItsDefaultView() throws Exception {
        // With null coordinates no description is set, and the centre keeps the same colour the
        // first test asserts is absent once a point is shown.
        RouteNavigator.navigateToMap(null, null);
        MapActivity map = open(nextStarted());
        View mapView = map.findViewById(R.id.bmapView);
        assertNull(mapView.getContentDescription());
        assertEquals(0xFFF2EFE9, centre(mapView));
    }
}
