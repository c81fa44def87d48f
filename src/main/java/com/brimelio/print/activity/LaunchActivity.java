/*
 * Splash screen that waits one second and then routes by login state. A non-empty "KEY_USER_TOKEN"
 * in SPUtils leads to the main page, and anything else leads to login. The splash screen then
 * finishes itself, so Back does not return to it.
 */
package com.brimelio.print.activity;

import com.blankj.utilcode.util.SPUtils;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import app.navigation.RouteNavigator;
import util.common.ObjectUtils;
import com.brimelio.print.R;
import com.brimelio.print.activity.base.BaseActivity;


/**
 * 启动页面
 */

@Route(path = "/app/main/LaunchActivity")
public class LaunchActivity extends BaseActivity {

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetStatusBar();
        setContentView(R.layout.activity_launch);

        // LoginActivity writes this key on a successful login.
        String token = SPUtils.getInstance().getString("KEY_USER_TOKEN");
        if (ObjectUtils.isNotEmpty(token)) {
            // postDelayed on the logo view runs the jump on the UI thread after 1000 ms.
            findViewById(R.id.logo).postDelayed(new Runnable() {
                @Override public void run() {
                    RouteNavigator.navigateToMain();
                    finish();
                }
            }, 1000);
        } else {
            findViewById(R.id.logo).postDelayed(new Runnable() {
                @Override public void run() {
                    RouteNavigator.navigateToLogin();
                    finish();
                }
            }, 1000);
        }
    }
}
