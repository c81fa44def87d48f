// Stands in for the unserved (native) Baidu map SDK's IndoorRoutePlanOption: the options of one
// indoor route search. The stand-in search sends it as it is, so it carries nothing of its own.
package com.baidu.mapapi.search.route;

/**
 * Empty here, unlike the SDK's option, which takes start and end nodes.
 */
public class IndoorRoutePlanOption {
}
