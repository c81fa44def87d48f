/*
 * Robolectric tests for adding a printer by scanning. The app opens QrCodeActivity and each test
 * feeds it a generated QR frame through showQr; the scanner then either finishes and starts
 * PrintActivity or hands the text back to the screen that asked for it. PrintActivity looks the
 * serial up on the CloudServer, moves from state 1 (scan prompt, no result panel) to state 2
 * (printer found, panel visible), and joins the printer to the signed-in user. Checks read both
 * the screens and the server's printer records.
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
import android.view.View;
import android.widget.EditText;

import com.brimelio.print.activity.MainActivity;
import com.brimelio.print.activity.PrintActivity;
import com.brimelio.print.activity.QrCodeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.navigation.RouteNavigator;
import cn.bingoogolapple.qrcode.core.CameraStandIn;
import stub.cloud.CloudServer;

/** Job 6: Main's scan -> QR screen -> PrintActivity -> join. */
public class AddPrinterTest extends AppTestBase {
    /**
     * The open-failure switch of CameraStandIn is set through a static method, so it is cleared
     * after every test to keep a failing camera from carrying into the next one.
     */
    @After
    public void resetCamera() {
        CameraStandIn.setOpenFails(false);
    }

    /** Opens the scanner as Main's scan button does (type 0) and shows it {@code text}'s QR code. */
    private PrintActivity scanFromScanner(String text) throws Exception {
        RouteNavigator.navigateToQrCode(0, "");
        QrCodeActivity scanner = open(nextStarted());
        assertTrue(showQr(text));
        // The scanner must finish once it reads a code; the next started intent is then the
        // PrintActivity it launched.
        assertTrue(scanner.isFinishing());
        return open(nextStarted());
    }

    @Test
    public void scannedPrinterJoinsTheList() throws Exception {
        String userId = signIn("13800000001", "secret1");
        CloudServer.Printer printer = server.addPrinter("SN-7731", "前台打印机", true, null);
        // The camera permission is granted before Main opens, so the scan button goes on to the
        // scanner.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = open(new Intent(app, MainActivity.class));
        // Waiting for the first, empty list load ensures that the later size-one check sees the
        // reload after joining rather than this initial one.
        assertTrue(await(() -> main.printInfoList != null && main.printInfoList.isEmpty()));

        main.findViewById(R.id.tv_scan).performClick();
        QrCodeActivity scanner = open(nextStarted());
        assertTrue(showQr("print:SN-7731"));
        assertTrue(scanner.isFinishing());
        PrintActivity print = open(nextStarted());

        assertTrue(await(() -> print.state == 2));
        assertEquals("前台打印机", print.infoText.getText().toString());
        assertEquals("扫码成功", lastToast());
        assertEquals(View.VISIBLE, print.resultPanel.getVisibility());

        // Joining finishes PrintActivity, sets the server printer's owner to the signed-in user
        // and shows a success toast; Main's list then picks up the printer.
        print.actionButton.performClick();
        assertTrue(await(print::isFinishing));
        assertEquals(userId, printer.ownerId);
        assertEquals("打印机添加成功", lastToast());
        assertTrue(await(() -> main.printInfoList.size() == 1));
        assertEquals(printer.id, main.printInfoList.get(0).getId());
    }

    @Test
    public void renameBeforeJoining() throws Exception {
        String userId = signIn("13800000002", "secret2");
        CloudServer.Printer printer = server.addPrinter("SN-100", "", false, null);
        PrintActivity print = scanFromScanner("print:SN-100");
        // An empty number shows the serial.
        assertTrue(await(() -> print.state == 2));
        assertEquals("SN-100", print.infoText.getText().toString());

        // printButton opens an input dialog; confirming it stores the new number as the server
        // printer's deviceNumber and shows it on screen.
        print.printButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("二楼");
        dialog.findViewById(R.id.confirm_button).performClick();
        assertTrue(await(() -> "二楼".equals(print.infoText.getText().toString())));
        assertEquals("二楼", printer.deviceNumber);

        // Joining still works after a rename.
        print.actionButton.performClick();
        assertTrue(await(() -> userId.equals(printer.ownerId)));
    }

    @Test
    public void codeWithoutPrefixOrUnknownKeepsTheScanPrompt() throws Exception {
        signIn("13800000003", "secret3");

        // Text without the print: prefix leaves the screen in state 1, with the prompt shown and
        // no result panel.
        PrintActivity plain = scanFromScanner("https://example.org/SN-1");
        assertEquals(1, plain.state);
        assertEquals(View.GONE, plain.resultPanel.getVisibility());
        assertEquals("请扫描打印机上的二维码", plain.statusText.getText().toString());
        // Scanning again from this screen (type 1) hands the text back to it.
        server.addPrinter("SN-5", "五号", true, null);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        plain.scanButton.performClick();
        QrCodeActivity again = open(nextStarted());
        assertTrue(showQr("print:SN-5"));
        assertTrue(again.isFinishing());
        // No new screen is started: the scanner returns the text to the waiting PrintActivity,
        // which then finds the printer.
        assertNull(nextStarted());
        assertTrue(await(() -> plain.state == 2));
        assertEquals("五号", plain.infoText.getText().toString());

        // A well-formed code whose serial the server lacks shows an error toast and stays in state
        // 1.
        PrintActivity unknown = scanFromScanner("print:SN-NONE");
        assertTrue(await(() -> "设备不存在".equals(lastToast())));
        assertEquals(1, unknown.state);
        assertEquals(View.GONE, unknown.resultPanel.getVisibility());
    }

    @Test
    public void swapCodeWithoutAnEarlierScanKeepsTheScanPrompt() throws Exception {
        // Opens PrintActivity directly with a device id and a serial and without signing in, then
        // hands it a swap: code; with no scanned printer, the screen stays at the prompt.
        RouteNavigator.navigateToPrint("DEV-1", "SN-1", null);
        PrintActivity print = open(nextStarted());
        print.handleQrCode("swap:DEV-1");
        assertEquals(1, print.state);
        assertEquals("请扫描打印机上的二维码", print.statusText.getText().toString());
    }

    @Test
    public void scannerWithoutACodeOrCamera() throws Exception {
        RouteNavigator.navigateToQrCode(0, "");
        Intent toScanner = nextStarted();
        // Uses launch rather than open because this test drives and destroys the controller
        // itself, so the controller is not tracked for cleanup.
        ActivityController<QrCodeActivity> first = launch(toScanner);
        QrCodeActivity scanner = first.get();
        int[] blank = new int[200 * 200];
        Arrays.fill(blank, 0xffffffff);
        // A plain white 200×200 frame holds no code: the camera accepts it, a not-found toast
        // appears, and nothing is started.
        assertTrue(CameraStandIn.feedFrame(blank, 200, 200));
        assertEquals("未找到二维码", lastToast());
        assertFalse(scanner.isFinishing());
        assertNull(nextStarted());
        // Spotting goes on, also after leaving the app and coming back: a later code is read.
        first.pause().stop().restart().resume();
        assertTrue(showQr("print:X"));
        assertTrue(scanner.isFinishing());
        first.pause().stop().destroy();
        // Destroying the scanner must release the camera.
        assertFalse(CameraStandIn.isOpen());

        // With opening set to fail, the scanner toasts the failure, takes no frames and stays
        // open.
        CameraStandIn.setOpenFails(true);
        QrCodeActivity failed = open(toScanner);
        assertEquals("打开相机失败", lastToast());
        assertFalse(CameraStandIn.feedFrame(blank, 200, 200));
        assertFalse(failed.isFinishing());
    }
}
