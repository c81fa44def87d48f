// Stands in for the unserved (native) Baidu map SDK's indoor route search parameters (short name
// g_2 as the route search entry uses it): the IndoorRoutePlanOption sent with the search.
package com.baidu.platform.core.d;

import com.baidu.mapapi.search.route.IndoorRoutePlanOption;
import com.baidu.platform.base.SearchParams;

public class g_2 extends SearchParams {
    public g_2(IndoorRoutePlanOption option) {
        super(option);
    }
}
