// Stands in for the unserved (native) Baidu map SDK's driving route search request (short name c_2
// as the route search entry uses it).
package com.baidu.platform.core.d;

public class c_2 extends com.baidu.platform.base.d_2 {
}
