// Stands in for the unserved (native) Baidu map SDK's OnGetRoutePlanResultListener. The route
// search server is not rebuilt, so the stand-in search hands each search it sends straight to
// this listener instead of a result.
package com.baidu.mapapi.search.route;

import com.baidu.platform.base.SearchType;

/**
 * The SDK's listener has one result callback per route kind instead of this single method.
 */
public interface OnGetRoutePlanResultListener {
    /** A search of {@code searchType} was sent with {@code option}, one of the *RoutePlanOption. */
    void onSearchSent(SearchType searchType, Object option);
}
