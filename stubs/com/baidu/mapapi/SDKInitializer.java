// Stands in for the unserved (native) Baidu map SDK's SDKInitializer: keeps the application
// context the map classes load resources with, and the coordinate type they read positions in.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context appContext;
    private static CoordType coordType;

    /**
     * Only keeps the application context, whereas the SDK's initialize also loads its native
     * libraries.
     */
    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    /** The context given to initialize; the map classes refuse to work without it. */
    public static Context getContext() {
        if (appContext == null) {
            throw new IllegalStateException("SDKInitializer.initialize(Context) was not called");
        }
        return appContext;
    }

    public static CoordType getCoordType() {
        return coordType;
    }
}
