/*
 * Runs once at process start: initializes ARouter and then the Baidu map SDK, and sets the SDK's
 * coordinate type to BD09LL.
 */
package com.brimelio.print;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;

public class App extends Application {
    public final void initUtils() {
        ARouter.init(this);
    }

    @Override public void onCreate() {
        super.onCreate();

        initUtils();

        SDKInitializer.initialize(this);
        SDKInitializer.setCoordType(CoordType.BD09LL);
    }
}
