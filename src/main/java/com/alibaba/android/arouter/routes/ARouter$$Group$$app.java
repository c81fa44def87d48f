/*
 * Registers the activity routes of the "app" group with ARouter by filling a caller-supplied map
 * from path to RouteMeta. The router calls loadInto when it first needs this group, and looks
 * routes up in the filled map afterwards. Each entry ties a path to an activity class and, where
 * the screen takes arguments, to a map from argument name to a numeric type code.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brimelio.print.activity.DetailActivity;
import com.brimelio.print.activity.LaunchActivity;
import com.brimelio.print.activity.LoginActivity;
import com.brimelio.print.activity.MainActivity;
import com.brimelio.print.activity.MapActivity;
import com.brimelio.print.activity.NetSetActivity;
import com.brimelio.print.activity.PrintActivity;
import com.brimelio.print.activity.PrintManageActivity;
import com.brimelio.print.activity.QrCodeActivity;
import com.brimelio.print.activity.ReConnectActivity;
import com.brimelio.print.activity.RegisterActivity;
import com.brimelio.print.activity.RepeatTypeActivity;
import com.brimelio.print.activity.SetActivity;
import com.brimelio.print.activity.TimeSetActivity;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key keeps its mixed-case path, while the third argument to RouteMeta.build is the same
    // path in lower case. The param map is an anonymous HashMap subclass filled in an instance
    // initializer. The last two arguments, -1 and -2147483648 (Integer.MIN_VALUE), are the same on
    // every route.
    atlas.put("/app/main/DetailActivity", RouteMeta.build(RouteType.ACTIVITY, DetailActivity.class, "/app/main/detailactivity", "app", new java.util.HashMap<String, Integer>() {{put("bannerId", 8); }}, -1, -2147483648));
    // A null param map marks a route that declares no injectable arguments.
    atlas.put("/app/main/LaunchActivity", RouteMeta.build(RouteType.ACTIVITY, LaunchActivity.class, "/app/main/launchactivity", "app", null, -1, -2147483648));
    atlas.put("/app/main/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/app/main/loginactivity", "app", null, -1, -2147483648));
    atlas.put("/app/main/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/main/mainactivity", "app", null, -1, -2147483648));
    atlas.put("/app/main/NetSetActivity", RouteMeta.build(RouteType.ACTIVITY, NetSetActivity.class, "/app/main/netsetactivity", "app", new java.util.HashMap<String, Integer>() {{put("deviceId", 8); }}, -1, -2147483648));
    // Four arguments share one type code, so one map can hold several keys of the same kind.
    atlas.put("/app/main/PrintActivity", RouteMeta.build(RouteType.ACTIVITY, PrintActivity.class, "/app/main/printactivity", "app", new java.util.HashMap<String, Integer>() {{put("serialNumber", 8); put("name", 8); put("scanInfo", 8); put("deviceId", 8); }}, -1, -2147483648));
    atlas.put("/app/main/PrintManageActivity", RouteMeta.build(RouteType.ACTIVITY, PrintManageActivity.class, "/app/main/printmanageactivity", "app", new java.util.HashMap<String, Integer>() {{put("printId", 8); }}, -1, -2147483648));
    // The type code 0 differs from the 8 used on the other routes, so isPassword is declared with
    // a different type.
    atlas.put("/app/main/RegisterActivity", RouteMeta.build(RouteType.ACTIVITY, RegisterActivity.class, "/app/main/registeractivity", "app", new java.util.HashMap<String, Integer>() {{put("isPassword", 0); }}, -1, -2147483648));
    atlas.put("/app/main/RepeatTypeActivity", RouteMeta.build(RouteType.ACTIVITY, RepeatTypeActivity.class, "/app/main/repeattypeactivity", "app", null, -1, -2147483648));
    atlas.put("/app/main/SetActivity", RouteMeta.build(RouteType.ACTIVITY, SetActivity.class, "/app/main/setactivity", "app", null, -1, -2147483648));
    atlas.put("/app/main/TimeSetActivity", RouteMeta.build(RouteType.ACTIVITY, TimeSetActivity.class, "/app/main/timesetactivity", "app", new java.util.HashMap<String, Integer>() {{put("deviceId", 8); }}, -1, -2147483648));
    // Not every route is under /app/main: this one uses /app/map, yet its group argument is still
    // "app".
    atlas.put("/app/map/MapActivity", RouteMeta.build(RouteType.ACTIVITY, MapActivity.class, "/app/map/mapactivity", "app", new java.util.HashMap<String, Integer>() {{put("lng", 8); put("lat", 8); }}, -1, -2147483648));
    // Type codes can mix within one map, since type takes 3 while the other two keys take 8.
    atlas.put("/app/setting/QrCodeActivity", RouteMeta.build(RouteType.ACTIVITY, QrCodeActivity.class, "/app/setting/qrcodeactivity", "app", new java.util.HashMap<String, Integer>() {{put("serialNumber", 8); put("type", 3); put("deviceId", 8); }}, -1, -2147483648));
    // Since Map.put replaces any value already stored under the same key, a repeated path would
    // keep only its last entry here.
    atlas.put("/app/setting/ReConnectActivity", RouteMeta.build(RouteType.ACTIVITY, ReConnectActivity.class, "/app/setting/reconnectactivity", "app", new java.util.HashMap<String, Integer>() {{put("deviceId", 8); }}, -1, -2147483648));
  }
}
