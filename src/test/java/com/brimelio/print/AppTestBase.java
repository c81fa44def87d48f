package com.brimelio.print;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.network.ApiFactory;
import app.network.RetrofitProvider;
import stub.cloud.CloudServer;
import util.common.EncryptUtils;

/**
 * Runs each test in the app as Robolectric starts it, against a fresh cloud-server stand-in, with
 * the router reset afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;
    protected CloudServer server;

    @Before
    public void setUpApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        server = new CloudServer();
        server.start();
        ApiFactory.repository = server::getBaseUrl;
        RetrofitProvider.retrofit = null;
    }

    @After
    public void resetRouter() {
        // SPUtils keeps the first test's preferences object across tests: clear the session.
        SPUtils.getInstance().clear();
        server.stop();
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    /** A user on the server whose session the app has stored, as after signing in; its id. */
    protected String signIn(String phone, String password) {
        String userId = server.addUser(phone, EncryptUtils.encrypt(password));
        SPUtils.getInstance().put("KEY_USER_TOKEN", server.issueToken(userId));
        SPUtils.getInstance().put("KEY_USER_ID", userId);
        return userId;
    }

    /** Idles the main looper until the condition holds or five seconds pass. */
    protected static boolean await(BooleanSupplier condition) {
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
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    protected static String lastToast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }
}
