// Stands in for the unserved (native) Baidu map SDK's cycling route search parameters (short name
// b as the route search entry uses it): the BikingRoutePlanOption sent with the search.
package com.baidu.platform.core.d;

import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.platform.base.SearchParams;

public class b extends SearchParams {
    public b(BikingRoutePlanOption option) {
        super(option);
    }
}
