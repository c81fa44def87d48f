// Stands in for the unserved (native) Baidu map SDK's cycling route search request (short name a
// as the route search entry uses it).
package com.baidu.platform.core.d;

public class a extends com.baidu.platform.base.d_2 {
}
