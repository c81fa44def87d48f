/*
 * Locks every subclass screen to portrait. onCreate runs the inherited setup first, then requests
 * portrait orientation.
 */
package com.brimelio.print.activity.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * 基类Activity
 */
public abstract class BaseActivity extends FunctionActivity {

    /**
     * 将该Activity设置为竖屏模式，在{@link #onCreate(Bundle)}中调用。
     */
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses that override onCreate must call super to keep the portrait lock.
        setPortrait();
    }
}
