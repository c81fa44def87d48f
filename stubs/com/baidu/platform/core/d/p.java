// Stands in for the unserved (native) Baidu map SDK's walking route search parameters (short name
// p as the route search entry uses it): the WalkingRoutePlanOption sent with the search.
package com.baidu.platform.core.d;

import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.platform.base.SearchParams;

public class p extends SearchParams {
    public p(WalkingRoutePlanOption option) {
        super(option);
    }
}
