/*
 * Drives the printer management screen, opened through RouteNavigator.navigateToPrintManage for a
 * printer on the test server, and checks each control against the server's record. The controls
 * covered are the power switch, rename, the password and network rows, location, and unbinding by
 * QR scan. open waits until the device number is shown, because the details arrive asynchronously,
 * and printer signs in once per test and reuses that user as owner. Events collects EventBus
 * labels so a test can see what the screen announces to other screens.
 */
package com.brimelio.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brimelio.print.activity.MapActivity;
import com.brimelio.print.activity.NetSetActivity;
import com.brimelio.print.activity.PrintManageActivity;
import com.brimelio.print.activity.QrCodeActivity;
import com.brimelio.print.activity.ReConnectActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.navigation.RouteNavigator;
import stub.cloud.CloudServer;
import ui.listener.Option;

public class PrintManageActivityTest extends AppTestBase {

    /**
     * Set by the first printer call and reused, so every printer in one test shares the same
     * owner.
     */
    private String userId;

    private ActivityController<PrintManageActivity> open(CloudServer.Printer printer) throws Exception {
        RouteNavigator.navigateToPrintManage(printer.id);
        ActivityController<PrintManageActivity> manage = openController(nextStarted());
        TextView number = manage.get().findViewById(R.id.device_number);
        // The number is filled in from the server's response, so an empty field means the details
        // have not arrived.
        assertTrue(await(() -> number.getText().length() > 0));
        return manage;
    }

    private CloudServer.Printer printer(String number, boolean online) {
        if (userId == null) userId = signIn("13800000001", "secret1");
        // The serial number is the given name with an SN- prefix.
        return server.addPrinter("SN-" + number, number, online, userId);
    }

    /** Lets the throttled listeners take the next click. */
    private static void pause() {
        // Idles past the click throttle so the next performClick is not dropped.
        idle(600);
    }

    @Test
    public void showsThePrinterAndTheSwitchRoundTripsToTheServer() throws Exception {
        CloudServer.Printer p = printer("Office-1", true);
        ActivityController<PrintManageActivity> manage = open(p);
        PrintManageActivity a = manage.get();
        assertEquals("Office-1", a.deviceNumberText.getText().toString());
        assertEquals("在线", a.statusText.getText().toString());
        assertTrue(a.statusIcon.isSelected());
        assertFalse(a.switchView.isChecked());

        // The switch flips locally at once and its new state reaches the server afterwards, so the
        // server value is awaited.
        a.switchView.performClick();
        assertTrue(a.switchView.isChecked());
        assertTrue(await(() -> server.getPrinter(p.id).isOpen == 1));
        // Without this pause the second click would fall inside the throttle and be ignored.
        pause();
        a.switchView.performClick();
        assertFalse(a.switchView.isChecked());
        assertTrue(await(() -> server.getPrinter(p.id).isOpen == 0));

        // Registered only around the rename, so the labels collected come from it.
        Events events = new Events();
        EventBus.getDefault().register(events);
        a.nameEditButton.performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_input)).setText("Office-2");
        rename.findViewById(R.id.confirm_button).performClick();
        assertTrue(await(() -> "Office-2".equals(server.getPrinter(p.id).deviceNumber)));
        // Renaming posts the modify event that the main screen reloads on.
        assertTrue(await(() -> events.labels.contains("MESSAGE_PRINT_MODIFY")));
        EventBus.getDefault().unregister(events);
        assertEquals("Office-2", a.deviceNumberText.getText().toString());
    }

    @Test
    public void switchFlipsBackWhenTheServerRefuses() throws Exception {
        CloudServer.Printer p = printer("Offline-1", false);
        // The printer is offline but marked open, so the switch starts checked and turning it off
        // is refused.
        p.isOpen = 1;
        ActivityController<PrintManageActivity> manage = open(p);
        PrintManageActivity a = manage.get();
        assertEquals("离线", a.statusText.getText().toString());
        assertTrue(a.switchView.isChecked());

        // The switch moves at once and then flips back when the offline refusal arrives, while the
        // server keeps 1.
        a.switchView.performClick();
        assertFalse(a.switchView.isChecked());
        assertTrue(await(() -> "设备离线，设置失败".equals(lastToast())));
        assertTrue(a.switchView.isChecked());
        assertEquals(1, server.getPrinter(p.id).isOpen);
    }

    @Test
    public void passwordAndNetworkRowsFollowWhetherThePrinterHasAPassword() throws Exception {
        CloudServer.Printer withPassword = printer("With-1", true);
        // A stored password changes the row label and lets the password text open a dialog showing
        // its four digits.
        withPassword.olPassword = "4821";
        ActivityController<PrintManageActivity> manage = open(withPassword);
        PrintManageActivity a = manage.get();
        assertEquals("查看密码", a.passwordText.getText().toString());
        a.passwordText.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("4821", digits(dialog));
        dialog.dismiss();
        // With a password set, the network row opens the rule list directly.
        a.passwordLayout.performClick();
        assertEquals(NetSetActivity.class.getName(), nextStarted().getComponent().getClassName());
        manage.destroy();

        CloudServer.Printer without = printer("Without-1", true);
        manage = open(without);
        a = manage.get();
        assertEquals("未设置", a.passwordText.getText().toString());
        a.passwordText.performClick();
        // The latest dialog is still the one dismissed for the first printer, so this shows that
        // no new dialog opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Without a password the network row starts nothing and shows a warning; confirming the
        // warning opens ReConnectActivity with this printer's id.
        a.passwordLayout.performClick();
        assertNull(nextStarted());
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        clickText(warning, "确定");
        assertFalse(warning.isShowing());
        Intent reconnect = nextStarted();
        assertEquals(ReConnectActivity.class.getName(), reconnect.getComponent().getClassName());
        assertEquals(without.id, reconnect.getStringExtra("deviceId"));
        // ReConnect's success: the printer has saved it, and the screen shows it on coming back.
        without.olPassword = "1234";
        // The event is posted while the screen is paused, and the new label shows once the screen
        // resumes.
        manage.pause();
        EventBus.getDefault().post(new Option("MESSAGE_PASS_MODIFY", "1234"));
        manage.resume();
        assertEquals("查看密码", a.passwordText.getText().toString());
    }

    @Test
    public void locationOpensTheMapOrSaysThereIsNone() throws Exception {
        CloudServer.Printer placed = printer("Placed-1", true);
        placed.lat = "31.23";
        placed.lng = "121.47";
        ActivityController<PrintManageActivity> manage = open(placed);
        // Stored coordinates go to MapActivity as lat and lng extras; a printer without them only
        // gets a toast and nothing is started.
        manage.get().locationLayout.performClick();
        Intent map = nextStarted();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("31.23", map.getStringExtra("lat"));
        assertEquals("121.47", map.getStringExtra("lng"));
        manage.destroy();

        manage = open(printer("Nowhere-1", true));
        manage.get().locationLayout.performClick();
        assertEquals("未获取到定位数据", lastToast());
        assertNull(nextStarted());
    }

    @Test
    public void scanningThePrintersUnbindCodeUnbindsItAndCloses() throws Exception {
        CloudServer.Printer p = printer("Bound-1", true);
        ActivityController<PrintManageActivity> manage = open(p);
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // The unbind code is the printer id after an unbind: prefix. A match unbinds the
            // printer on the server, posts the modify event and closes the screen.
            scan(manage, "unbind:" + p.id);
            assertTrue(await(() -> manage.get().isFinishing()));
            assertNull(server.getPrinter(p.id).ownerId);
            assertEquals("打印机已解绑", lastToast());
            assertTrue(events.labels.contains("MESSAGE_PRINT_MODIFY"));
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void otherCodesKeepThePrinterBound() throws Exception {
        CloudServer.Printer p = printer("Bound-2", true);
        CloudServer.Printer other = printer("Bound-3", true);
        ActivityController<PrintManageActivity> manage = open(p);
        // A valid unbind code for another printer and a bare serial number are rejected with
        // different toasts, and neither printer loses its owner.
        scan(manage, "unbind:" + other.id);
        assertEquals("您扫描的打印机不是您绑定的该台打印机", lastToast());
        pause();
        scan(manage, other.serialNumber);
        assertEquals("您扫描的二维码不是解绑二维码", lastToast());
        assertFalse(manage.get().isFinishing());
        assertEquals(userId, server.getPrinter(p.id).ownerId);
        assertEquals(userId, server.getPrinter(other.id).ownerId);
    }

    /** Taps "unbind", opens the scanner the app starts and shows the camera a code. */
    private void scan(ActivityController<PrintManageActivity> manage, String code) throws Exception {
        // Granting the permission first makes the tap start the scanner directly instead of a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        manage.get().rebindLayout.performClick();
        Intent intent = nextStarted();
        assertEquals(QrCodeActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<QrCodeActivity> scanner = launch(intent);
        // The code must be shown to the scanner successfully, and the scanner then finishes on its
        // own after reading it.
        assertTrue(showQr(code));
        assertTrue(await(() -> scanner.get().isFinishing()));
        scanner.destroy();
    }

    private static String digits(Dialog dialog) {
        StringBuilder s = new StringBuilder();
        // The four code views are read in order, so the result is the password's digits left to
        // right.
        for (int id : new int[] {R.id.code1, R.id.code2, R.id.code3, R.id.code4}) {
            s.append(((TextView) dialog.findViewById(id)).getText());
        }
        return s.toString();
    }

    private static void clickText(Dialog dialog, String text) {
        ArrayList<android.view.View> found = new ArrayList<>();
        // findViewsWithText searches the dialog's decor view for views with that text. Only the
        // first view found is clicked, even when several carry the same text.
        dialog.getWindow().getDecorView().findViewsWithText(found, text,
                android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * Subscriber that records the label of every Option posted while it is registered, in posting
     * order.
     */
    public static class Events {
        final List<String> labels = new ArrayList<>();

        @Subscribe
        public void on(Option option) {
            labels.add(option.getLabel());
        }
    }
}
