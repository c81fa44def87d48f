// Stands in for the unserved (native) Baidu map SDK's mass-transit route search request (short name h_2
// as the route search entry uses it).
package com.baidu.platform.core.d;

public class h_2 extends com.baidu.platform.base.d_2 {
}
