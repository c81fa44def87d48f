/*
 * Checks the route search dispatch of j as the test expects it. Each plan option passed to a
 * should reach whichever listener was set at the time of the call, tagged with its route type, and
 * the call should return false while no listener is held. Two recording listeners are swapped
 * mid-sequence, and the recorded strings show which calls went where and in what order.
 */
package com.brimelio.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.IndoorRoutePlanOption;
import com.baidu.mapapi.search.route.MassTransitRoutePlanOption;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.platform.core.d.j;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RouteSearchTest {

    @Test
    public void eachOptionGoesOutWithItsOwnTypeToTheListenerHeldAtCallTime() {
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        // Each listener records "TYPE OptionClass", so the delivery order and the type tag can be
        // compared as one string.
        OnGetRoutePlanResultListener one = (type, option) -> first.add(type + " " + option.getClass().getSimpleName());
        OnGetRoutePlanResultListener two = (type, option) -> second.add(type + " " + option.getClass().getSimpleName());
        j search = new j();

        // Before any listener is set, the call is expected to return false and record nothing.
        assertFalse(search.a(new WalkingRoutePlanOption()));
        search.a(one);
        assertTrue(search.a(new BikingRoutePlanOption()));
        assertTrue(search.a(new DrivingRoutePlanOption()));
        assertTrue(search.a(new IndoorRoutePlanOption()));
        // After the swap, later options go only to the second listener; earlier deliveries stay
        // with the first.
        search.a(two);
        assertTrue(search.a(new TransitRoutePlanOption()));
        assertTrue(search.a(new WalkingRoutePlanOption()));
        assertTrue(search.a(new MassTransitRoutePlanOption()));
        search.a();
        // After the no-argument call, sending an option is expected to return false again and
        // reach neither list.
        assertFalse(search.a(new DrivingRoutePlanOption()));

        assertEquals("[BIKE_ROUTE BikingRoutePlanOption, DRIVE_ROUTE DrivingRoutePlanOption, "
                + "INDOOR_ROUTE IndoorRoutePlanOption]", first.toString());
        assertEquals("[TRANSIT_ROUTE TransitRoutePlanOption, WALK_ROUTE WalkingRoutePlanOption, "
                + "MASS_TRANSIT_ROUTE MassTransitRoutePlanOption]", second.toString());
    }
}
