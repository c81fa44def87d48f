// Stands in for the unserved (native) Baidu map SDK's indoor route search request (short name f_2
// as the route search entry uses it).
package com.baidu.platform.core.d;

public class f_2 extends com.baidu.platform.base.d_2 {
}
