/*
 * Checks where the launcher entry leads. landsOn resolves the package's launch intent and asserts
 * that it targets LaunchActivity. It then sets that screen up, lets the main looper run for a
 * second and returns the class of the activity it started. The two tests differ only in whether a
 * user token is stored before launch, and that decides between login and main.
 */
package com.brimelio.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.brimelio.print.activity.LaunchActivity;
import com.brimelio.print.activity.LoginActivity;
import com.brimelio.print.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class LaunchActivityTest extends AppTestBase {

    private String landsOn() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LaunchActivity.class.getName(), launcher.getComponent().getClassName());
        ActivityController<LaunchActivity> launch =
                Robolectric.buildActivity(LaunchActivity.class, launcher).setup();
        // Advances the main looper by one second of clock time so posted and delayed work from the
        // launch screen runs; the isFinishing check that follows depends on it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(launch.get().isFinishing());
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void withoutTokenOpensLogin() {
        assertEquals(LoginActivity.class.getName(), landsOn());
    }

    @Test
    public void withStoredTokenOpensMain() {
        SPUtils.getInstance().put("KEY_USER_TOKEN", "token-1");
        assertEquals(MainActivity.class.getName(), landsOn());
    }
}
