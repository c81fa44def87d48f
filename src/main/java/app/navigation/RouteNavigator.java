package app.navigation;

/** 页面路由跳转集中管理。 */
public class RouteNavigator {

    /**
     * The route path is sent first. The class lookup below then runs whatever its outcome, so a
     * missing class never undoes the route call.
     */
    public static void navigateToLogin() {
        e.a.a.a.d.a.b().a("/app/main/LoginActivity").navigation();
        try {
            // The class is found by its full name at run time. If it is absent, the exception is
            // only printed and the method returns normally.
            Class clazz = Class.forName("com.brimelio.print.activity.LoginActivity");
            e.c.a.a.a.a(clazz);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void navigateToMain() {
        e.a.a.a.d.a.b().a("/app/main/MainActivity").navigation();
        try {
            // This is the same name lookup as in navigateToLogin, and behaves the same way when
            // the class is missing.
            Class clazz = Class.forName("com.brimelio.print.activity.MainActivity");
            e.c.a.a.a.a(clazz);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void navigateToSet() {
        e.a.a.a.d.a.b().a("/app/main/SetActivity").navigation();
    }

    /**
     * The receiving screen must read the string extra under the exact key "deviceId".
     */
    public static void navigateToReconnect(String deviceId) {
        e.a.a.a.d.a.b()
                .a("/app/setting/ReConnectActivity")
                .withString("deviceId", deviceId)
                .navigation();
    }

    public static void navigateToRepeatType(String deviceId) {
        e.a.a.a.d.a.b()
                .a("/app/main/RepeatTypeActivity")
                .withString("deviceId", deviceId)
                .navigation();
    }

    public static void navigateToTimeSet(String deviceId) {
        e.a.a.a.d.a.b()
                .a("/app/main/TimeSetActivity")
                .withString("deviceId", deviceId)
                .navigation();
    }

    /**
     * Unlike the device screens, this one keys its extra as "printId", not "deviceId".
     */
    public static void navigateToPrintManage(String printId) {
        e.a.a.a.d.a.b()
                .a("/app/main/PrintManageActivity")
                .withString("printId", printId)
                .navigation();
    }

    public static void navigateToNetSet(String deviceId) {
        e.a.a.a.d.a.b()
                .a("/app/main/NetSetActivity")
                .withString("deviceId", deviceId)
                .navigation();
    }

    public static void navigateToRegister(boolean isPassword) {
        e.a.a.a.d.a.b().a("/app/main/RegisterActivity")
                .withBoolean("isPassword", isPassword).navigation();
    }

    public static void navigateToQrCode(int type, String deviceId) {
        e.a.a.a.d.a.b().a("/app/setting/QrCodeActivity")
                .withInt("type", type)
                .withString("deviceId", deviceId).navigation();
    }

    /**
     * The same route as navigateToQrCode, plus a "serialNumber" extra. The other variant leaves
     * that extra unset.
     */
    public static void navigateToQrCodeWithSerial(int type, String deviceId, String serialNumber) {
        e.a.a.a.d.a.b().a("/app/setting/QrCodeActivity")
                .withInt("type", type)
                .withString("deviceId", deviceId)
                .withString("serialNumber", serialNumber).navigation();
    }

    /**
     * Parameter names differ from the extra keys: mac goes under "deviceId", modelInfo under
     * "serialNumber" and printId under "scanInfo".
     */
    public static void navigateToPrint(String mac,String modelInfo,String printId) {
        e.a.a.a.d.a.b().a("/app/main/PrintActivity")
                .withString("deviceId", mac)
                .withString("serialNumber", modelInfo)
                .withString("scanInfo", printId)
                .navigation();
    }

    /**
     * Coordinates travel as strings, not numbers, under "lng" and "lat".
     */
    public static void navigateToMap(String lng, String lat) {
        e.a.a.a.d.a.b().a("/app/map/MapActivity")
                .withString("lng", lng)
                .withString("lat", lat).navigation();
    }

    public static void navigateToDetail(String bannerId) {
        e.a.a.a.d.a.b()
                .a("/app/main/DetailActivity")
                .withString("bannerId", bannerId)
                .navigation();
    }
}
