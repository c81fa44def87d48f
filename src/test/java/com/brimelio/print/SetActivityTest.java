/*
 * Tests the settings screen: the version check, the update dialog with its APK download and
 * install intent, the agreement and contact dialogs, and logout. Before each test it signs in,
 * makes DownloadService reachable by binding, and opens the screen through RouteNavigator. The
 * stub's setVersion supplies the offered version and APK bytes. Tests read the installed file back
 * through its content Uri and look into the "update" folder of the external cache.
 */
package com.brimelio.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.SPUtils;
import com.brimelio.print.activity.LoginActivity;
import com.brimelio.print.activity.SetActivity;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.vector.update_app.service.DownloadService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

import app.navigation.RouteNavigator;

public class SetActivityTest extends AppTestBase {

    private SetActivity activity;
    private String userId;

    @Before
    public void openSettings() throws Exception {
        userId = signIn("13800000001", "secret1");
        // The service as the system would bind it for the dialog.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(null));
        RouteNavigator.navigateToSet();
        activity = open(nextStarted());
    }

    private static byte[] apk(int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            // The bytes follow a position-based pattern, so a truncated or shifted copy fails
            // assertArrayEquals; for example, byte 0 is 7 and byte 1 is 38.
            bytes[i] = (byte) (i * 31 + 7);
        }
        return bytes;
    }

    private DialogFragment updateDialog() {
        // This returns null whenever the dialog is not attached, including after it is dismissed.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("update_dialog");
    }

    /** Taps the version row once the click throttle has passed. */
    private void checkVersion() {
        tap(activity, R.id.layout_version);
    }

    private View updateView(int id) {
        // The fragment's view is created after the transaction runs, so the helper waits for both
        // before looking up a child.
        assertTrue(await(() -> updateDialog() != null && updateDialog().getView() != null));
        return updateDialog().getView().findViewById(id);
    }

    /** What an installer reads through the content Uri. */
    private byte[] read(Uri uri) throws Exception {
        // The file is opened through the content resolver rather than a file path, so the Uri
        // mapping the installer relies on is exercised too.
        ParcelFileDescriptor fd = app.getContentResolver().openFileDescriptor(uri, "r");
        try (FileInputStream in = new FileInputStream(fd.getFileDescriptor())) {
            return in.readAllBytes();
        }
    }

    @Test
    public void versionNotNewerShowsNewestToast() {
        String newest = activity.getString(R.string.current_version_is_newest);
        TextView value = activity.findViewById(R.id.layout_version).findViewById(R.id.text_value);
        // The version label ends with the installed version, 1.0.0.
        assertEquals(activity.getString(R.string.label_app_version) + "1.0.0", value.getText().toString());

        checkVersion(); // the server has no version yet
        assertTrue(await(() -> newest.equals(lastToast())));

        server.setVersion("1", "2", "1.0.0", "same", apk(10));
        // Resetting toasts makes the next await see a fresh toast, not the one from the first
        // check.
        ShadowToast.reset();
        checkVersion();
        assertTrue(await(() -> newest.equals(lastToast())));
        assertNull(updateDialog());
    }

    @Test
    public void versionIsComparedPartByPart() {
        // The third part of 1.0.10 is 10, which is above 0, so the dialog offers to install.
        server.setVersion("1", "2", "1.0.10", "新版本", apk(10));
        checkVersion();
        assertEquals(View.VISIBLE, updateView(R.id.tv_update_install).getVisibility());
    }

    @Test
    public void newerVersionDownloadsAndStartsInstaller() throws Exception {
        byte[] bytes = apk(300_000);
        server.setVersion("1", "2", "9.9.9", "新版本", bytes);
        checkVersion();
        NumberProgressBar bar = (NumberProgressBar) updateView(R.id.npb_update_download);
        updateView(R.id.tv_update_install).performClick();

        Intent[] install = new Intent[1];
        // The one-element array lets the lambda hand the started intent out of await.
        assertTrue(await(() -> (install[0] = nextStarted()) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        Uri uri = install[0].getData();
        assertEquals("content", uri.getScheme());
        assertArrayEquals(bytes, read(uri));
        assertEquals(100, bar.getProgress());
        assertTrue(await(() -> updateDialog() == null));
        File dir = new File(app.getExternalCacheDir(), "update");
        // The downloaded file is named after the version and is the only entry in the folder.
        assertEquals(Arrays.asList("update_9.9.9.apk"), Arrays.asList(dir.list()));

        // A second tap finds the whole file and installs it at once, without downloading again.
        server.setVersion("1", "2", "9.9.9", "新版本", apk(5));
        checkVersion();
        updateView(R.id.tv_update_install).performClick();
        Intent again = nextStarted();
        assertArrayEquals(bytes, read(again.getData()));
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        server.setVersion("1", "2", "9.9.9", "新版本", apk(300_000));
        checkVersion();
        View install = updateView(R.id.tv_update_install);
        // Holding the server's lock keeps the APK answer back until the user has cancelled.
        synchronized (server) {
            install.performClick();
            assertTrue(await(() -> updateDialog().getView().findViewById(R.id.npb_update_download)
                    .getVisibility() == View.VISIBLE));
            updateView(R.id.tv_cancel).performClick();
        }
        // The answer now arrives; for a second nothing may come of it.
        long end = System.nanoTime() + 1_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(nextStarted());
            Thread.sleep(20);
        }
        assertNull(updateDialog());
        String[] files = new File(app.getExternalCacheDir(), "update").list();
        // The folder may never have been created, so both null and empty pass.
        assertTrue(files == null || files.length == 0);
    }

    @Test
    public void agreementAndContactDialogs() {
        activity.findViewById(R.id.layout_agreement).performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        // More than 1000 characters shows the full agreement text was loaded, not a placeholder.
        assertTrue(((TextView) agreement.findViewById(R.id.content_tv)).getText().length() > 1000);
        agreement.dismiss();

        // The loop runs twice: on the first pass it taps the first call row and expects the first
        // number, on the second pass the second.
        for (int i = 1; i <= 2; i++) {
            tap(activity, R.id.layout_notice);
            Dialog notice = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.notice_line1) + "\n" + activity.getString(R.string.notice_line2),
                    ((TextView) notice.findViewById(R.id.message)).getText().toString());
            notice.findViewById(R.id.confirm_button).performClick();
            assertFalse(notice.isShowing());
            Dialog call = ShadowDialog.getLatestDialog();
            call.findViewById(i == 1 ? R.id.layout_call1 : R.id.layout_call2).performClick();
            assertFalse(call.isShowing());
            Intent dial = nextStarted();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:" + activity.getString(i == 1 ? R.string.telephone1 : R.string.telephone2),
                    dial.getData().toString());
        }
    }

    /** Taps logout and confirms. */
    private void logout() {
        tap(activity, R.id.tv_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
    }

    @Test
    public void logoutClearsSessionAndOpensLogin() {
        // A logout the server refuses shows its message and keeps the session.
        server.expireToken(SPUtils.getInstance().getString("KEY_USER_TOKEN"));
        logout();
        assertTrue(await(() -> "身份信息失效".equals(lastToast())));
        assertTrue(SPUtils.getInstance().contains("KEY_USER_ID"));
        assertNull(nextStarted());

        // A fresh token lets logout succeed. The extra model entry lets the test see that all
        // three user keys are cleared.
        SPUtils.getInstance().put("KEY_USER_TOKEN", server.issueToken(userId));
        SPUtils.getInstance().put("KEY_USER_MODEL_MIME", "{}");
        logout();
        Intent[] login = new Intent[1];
        assertTrue(await(() -> (login[0] = nextStarted()) != null));
        assertEquals(LoginActivity.class.getName(), login[0].getComponent().getClassName());
        assertFalse(SPUtils.getInstance().contains("KEY_USER_TOKEN"));
        assertFalse(SPUtils.getInstance().contains("KEY_USER_ID"));
        assertFalse(SPUtils.getInstance().contains("KEY_USER_MODEL_MIME"));
        // On success, settings finishes as well as starting login.
        assertTrue(activity.isFinishing());
    }
}
