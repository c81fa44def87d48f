/*
 * Drives the printer's network-password screen with Robolectric against an in-process cloud stub.
 * A four-digit password is typed and submitted, then followed through three stages (submit, send
 * to the printer, save), whose status labels change as the screen polls the server. Every test
 * pauses the choreographer. awaitTicking then advances the main looper in 100 ms steps, so poll
 * delays elapse while the endless spinner animations cannot move the clock on their own. Each test
 * signs in and registers a printer on the stub. It then opens the screen through RouteNavigator,
 * either directly or from the management screen, and checks both the views and the stub's push
 * record.
 */
package com.brimelio.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brimelio.print.activity.PrintManageActivity;
import com.brimelio.print.activity.ReConnectActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.navigation.RouteNavigator;
import stub.cloud.CloudServer;
import util.common.ResUtils;

public class ReConnectActivityTest extends AppTestBase {

    /**
     * The stage spinners animate forever; with the choreographer's vsync left running, each frame
     * would move the clock on by itself. Paused, the clock moves only as awaitTicking drives it
     * (plain idling would then wait forever on a frame that never comes).
     */
    @Before
    public void driveClockByHand() {
        // Because this runs before each test body, every activity opened later in that test starts
        // under the paused choreographer.
        ShadowChoreographer.setPaused(true);
    }

    /** Like await, but lets the main looper's clock run 100 ms a step, so poll delays pass. */
    private static boolean awaitTicking(BooleanSupplier condition) {
        // The ten-second wall-clock cap makes the loop return false instead of hanging when the
        // condition never comes true; the caller's assertTrue then fails the test.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > deadline) return false;
            // Each round moves the looper clock 100 ms, so a poll posted one second ahead runs
            // after about ten rounds.
            idle(100);
            try {
                // The short real sleep gives background threads time to deliver results before the
                // condition is checked again.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure rather than looping on.
                return false;
            }
        }
        return true;
    }

    private ReConnectActivity openFor(String printerId) throws Exception {
        // The screen is opened from the intent the navigation call started, the same way the app
        // reaches it.
        RouteNavigator.navigateToReconnect(printerId);
        return open(nextStarted());
    }

    /** Types the text key by key and taps submit. */
    private static void submit(ReConnectActivity a, String password) {
        // Clearing first lets submit be used more than once on one screen. Appending one character
        // at a time makes each digit a separate edit, as on a keyboard, so the digit boxes update
        // per key.
        a.passwordInput.setText("");
        for (char c : password.toCharArray()) {
            a.passwordInput.append(String.valueOf(c));
        }
        // The 600 ms pause lets the submit button's click throttle pass, so the tap is not
        // dropped.
        idle(600);
        a.submitButton.performClick();
    }

    private static boolean shows(TextView status, int text, int color) {
        // All three must hold: the label is visible, shows the resource string and uses the
        // resource colour. A hidden label, or one with the right text in another colour, does not
        // count.
        return status.getVisibility() == View.VISIBLE
                && status.getText().toString().equals(ResUtils.getString(text))
                && status.getCurrentTextColor() == ResUtils.getColor(color);
    }

    @Test
    public void passwordPassesAllStagesAndReachesManagement() throws Exception {
        String userId = signIn("13800000001", "secret1");
        CloudServer.Printer printer = server.addPrinter("SN-1", "P-1", true, userId);
        // Starting on the management screen lets the test also check that the new password reaches
        // that screen.
        RouteNavigator.navigateToPrintManage(printer.id);
        ActivityController<PrintManageActivity> manage = openController(nextStarted());
        // printInfo loads asynchronously; until it is set, the password row has nothing to show.
        assertTrue(awaitTicking(() -> manage.get().printInfo != null));
        assertEquals("未设置", manage.get().passwordText.getText().toString());

        // The reset row starts the reconnect screen and passes the printer id as the "deviceId"
        // extra.
        manage.get().resetLayout.performClick();
        Intent next = nextStarted();
        assertEquals(printer.id, next.getStringExtra("deviceId"));
        // Pausing and stopping the management screen puts it in the background while the reconnect
        // screen is in front; it is restarted at the end.
        manage.pause().stop();
        ActivityController<ReConnectActivity> controller = openController(next);
        ReConnectActivity a = controller.get();
        assertEquals("联网密码设置", a.titleLayout.titleView.getText().toString());
        assertEquals(View.GONE, a.submittingLayout.getVisibility());

        submit(a, "1234");
        assertEquals("1234", a.digitViews[0].getText().toString() + a.digitViews[1].getText()
                + a.digitViews[2].getText() + a.digitViews[3].getText());
        // Right after the tap, the progress area shows and the button is deselected, so it cannot
        // be tapped again while the stages run.
        assertEquals(View.VISIBLE, a.submittingLayout.getVisibility());
        assertFalse(a.submitButton.isSelected());

        // First poll: the printer took the push; the save stage spins until the next poll.
        assertTrue(awaitTicking(() -> shows(a.sendStatus, R.string.success, R.color.text_green)));
        assertTrue(shows(a.submitStatus, R.string.success, R.color.text_green));
        assertEquals(View.VISIBLE, a.saveIcon.getVisibility());
        // A single poll shows that the send stage succeeded on the first answer.
        assertEquals(1, server.getPush(printer.id).polls);
        assertTrue(awaitTicking(() -> shows(a.saveStatus, R.string.success, R.color.text_green)));
        assertEquals(View.GONE, a.saveIcon.getVisibility());
        assertEquals("1234", server.getPrinter(printer.id).olPassword);
        assertEquals(1, server.getPush(printer.id).notifyStatus);
        // The event alone updates the management screen's bean, before any reload.
        assertEquals("1234", manage.get().printInfo.getOlPassword());

        // Closing the reconnect screen and resuming management checks what that screen shows on
        // return.
        controller.pause().stop().destroy();
        manage.restart().resume();
        // A selected row with the view-password text is how the screen marks a password as set, in
        // contrast to the "未设置" text seen earlier.
        assertTrue(manage.get().passwordText.isSelected());
        assertEquals("查看密码", manage.get().passwordText.getText().toString());
    }

    @Test
    public void offlinePrinterFailsTheSendAndARetrySucceedsOnceOnline() throws Exception {
        String userId = signIn("13800000002", "secret2");
        CloudServer.Printer printer = server.addPrinter("SN-2", "P-2", false, userId);
        // The printer is added offline, so the stub cannot hand the password over.
        ReConnectActivity a = openFor(printer.id);

        submit(a, "5678");
        assertTrue(awaitTicking(() -> shows(a.sendStatus, R.string.fail, R.color.text_red)));
        // The send fails only after the screen has polled twice.
        assertEquals(3, server.getPush(printer.id).status);
        assertEquals(2, server.getPush(printer.id).polls);
        assertEquals(ResUtils.getString(R.string.send_error), a.sendError.getText().toString());
        assertEquals(View.GONE, a.savedLayout.getVisibility());
        // The failed send hides the saved stage and re-selects the button, so a retry is possible;
        // nothing is stored on the printer.
        assertTrue(a.submitButton.isSelected());
        assertNull(server.getPrinter(printer.id).olPassword);

        // The re-enabled button submits again; stage 1 clears the old failure.
        server.setOnline(printer.id, true);
        // Clicking directly, without submit, reuses the four digits still in the boxes.
        a.submitButton.performClick();
        // Starting a new submit hides the earlier send failure at once, before any answer arrives.
        assertEquals(View.GONE, a.sendError.getVisibility());
        assertEquals(View.GONE, a.sendStatus.getVisibility());
        assertTrue(awaitTicking(() -> shows(a.saveStatus, R.string.success, R.color.text_green)));
        assertEquals("5678", server.getPrinter(printer.id).olPassword);
    }

    @Test
    public void refusedSubmitFailsTheFirstStageWithTheServersMessage() throws Exception {
        signIn("13800000003", "secret3");
        // The printer belongs to another user, so the server refuses the signed-in user's submit.
        String otherId = server.addUser("13800000004", "x");
        CloudServer.Printer printer = server.addPrinter("SN-3", "P-3", true, otherId);
        ReConnectActivity a = openFor(printer.id);

        submit(a, "1234");
        assertTrue(awaitTicking(() -> shows(a.submitStatus, R.string.fail, R.color.text_red)));
        assertEquals("无权操作该设备", lastToast());
        assertEquals(ResUtils.getString(R.string.submit_error), a.submitError.getText().toString());
        assertEquals(View.GONE, a.sendingLayout.getVisibility());
        assertTrue(a.submitButton.isSelected());
        // A null push shows the request never got past the first stage.
        assertNull(server.getPush(printer.id));
    }

    @Test
    public void onlyFourDigitsAreSubmitted() throws Exception {
        String userId = signIn("13800000005", "secret5");
        CloudServer.Printer printer = server.addPrinter("SN-5", "P-5", true, userId);
        ReConnectActivity a = openFor(printer.id);

        // Three digits leave submit unselected, so the tap does nothing.
        submit(a, "123");
        assertEquals("123", a.digitViews[0].getText().toString() + a.digitViews[1].getText()
                + a.digitViews[2].getText() + a.digitViews[3].getText());
        assertFalse(a.submitButton.isSelected());
        assertNull(lastToast());

        // Five digits select it; the tap is refused with a toast and the boxes keep four.
        submit(a, "12345");
        assertEquals("密码设置有误！", lastToast());
        assertEquals("4", a.digitViews[3].getText().toString());
        assertEquals(View.GONE, a.submittingLayout.getVisibility());
        assertFalse(a.submitButton.isSelected());
        // 1.5 s of looper time passes so that any delayed request would have reached the stub
        // before the check that no push exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(server.getPush(printer.id));
    }
}
