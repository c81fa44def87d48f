// Stands in for the unserved (native) Baidu map SDK's walking route search request (short name o
// as the route search entry uses it).
package com.baidu.platform.core.d;

public class o extends com.baidu.platform.base.d_2 {
}
