// Stands in for the unserved (native) Baidu map SDK's SearchType: which kind of search a request is.
package com.baidu.platform.base;

public enum SearchType {
    BIKE_ROUTE,
    DRIVE_ROUTE,
    INDOOR_ROUTE,
    TRANSIT_ROUTE,
    WALK_ROUTE,
    MASS_TRANSIT_ROUTE
}
