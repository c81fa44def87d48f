/*
 * Base activity that sets up each screen with a status-bar helper, a swipe-back gesture helper and
 * route injection in onCreate, then finishes the swipe-back setup in onPostCreate. Every
 * status-bar method runs reset, configure and init on the shared statusBar, so each one only works
 * after onCreate has created it. getResources pins the font scale to 1.0 once per instance, so
 * text ignores the system font-size setting. When setSwipeBackGesture turns on confirmExit, the
 * first back press shows a toast and a second press within two seconds leaves.
 */
package com.brimelio.print.activity.base;

import com.alibaba.android.arouter.launcher.ARouter;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.brimelio.print.R;

import com.gyf.immersionbar.ImmersionBar;
import util.toast.ToastUtils;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

public class FunctionActivity extends AppCompatActivity {
    //********************************** 变量 **********************************//
    public long lastBackPressTime;

    public SwipeBackActivityHelper swipeBackHelper;
    /**
     * Set before the update is tried, so the configuration is applied at most once per activity,
     * even when the update throws.
     */
    public volatile boolean fontScaleFixed = false;
    /**
     * 状态栏管理类
     */
    public ImmersionBar statusBar;
    /**
     * When true, leaving needs a second back press within 2000 ms of the warning. It is only set
     * through setSwipeBackGesture.
     */
    public boolean confirmExit = false;

    /**
     * 设置状态栏，可在Activity的onCreate方法中调用。
     *
     * @param lightStatusBar 状态栏开关项
     * @param blackFont      true-白色背景、黑色字体；false-黑色背景、白色字体
     */
    public void setStatusBarStyle(boolean lightStatusBar, boolean blackFont) {
        // Reset first so settings from an earlier call don't carry over, then init applies them.
        // statusBar is null until onCreate, so an earlier call throws NullPointerException.
        statusBar.reset();
        statusBar.fitsSystemWindows(lightStatusBar);
        statusBar.statusBarColor(blackFont ? "#FFFFFF" : "#000000");
        statusBar.statusBarDarkFont(blackFont);
        statusBar.init();
    }

    /**
     * Runs the same steps as setStatusBarStyle(false, false): no system-window fitting, a black
     * bar and a light font.
     */
    public void resetStatusBar(){
        statusBar.reset();
        statusBar.fitsSystemWindows(false);
        statusBar.statusBarColor("#000000");
        statusBar.statusBarDarkFont(false);
        statusBar.init();
    }

    /**
     * 设置状态栏深色浅字,可在Activity的onCreate方法中调用。
     */
    public void setStatusBarDark() {
        // Runs the same steps as setStatusBarStyle(true, false).
        statusBar.reset();
        statusBar.fitsSystemWindows(true);
        statusBar.statusBarColor("#000000");
        statusBar.statusBarDarkFont(false);
        statusBar.init();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T findViewById(int id) {
        // Ids not found in the content fall back to the swipe-back helper's lookup, and null is
        // returned when neither finds the id. The unchecked cast only fails at the caller's
        // assignment if T doesn't match.
        View view = super.findViewById(id);
        if (view == null && swipeBackHelper != null) {
            view = swipeBackHelper.findViewById(id);
        }
        return (T) view;
    }

    //********************************** 生命周期函数 **********************************//

    @Override
    public Resources getResources() {
        final Resources resources = super.getResources();

        // Replaces the resources configuration with a default Configuration whose fontScale is
        // 1.0, so text sizes ignore the user's system font scale. Failures are only printed.
        if (!fontScaleFixed) {
            fontScaleFixed = true;
            try {
                Configuration fontScaleConfig = new Configuration();
                fontScaleConfig.setToDefaults();
                fontScaleConfig.fontScale = 1.0f;


                resources.updateConfiguration(fontScaleConfig, resources.getDisplayMetrics());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return resources;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        // Throws NullPointerException if called before onCreate creates the helper.
        return swipeBackHelper.getSwipeBackLayout();
    }

    @Override
    public void onBackPressed() {
        // With confirmExit true, a press 2500 ms after the last warning shows the toast and
        // restarts the window. A press 1500 ms after it falls through to super and leaves. With
        // confirmExit false, every press goes straight to super.
        if (confirmExit && System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.show(getString(R.string.profile_exit));
            lastBackPressTime = System.currentTimeMillis();
        } else super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills this activity's injected route fields before subclass code after super.onCreate
        // reads them.
        ARouter.getInstance().inject(this);
        // Both helpers are created here, so status-bar and swipe-back methods must not be called
        // before super.onCreate.
        statusBar = ImmersionBar.with(this);
        swipeBackHelper = new SwipeBackActivityHelper(this);
        swipeBackHelper.onActivityCreate();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Finishes the helper's setup once creation is complete and depends on the helper made in
        // onCreate.
        swipeBackHelper.onPostCreate();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    //********************************** 可调用函数 **********************************//

    /**
     * 设置侧滑返回手势。
     *
     * @param enable true表示开启侧滑返回手势，否则false表示关闭侧滑返回手势。
     */
    public void setSwipeBackEnable(boolean enable) {
        // Always passes confirmExit true, so changing the gesture this way also turns on the
        // double-press exit prompt.
        setSwipeBackGesture(enable, true);
    }

    /**
     * 设置侧滑返回手势，并指定当关闭侧滑返回手势返回时，是否提示要退出APP。
     *
     * @param enable      true表示开启侧滑返回手势，否则false表示关闭侧滑返回手势。
     * @param confirmExit true表示当onBackPressed时，会提示再按一次就退出APP。
     */
    public void setSwipeBackGesture(boolean enable, boolean confirmExit) {
        // The gesture flag and confirmExit are set independently, so disabling the gesture doesn't
        // by itself change back-press handling.
        getSwipeBackLayout().setEnableGesture(enable);
        this.confirmExit = confirmExit;
    }
}
