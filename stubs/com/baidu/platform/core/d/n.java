// Stands in for the unserved (native) Baidu map SDK's transit route search parameters (short name
// n as the route search entry uses it): the TransitRoutePlanOption sent with the search.
package com.baidu.platform.core.d;

import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.platform.base.SearchParams;

public class n extends SearchParams {
    public n(TransitRoutePlanOption option) {
        super(option);
    }
}
