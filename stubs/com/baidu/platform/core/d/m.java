// Stands in for the unserved (native) Baidu map SDK's transit route search request (short name m
// as the route search entry uses it).
package com.baidu.platform.core.d;

public class m extends com.baidu.platform.base.d_2 {
}
