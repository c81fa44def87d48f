/*
 * Six route-planning calls share one shape: each builds a request object, tags it with its
 * SearchType, wraps the caller's option object, and hands both, with the current listener, to the
 * inherited three-argument a method, returning that method's boolean. The listener lives in b,
 * which the no-argument a() clears and the one-argument a(...) replaces. Both of those write b
 * between a.lock() and a.unlock(). A listener must be set before a route call for that request to
 * carry it.
 */
package com.baidu.platform.core.d;

import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.IndoorRoutePlanOption;
import com.baidu.mapapi.search.route.MassTransitRoutePlanOption;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.platform.base.SearchType;

public class j extends com.baidu.platform.base.a implements e_2 {
    /**
     * Read at call time by each route method, so a request sent after a() has cleared it carries
     * null.
     */
    public OnGetRoutePlanResultListener b = null;

    @Override
    public void a() {
        a.lock();
        // Writing under the lock keeps a clear from overlapping a concurrent set made through the
        // other a method.
        this.b = null;
        a.unlock();
    }

    @Override
    public void a(OnGetRoutePlanResultListener resultListener) {
        a.lock();
        this.b = resultListener;
        a.unlock();
    }

    @Override
    public boolean a(BikingRoutePlanOption bikingRoutePlanOption) {
        // Each route method differs only in the request class, the SearchType tag and the option
        // wrapper; for a bike route that is BIKE_ROUTE.
        com.baidu.platform.base.d_2 bikingRouteRequest = new a();
        bikingRouteRequest.a(SearchType.BIKE_ROUTE);
        // The result is whatever the base a method returns; this class adds no check of its own.
        return a(new b(bikingRoutePlanOption), this.b, bikingRouteRequest);
    }

    @Override
    public boolean a(DrivingRoutePlanOption drivingRoutePlanOption) {
        com.baidu.platform.base.d_2 drivingRouteRequest = new c_2();
        drivingRouteRequest.a(SearchType.DRIVE_ROUTE);
        return a(new d_2(drivingRoutePlanOption), this.b, drivingRouteRequest);
    }

    @Override
    public boolean a(IndoorRoutePlanOption indoorRoutePlanOption) {
        com.baidu.platform.base.d_2 indoorRouteRequest = new f_2();
        indoorRouteRequest.a(SearchType.INDOOR_ROUTE);
        return a(new g_2(indoorRoutePlanOption), this.b, indoorRouteRequest);
    }

    @Override
    public boolean a(TransitRoutePlanOption transitRoutePlanOption) {
        com.baidu.platform.base.d_2 transitRouteRequest = new m();
        transitRouteRequest.a(SearchType.TRANSIT_ROUTE);
        return a(new n(transitRoutePlanOption), this.b, transitRouteRequest);
    }

    @Override
    public boolean a(WalkingRoutePlanOption walkingRoutePlanOption) {
        com.baidu.platform.base.d_2 walkingRouteRequest = new o();
        walkingRouteRequest.a(SearchType.WALK_ROUTE);
        return a(new p(walkingRoutePlanOption), this.b, walkingRouteRequest);
    }

    @Override
    public boolean a(MassTransitRoutePlanOption massTransitRoutePlanOption) {
        com.baidu.platform.base.d_2 massTransitRouteRequest = new h_2();
        massTransitRouteRequest.a(SearchType.MASS_TRANSIT_ROUTE);
        return a(new i_2(massTransitRoutePlanOption), this.b, massTransitRouteRequest);
    }
}
