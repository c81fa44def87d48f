// Stands in for the unserved (native) Baidu map SDK's driving route search parameters (short name
// d_2 as the route search entry uses it): the DrivingRoutePlanOption sent with the search.
package com.baidu.platform.core.d;

import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.platform.base.SearchParams;

public class d_2 extends SearchParams {
    public d_2(DrivingRoutePlanOption option) {
        super(option);
    }
}
