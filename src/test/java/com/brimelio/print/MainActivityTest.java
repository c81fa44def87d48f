/*
 * Exercises the main screen after sign-in against the test server. The screen loads the user's
 * printers into a list whose adapter position 0 is a header, and banners into a pager. It also
 * reacts to pull-to-refresh, the print-modify event, an expired session and other list errors. The
 * helpers synthesize touches, map a list index past the header and reach one banner page's image.
 * Each test seeds server data, starts the app and awaits the asynchronous loads before asserting.
 */
package com.brimelio.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SPUtils;
import com.brimelio.print.activity.DetailActivity;
import com.brimelio.print.activity.LoginActivity;
import com.brimelio.print.activity.MainActivity;
import com.brimelio.print.activity.PrintManageActivity;
import com.brimelio.print.activity.QrCodeActivity;
import com.brimelio.print.activity.SetActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Base64;

import stub.cloud.CloudServer;
import ui.listener.Option;
import util.common.EncryptUtils;

/** Job 5, the main screen; phone-sized, so the header and the rows are laid out together. */
@Config(qualifiers = "w360dp-h740dp")
public class MainActivityTest extends AppTestBase {

    /**
     * Image bytes the server returns for banner paths; the tests only check that a drawable
     * appears once they are loaded.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /**
     * Sends one MotionEvent whose down time and event time are both t, so a gesture is a series of
     * calls whose times the caller must keep increasing.
     */
    private static void touch(View v, int action, long t, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Row i of the list (adapter position 0 is the header). */
    private static View row(MainActivity main, int i) {
        // findViewHolderForAdapterPosition returns null for a row that is not bound yet, which
        // would throw here, so the tests idle before reading rows.
        return main.recyclerView.findViewHolderForAdapterPosition(i + 1).itemView;
    }

    /** Page i of the banner stand-in (its first child holds the pages). */
    private static ImageView bannerImage(MainActivity main, int i) {
        return ((ViewGroup) main.banner.getChildAt(0)).getChildAt(i).findViewById(R.id.iv_banner);
    }

    @Test
    public void listAndBannersLoad() throws Exception {
        // Two printers belong to the signed-in user, one unnamed and offline, and a third belongs
        // to another user, so the list must hold exactly two.
        String me = server.addUser("13800000001", EncryptUtils.encrypt("secret1"));
        server.addPrinter("SN-A", "前台", true, me);
        server.addPrinter("SN-B", null, false, me);
        server.addPrinter("SN-C", "别人的", true, server.addUser("13800000002", "x"));
        server.addBanner("活动", "/img/a.png", "<p>a</p>");
        server.putFile("/img/a.png", PNG, true); // served only with the session's token header

        LoginActivity login = startApp();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(await(login::isFinishing));
        MainActivity main = open(nextStarted());
        // The printer list and the banner list arrive separately, so the test waits for both
        // before reading the screen.
        assertTrue(await(() -> main.adapter.getData().size() == 2 && main.bannerList != null));
        // Idling lets the list lay out its rows and the banner bind its pages before any view is
        // read.
        idle(100);
        assertTrue(await(() -> bannerImage(main, 0).getDrawable() != null));

        // The banner was added with a relative path; the screen turns it into an absolute URL
        // under the server's file route.
        assertEquals(server.getBaseUrl() + "/file/img/a.png", main.bannerList.get(0).getUrl());
        assertEquals(View.VISIBLE, main.headerLayout.getVisibility());
        assertEquals("前台", text(row(main, 0), R.id.title));
        assertEquals("设备在线", text(row(main, 0), R.id.tv_status));
        assertTrue(row(main, 0).findViewById(R.id.iv_status).isSelected());
        // With no name stored, the row title falls back to the serial number.
        assertEquals("SN-B", text(row(main, 1), R.id.title));
        assertEquals("设备离线", text(row(main, 1), R.id.tv_status));
        assertFalse(row(main, 1).findViewById(R.id.iv_status).isSelected());
        // The main screen's title bar shows the logo, not a back arrow.
        assertEquals(View.GONE, main.titleLayout.backView.getVisibility());
        assertEquals(View.VISIBLE, main.titleLayout.logoView.getVisibility());

        // pull down: the spinner shows and the list reloads with a printer bound meanwhile
        server.addPrinter("SN-D", "仓库", true, me);
        SwipeRefreshLayout pull = main.refreshLayout;
        // Ten 40 px moves carry the finger from y 20 to y 420 over 120 ms; the assertion after it
        // shows this distance starts a refresh.
        long t = SystemClock.uptimeMillis();
        touch(pull, MotionEvent.ACTION_DOWN, t, 100, 20);
        for (int i = 1; i <= 10; i++) touch(pull, MotionEvent.ACTION_MOVE, t + i * 10, 100, 20 + i * 40);
        touch(pull, MotionEvent.ACTION_UP, t + 120, 100, 420);
        assertTrue(pull.isRefreshing());
        // The layout calls its listener when the spinner's settle animation ends; that animation
        // advances only while the window is drawn, which this host never does.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // The private listener is read by reflection and called directly, which runs the same
        // reload the finished gesture would.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // The printer bound meanwhile makes three rows, and finishing the reload must also stop
        // the spinner.
        assertTrue(await(() -> main.adapter.getData().size() == 3));
        idle(100);
        assertEquals("仓库", text(row(main, 2), R.id.title));
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void emptyListHidesHeadingAndModifyEventReloads() throws Exception {
        // signIn's result is used as the printer's owner id, so the printer belongs to the
        // signed-in user.
        CloudServer.Printer p = server.addPrinter("SN-A", "前台", true, signIn("13800000001", "secret1"));
        MainActivity main = startApp();
        assertTrue(await(() -> main.printInfoList != null));
        assertEquals(View.VISIBLE, main.headerLayout.getVisibility());
        assertEquals(View.GONE, main.banner.getVisibility()); // no banners on the server

        // unbound elsewhere; the app's modify event reloads, to an empty list
        p.ownerId = null;
        // Posting this label from the test triggers the same reload the screen performs when
        // another screen announces a printer change.
        EventBus.getDefault().post(new Option("MESSAGE_PRINT_MODIFY"));
        assertTrue(await(() -> main.adapter.getData().isEmpty()));
        // An empty list hides the header as well as the rows.
        assertEquals(View.GONE, main.headerLayout.getVisibility());
    }

    @Test
    public void expiredSessionOpensLogin() throws Exception {
        signIn("13800000001", "secret1");
        // Expiring the stored token makes the first list request fail as an invalid session, which
        // sends the user back to login instead of showing a toast.
        server.expireToken(SPUtils.getInstance().getString("KEY_USER_TOKEN"));
        MainActivity main = startApp();
        assertTrue(await(main::isFinishing));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void otherListErrorIsToastedAndStays() throws Exception {
        signIn("13800000001", "secret1");
        SPUtils.getInstance().put("KEY_USER_ID", "999"); // not the session's user: refused
        MainActivity main = startApp();
        // The server's message is shown as a toast, the screen stays open and the spinner is
        // stopped although the load failed.
        assertTrue(await(() -> "无权查看该用户的设备".equals(lastToast())));
        assertFalse(main.isFinishing());
        assertFalse(main.refreshLayout.isRefreshing());
    }

    @Test
    public void bannerTapOpensDetail() throws Exception {
        signIn("13800000001", "secret1");
        server.addBanner("第一", "/img/a.png", "<p>one</p>");
        // Only the second banner's id is kept, since the tap is expected to land on the page
        // swiped to.
        String second = server.addBanner("第二", "/img/b.png", "<h1>two</h1>");
        MainActivity main = startApp();
        assertTrue(await(() -> main.banner.getVisibility() == View.VISIBLE));
        idle(100);

        // swipe to the second page, then tap it
        long t = SystemClock.uptimeMillis();
        // The finger moves 280 px left in 60 ms, enough for the pager to settle on page two, and
        // the click then reports that page.
        touch(main.banner, MotionEvent.ACTION_DOWN, t, 300, 50);
        touch(main.banner, MotionEvent.ACTION_MOVE, t + 20, 150, 50);
        touch(main.banner, MotionEvent.ACTION_MOVE, t + 40, 20, 50);
        touch(main.banner, MotionEvent.ACTION_UP, t + 60, 20, 50);
        main.banner.performClick();

        Intent intent = nextStarted();
        assertEquals(second, intent.getStringExtra("bannerId"));
        DetailActivity detail = open(intent);
        // The detail screen fetches the banner by id, so its title is awaited. Its HTML body
        // reaches the WebView through loadDataWithBaseURL unchanged.
        assertTrue(await(() -> "第二".contentEquals(detail.titleLayout.titleView.getText())));
        assertEquals("<h1>two</h1>", shadowOf(detail.webView).getLastLoadDataWithBaseURL().data);
        detail.titleLayout.backView.performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void renameViaPencil() throws Exception {
        CloudServer.Printer p = server.addPrinter("SN-A", "前台", true, signIn("13800000001", "secret1"));
        MainActivity main = startApp();
        assertTrue(await(() -> main.printInfoList != null));
        idle(100);
        row(main, 0).findViewById(R.id.iv_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.et_input);
        View confirm = dialog.findViewById(R.id.confirm_button);

        confirm.performClick(); // unchanged: nothing happens
        idle(600); // clicks are throttled to one per 500 ms
        assertTrue(dialog.isShowing());
        // A cleared name is refused locally with a toast and the dialog stays open.
        input.setText("");
        confirm.performClick();
        idle(600);
        assertEquals("名称不能为空!", lastToast());
        assertTrue(dialog.isShowing());

        input.setText("仓库");
        confirm.performClick();
        // A new name goes to the server. On success the dialog closes, the server's printer record
        // changes and the visible row is redrawn.
        assertTrue(await(() -> "名称修改成功!".equals(lastToast())));
        assertFalse(dialog.isShowing());
        assertEquals("仓库", p.deviceNumber);
        assertEquals("仓库", text(row(main, 0), R.id.title));
    }

    @Test
    public void absoluteBannerUrlIsKept() throws Exception {
        signIn("13800000001", "secret1");
        // One banner has a relative URL and one has an already absolute URL. The absolute one must
        // come back exactly as given, without the file prefix added again.
        server.addBanner("相对", "/img/a.png", "a");
        String absolute = server.getBaseUrl() + "/file/img/b.png";
        server.addBanner("绝对", absolute, "b");
        server.putFile("/img/b.png", PNG, true);
        MainActivity main = startApp();
        assertTrue(await(() -> main.bannerList != null));
        assertEquals(absolute, main.bannerList.get(1).getUrl());
        idle(100);
        // the page is not the one shown but is laid out: its image loads from the unchanged URL
        assertTrue(await(() -> bannerImage(main, 1).getDrawable() != null));
    }

    @Test
    public void rowGearAndScanNavigate() throws Exception {
        CloudServer.Printer p = server.addPrinter("SN-A", "前台", true, signIn("13800000001", "secret1"));
        MainActivity main = startApp();
        assertTrue(await(() -> main.printInfoList != null));
        idle(100);

        // Tapping a row opens the manage screen with that printer's id, and the title bar's right
        // icon opens settings.
        row(main, 0).performClick();
        Intent manage = nextStarted();
        assertEquals(PrintManageActivity.class.getName(), manage.getComponent().getClassName());
        assertEquals(p.id, manage.getStringExtra("printId"));
        main.titleLayout.rightImageView.performClick();
        assertEquals(SetActivity.class.getName(), nextStarted().getComponent().getClassName());

        // scan: the camera permission is asked for; once granted, a scan tap opens the QR screen
        View scan = main.findViewById(R.id.tv_scan);
        // Without the permission the first tap only requests the camera. That request is recorded
        // as a started intent with the request-permissions action, and nextStarted consumes it so
        // the QR intent comes next.
        scan.performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Waits out the click throttle so the second tap is not dropped.
        idle(600);
        scan.performClick();
        QrCodeActivity qr = open(nextStarted());
        assertEquals(0, qr.scanType);
        assertEquals("", qr.deviceId); // the add-printer flow
    }
}
