// Stands in for the unserved (native) Baidu map SDK's route search interface (short name e_2 as
// the route search entry j implements it).
package com.baidu.platform.core.d;

import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.IndoorRoutePlanOption;
import com.baidu.mapapi.search.route.MassTransitRoutePlanOption;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;

public interface e_2 {
    /** Clears the listener. */
    void a();

    /** Sets the listener that later searches go to. */
    void a(OnGetRoutePlanResultListener listener);

    boolean a(BikingRoutePlanOption option);

    boolean a(DrivingRoutePlanOption option);

    boolean a(IndoorRoutePlanOption option);

    boolean a(TransitRoutePlanOption option);

    boolean a(WalkingRoutePlanOption option);

    boolean a(MassTransitRoutePlanOption option);
}
