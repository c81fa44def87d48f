/*
 * Tests behavior that the app's screens share: a left-edge swipe closes the screens that allow it,
 * back either closes at once or asks for a second press, and a second tap within the throttle
 * interval is dropped. Activities are built directly with Robolectric rather than through open, so
 * they are not tracked for cleanup.
 */
package com.brimelio.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brimelio.print.activity.LoginActivity;
import com.brimelio.print.activity.RegisterActivity;
import com.brimelio.print.activity.SetActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FunctionActivityTest extends AppTestBase {

    private static void swipeFromLeftEdge(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Simulates a rightward drag from the left edge at mid-height: down at x = 2, moves to 40,
        // 120 and 80% of the width 10 ms apart, and up at 50 ms; e.g. a 480 px wide window ends at
        // 384.
        float y = decor.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        float[] xs = {2, 40, 120, decor.getWidth() * 0.8f};
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++) {
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
    }

    @Test
    public void edgeSwipeFinishesOnlyWhereTheGestureIsOn() {
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        swipeFromLeftEdge(settings);
        assertTrue(settings.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        swipeFromLeftEdge(login);
        // The same gesture leaves LoginActivity open, so the swipe closes only the screens that
        // are set up for it.
        assertFalse(login.isFinishing());
    }

    @Test
    public void backAsksOnceWhereExitIsConfirmedAndLeavesAtOnceElsewhere() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The first back press on LoginActivity only shows the exit-prompt toast; the second one
        // closes the screen.
        login.onBackPressed();
        assertFalse(login.isFinishing());
        assertEquals(app.getString(R.string.profile_exit), lastToast());
        login.onBackPressed();
        assertTrue(login.isFinishing());

        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aSecondTapWithinTheIntervalIsIgnored() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View register = login.findViewById(R.id.tv_register);
        register.performClick();
        // Both clicks run at the same Robolectric time, so the second falls inside 500 ms and only
        // one start is queued; advancing 600 ms lets the third click through.
        register.performClick();
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        register.performClick();
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
