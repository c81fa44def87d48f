// Stands in for the unserved (native) Baidu map SDK's mass-transit route search parameters (short name
// i_2 as the route search entry uses it): the MassTransitRoutePlanOption sent with the search.
package com.baidu.platform.core.d;

import com.baidu.mapapi.search.route.MassTransitRoutePlanOption;
import com.baidu.platform.base.SearchParams;

public class i_2 extends SearchParams {
    public i_2(MassTransitRoutePlanOption option) {
        super(option);
    }
}
