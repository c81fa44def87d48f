/*
 * Base for tests of the printer's network rule screens. It signs in, seeds a printer and its daily
 * rules on the cloud stub, opens the rule list through RouteNavigator, and provides tap, row and
 * time-picker helpers. openRuleList sets the shared printer field, so subclasses must call it
 * before using printer.
 */
package com.brimelio.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brimelio.print.activity.NetSetActivity;

import org.robolectric.shadows.ShadowDialog;

import app.navigation.RouteNavigator;
import stub.cloud.CloudServer;

/** Opens the rule screens the way the app does and taps through them like a user. */
abstract class RuleScreensTestBase extends AppTestBase {
    protected CloudServer.Printer printer;

    /** Signs in, adds a printer with the given rules ("HH:mm-HH:mm" daily), opens its rule list. */
    protected NetSetActivity openRuleList(String... dailyRules) throws Exception {
        printer = server.addPrinter("SN-1", "DN-1", true, signIn("13800000000", "secret1"));
        for (String times : dailyRules) {
            // Each "HH:mm-HH:mm" string is split by position: "08:00-12:30" gives start
            // substring(0, 5) = "08:00" and end substring(6) = "12:30", skipping the dash.
            server.addRule(printer.id, times.substring(0, 5), times.substring(6), 2, null);
        }
        RouteNavigator.navigateToNetSet(printer.id);
        NetSetActivity net = openNext();
        // Rules load asynchronously; the wait ends once the list exists and its size matches the
        // rules seeded. With no rules given, that means an empty, non-null list.
        assertTrue(await(() -> net.rules != null && net.rules.size() == dailyRules.length));
        return net;
    }

    /** Starts the activity the app asked for last. */
    protected <T extends Activity> T openNext() throws Exception {
        return open(nextStarted());
    }

    /** A tap after a pause long enough for the throttled listeners. */
    protected static void tap(View view) {
        idle(600);
        // performClick returns false when the view has no click listener, so this assertion fails
        // fast on a tap that does nothing.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The laid-out row at the position of a list. */
    protected static View row(RecyclerView list, int position) {
        // The short idle lets the RecyclerView lay out. findViewHolderForAdapterPosition returns
        // null for a row that is not laid out, which would make this throw.
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row, sets the time in the picker it opens and presses OK. */
    protected static void pickTime(View timeRow, int hour, int minute) {
        tap(timeRow);
        // The tap must have shown a TimePickerDialog as the latest dialog; otherwise the cast
        // fails.
        confirmTime((TimePickerDialog) ShadowDialog.getLatestDialog(), hour, minute);
    }

    protected static void confirmTime(TimePickerDialog picker, int hour, int minute) {
        picker.updateTime(hour, minute);
        // Pressing the positive button commits the time, idling runs its listener, and the picker
        // must then be closed.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, picker.isShowing());
    }
}
