// Stands in for the unserved (native) Baidu map SDK's CoordType: how given coordinates are read.
package com.baidu.mapapi;

/**
 * Only BD09LL is defined here; the Baidu SDK's CoordType also has GCJ02.
 */
public enum CoordType {
    /** Baidu's own latitude/longitude. */
    BD09LL
}
