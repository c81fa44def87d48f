/*
 * Static helpers that open screens through ARouter by path string and attach the extras each
 * target screen reads, such as device id, print id, scan info or coordinates. Each method builds
 * the route and calls navigation() at once, with no context or callback, so nothing here learns
 * whether routing succeeded. Login and main navigation also close every other open activity, so
 * the target ends up as the only screen left.
 */
package app.navigation;

import com.blankj.utilcode.util.ActivityUtils;
import com.alibaba.android.arouter.launcher.ARouter;

/** 页面路由跳转集中管理。 */
public class RouteNavigator {

    /**
     * The route is issued before the other activities are closed. The class name string must match
     * the activity's real class; if it doesn't, Class.forName throws ClassNotFoundException, which
     * is only printed, and the other activities stay open.
     */
    public static void navigateToLogin() {
        ARouter.getInstance().build("/app/main/LoginActivity").navigation();
        try {
            Class clazz = Class.forName("com.brimelio.print.activity.LoginActivity");
            // finishOtherActivities closes every activity that is not of clazz, including the
            // caller unless the caller is of that class.
            ActivityUtils.finishOtherActivities(clazz);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same order and failure handling as navigateToLogin, but keeps only the main
     * activity.
     */
    public static void navigateToMain() {
        ARouter.getInstance().build("/app/main/MainActivity").navigation();
        try {
            Class clazz = Class.forName("com.brimelio.print.activity.MainActivity");
            ActivityUtils.finishOtherActivities(clazz);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void navigateToSet() {
        ARouter.getInstance().build("/app/main/SetActivity").navigation();
    }

    /**
     * Extra keys such as "deviceId" must match the keys the receiving screen reads; a mismatch is
     * not reported here.
     */
    public static void navigateToReconnect(String deviceId) {
        ARouter.getInstance()
                .build("/app/setting/ReConnectActivity")
                .withString("deviceId", deviceId)
                .navigation();
    }

    public static void navigateToRepeatType(String deviceId) {
        ARouter.getInstance()
                .build("/app/main/RepeatTypeActivity")
                .withString("deviceId", deviceId)
                .navigation();
    }

    public static void navigateToTimeSet(String deviceId) {
        ARouter.getInstance()
                .build("/app/main/TimeSetActivity")
                .withString("deviceId", deviceId)
                .navigation();
    }

    public static void navigateToPrintManage(String printId) {
        ARouter.getInstance()
                .build("/app/main/PrintManageActivity")
                .withString("printId", printId)
                .navigation();
    }

    public static void navigateToNetSet(String deviceId) {
        ARouter.getInstance()
                .build("/app/main/NetSetActivity")
                .withString("deviceId", deviceId)
                .navigation();
    }

    public static void navigateToRegister(boolean isPassword) {
        ARouter.getInstance().build("/app/main/RegisterActivity")
                .withBoolean("isPassword", isPassword).navigation();
    }

    /**
     * Shares its route with navigateToQrCodeWithSerial, which adds serialNumber, so the target
     * screen is opened both with and without that extra.
     */
    public static void navigateToQrCode(int type, String deviceId) {
        ARouter.getInstance().build("/app/setting/QrCodeActivity")
                .withInt("type", type)
                .withString("deviceId", deviceId).navigation();
    }

    public static void navigateToQrCodeWithSerial(int type, String deviceId, String serialNumber) {
        ARouter.getInstance().build("/app/setting/QrCodeActivity")
                .withInt("type", type)
                .withString("deviceId", deviceId)
                .withString("serialNumber", serialNumber).navigation();
    }

    public static void navigateToPrint(String deviceId,String serialNumber,String scanInfo) {
        ARouter.getInstance().build("/app/main/PrintActivity")
                .withString("deviceId", deviceId)
                .withString("serialNumber", serialNumber)
                .withString("scanInfo", scanInfo)
                .navigation();
    }

    /**
     * Coordinates are passed through as strings without parsing, so their format is whatever the
     * caller supplies.
     */
    public static void navigateToMap(String lng, String lat) {
        ARouter.getInstance().build("/app/map/MapActivity")
                .withString("lng", lng)
                .withString("lat", lat).navigation();
    }

    public static void navigateToDetail(String bannerId) {
        ARouter.getInstance()
                .build("/app/main/DetailActivity")
                .withString("bannerId", bannerId)
                .navigation();
    }
}
