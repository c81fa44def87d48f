/*
 * Shared Robolectric setup for app tests. Each test gets the application with AndroidUtilCode's
 * Utils initialised and a freshly started CloudServer wired in as the API address. Helpers cover
 * signing in, waiting on the main looper, opening activities, tapping past the click throttle and
 * feeding QR frames to the camera. Activities opened through open or openController are recorded
 * and torn down after the test, and then preferences, server and router are reset.
 */
package com.brimelio.print;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.network.ApiFactory;
import app.network.RetrofitProvider;
import cn.bingoogolapple.qrcode.core.CameraStandIn;
import stub.cloud.CloudServer;
import util.common.EncryptUtils;

/**
 * Runs each test in the app as Robolectric starts it, against a fresh cloud-server stand-in, with
 * the screens it opened closed and the router reset afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;
    protected CloudServer server;
    /**
     * Controllers to close after the test, in opening order; openController fills it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUpApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Utils.init gives ToastUtils and ResUtils the application they read through
        // Utils.getApp().
        Utils.init(app);
        server = new CloudServer();
        server.start();
        // ApiConfig has a single method, so server::getBaseUrl serves as one. Nulling the Retrofit
        // field keeps a client built for an earlier test's server from being reused.
        ApiFactory.repository = server::getBaseUrl;
        RetrofitProvider.retrofit = null;
    }

    @After
    public void resetRouter() {
        // The finally block makes sure preferences, server and router are reset even if closing an
        // activity throws.
        try {
            closeOpened();
        } finally {
            // SPUtils keeps the first test's preferences object across tests: clear the session.
            SPUtils.getInstance().clear();
            server.stop();
            // ARouter allows destroy only in debug mode, so debug is switched on first.
            ARouter.openDebug();
            ARouter.getInstance().destroy();
        }
    }

    /** A user on the server whose session the app has stored, as after signing in; its id. */
    protected String signIn(String phone, String password) {
        // The password is stored as its EncryptUtils digest; the token and id then go into SPUtils
        // under the session keys.
        String userId = server.addUser(phone, EncryptUtils.encrypt(password));
        SPUtils.getInstance().put("KEY_USER_TOKEN", server.issueToken(userId));
        SPUtils.getInstance().put("KEY_USER_ID", userId);
        return userId;
    }

    /** Idles the main looper until the condition holds or five seconds pass. */
    protected static boolean await(BooleanSupplier condition) {
        // The deadline is in real time: idle() runs the main-looper tasks that are due without
        // moving the clock, and the sleep gives io-thread work time to post its results back. A
        // timeout or an interrupt returns false for the caller's assertTrue to report.
        long deadline = System.nanoTime() + 5_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.nanoTime() > deadline) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** The next activity the app started, or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Starts the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> launch(Intent intent) throws Exception {
        // Loads the activity class by the intent's component name; setup() takes it through
        // create, start and resume and makes it visible.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Starts the activity that the intent names, as the system would; it is closed after the test. */
    protected <T extends Activity> T open(Intent intent) throws Exception {
        return this.<T>openController(intent).get();
    }

    /** Like open, for a test that drives the activity's lifecycle itself. */
    protected <T extends Activity> ActivityController<T> openController(Intent intent) throws Exception {
        ActivityController<T> controller = launch(intent);
        opened.add(controller);
        return controller;
    }

    /** Pauses, stops and destroys the opened activities, last opened first; ones a test destroyed are left. */
    private void closeOpened() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = opened.get(i);
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /** Starts the app from the launcher and opens the screen it goes to. */
    protected <T extends Activity> T startApp() throws Exception {
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Advancing the clock by one second lets any delayed step of the first screen run before
        // its started intent is read.
        idle(1000);
        return open(nextStarted());
    }

    /** Advances the clock (await does not), so layout frames and throttled clicks get through. */
    protected static void idle(long ms) {
        // idleFor moves the Robolectric clock, and SystemClock.uptimeMillis with it, running the
        // tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps the activity's view after a pause long enough for the throttled listeners. */
    protected static void tap(Activity a, int id) {
        // 600 ms exceeds the 500 ms MIN_CLICK_INTERVAL, so a tap right after an earlier one is not
        // dropped.
        idle(600);
        a.findViewById(id).performClick();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A camera frame showing a QR code of {@code text}, black on white; whether the camera took it. */
    protected static boolean showQr(String text) throws Exception {
        // BitMatrix.get takes x and then y, and the frame is filled row by row, so pixel (x, y)
        // sits at y*240 + x; set modules become opaque black and the rest opaque white.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int[] argb = new int[240 * 240];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                argb[y * 240 + x] = m.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        return CameraStandIn.feedFrame(argb, 240, 240);
    }

    protected static String lastToast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        // Null when no toast has been shown yet in this test.
        return text == null ? null : text.toString();
    }
}
