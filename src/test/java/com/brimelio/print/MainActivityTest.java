package com.brimelio.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SPUtils;
import com.brimelio.print.activity.DetailActivity;
import com.brimelio.print.activity.LaunchActivity;
import com.brimelio.print.activity.LoginActivity;
import com.brimelio.print.activity.MainActivity;
import com.brimelio.print.activity.PrintManageActivity;
import com.brimelio.print.activity.QrCodeActivity;
import com.brimelio.print.activity.SetActivity;
import com.bigkoo.convenientbanner.ConvenientBanner;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import stub.cloud.CloudServer;
import ui.listener.Option;
import util.common.EncryptUtils;

/** A phone-sized screen, so the header and a few rows are laid out together. */
@Config(qualifiers = "w360dp-h740dp")
public class MainActivityTest extends AppTestBase {

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void destroyActivities() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    /** Starts the app as the launcher does; with a stored session it lands on Main. */
    private MainActivity openMain() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        opened.add(Robolectric.buildActivity(LaunchActivity.class, launcher).setup());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return open(nextStarted());
    }

    private <T extends android.app.Activity> T open(Intent intent) throws Exception {
        ActivityController<T> c = launch(intent);
        opened.add(c);
        return c.get();
    }

    /** Lets the pending layout frames run (the clock stands still in await). */
    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A finger dragging down the list from its top, far enough to refresh. */
    private static void pullDown(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 20 + i * 40, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 420, 0));
        assertTrue(((SwipeRefreshLayout) v).isRefreshing());
        // The spinner calls its listener when its settle animation ends, and that animation only
        // advances while the window is drawn, which the host never does: call the listener the
        // layout holds, as that animation end would.
        try {
            java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(v)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static RecyclerView.ViewHolder row(MainActivity main, int index) {
        // position 0 is the header (banner, scan button, heading)
        return main.recyclerView.findViewHolderForAdapterPosition(index + 1);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Page i of the banner stand-in (its first child holds one view per page). */
    private static ImageView bannerImage(MainActivity main, int i) {
        return ((ViewGroup) main.banner.getChildAt(0)).getChildAt(i).findViewById(R.id.iv_banner);
    }

    @Test
    public void listAndBannersLoad() throws Exception {
        String me = server.addUser("13800000001", EncryptUtils.encrypt("secret1"));
        String other = server.addUser("13800000002", "x");
        server.addPrinter("SN-A", "前台", true, me);
        server.addPrinter("SN-B", null, false, me);
        server.addPrinter("SN-C", "别人的", true, other);
        server.addBanner("活动", "/img/a.png", "<p>a</p>");
        server.putFile("/img/a.png", PNG, true);

        // sign in on the Login screen the launcher opens without a session
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        opened.add(Robolectric.buildActivity(LaunchActivity.class, launcher).setup());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        LoginActivity login = open(nextStarted());
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(await(login::isFinishing));
        MainActivity main = open(nextStarted());
        assertTrue(await(() -> main.adapter.getData().size() == 2 && main.bannerList != null));
        frames();
        assertTrue(await(() -> bannerImage(main, 0).getDrawable() != null));

        assertEquals(View.VISIBLE, main.headerLayout.getVisibility());
        assertEquals(View.VISIBLE, main.banner.getVisibility());
        View first = row(main, 0).itemView;
        assertEquals("前台", text(first, R.id.title));
        assertEquals("设备在线", text(first, R.id.tv_status));
        assertTrue(first.findViewById(R.id.iv_status).isSelected());
        View second = row(main, 1).itemView;
        assertEquals("SN-B", text(second, R.id.title));
        assertEquals("设备离线", text(second, R.id.tv_status));
        assertFalse(second.findViewById(R.id.iv_status).isSelected());

        // pull to refresh picks up a printer bound meanwhile
        server.addPrinter("SN-D", "仓库", true, me);
        pullDown(main.refreshLayout);
        assertTrue(await(() -> main.adapter.getData().size() == 3));
        frames();
        assertEquals("仓库", text(row(main, 2).itemView, R.id.title));
        assertFalse(main.refreshLayout.isRefreshing());
    }

    @Test
    public void emptyListHidesHeadingAndModifyEventReloads() throws Exception {
        String me = signIn("13800000001", "secret1");
        CloudServer.Printer p = server.addPrinter("SN-A", "前台", true, me);
        MainActivity main = openMain();
        assertTrue(await(() -> main.printInfoList != null));
        assertEquals(View.VISIBLE, main.headerLayout.getVisibility());
        // no banners on the server: the banner stays hidden
        assertEquals(View.GONE, main.banner.getVisibility());

        // the printer is unbound elsewhere; the app's modify event reloads to an empty list
        p.ownerId = null;
        EventBus.getDefault().post(new Option("MESSAGE_PRINT_MODIFY"));
        assertTrue(await(() -> main.adapter.getData().isEmpty()));
        assertEquals(View.GONE, main.headerLayout.getVisibility());
    }

    @Test
    public void expiredSessionOpensLogin() throws Exception {
        signIn("13800000001", "secret1");
        server.expireToken(SPUtils.getInstance().getString("KEY_USER_TOKEN"));
        MainActivity main = openMain();
        assertTrue(await(main::isFinishing));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void otherListErrorIsToastedAndStays() throws Exception {
        signIn("13800000001", "secret1");
        // a stored id that is not the session's user: the server refuses the list
        SPUtils.getInstance().put("KEY_USER_ID", "999");
        MainActivity main = openMain();
        assertTrue(await(() -> "无权查看该用户的设备".equals(lastToast())));
        assertFalse(main.isFinishing());
        assertFalse(main.refreshLayout.isRefreshing());
    }

    @Test
    public void bannerTapOpensDetail() throws Exception {
        signIn("13800000001", "secret1");
        server.addBanner("第一", "/img/a.png", "<p>one</p>");
        String second = server.addBanner("第二", "/img/b.png", "<h1>two</h1>");
        MainActivity main = openMain();
        assertTrue(await(() -> main.banner.getVisibility() == View.VISIBLE));
        frames();

        // swipe to the second page, then tap it
        ConvenientBanner<?> banner = main.banner;
        long t = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 50, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 50, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 20, 50, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 20, 50, 0));
        banner.performClick();

        Intent detail = nextStarted();
        assertEquals(second, detail.getStringExtra("bannerId"));
        DetailActivity page = open(detail);
        assertTrue(await(() -> "第二".contentEquals(page.titleLayout.titleView.getText())));
        assertEquals("<h1>two</h1>", shadowOf(page.webView).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void renameViaPencil() throws Exception {
        String me = signIn("13800000001", "secret1");
        CloudServer.Printer p = server.addPrinter("SN-A", "前台", true, me);
        MainActivity main = openMain();
        assertTrue(await(() -> main.printInfoList != null));
        frames();
        View row = row(main, 0).itemView;
        row.findViewById(R.id.iv_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText input = dialog.findViewById(R.id.et_input);
        View confirm = dialog.findViewById(R.id.confirm_button);

        // unchanged name: nothing happens, the dialog stays
        confirm.performClick();
        frames();
        assertTrue(dialog.isShowing());
        // empty name: toast, the dialog stays (clicks are throttled to one per 500 ms)
        input.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        confirm.performClick();
        frames();
        assertEquals("名称不能为空!", lastToast());
        assertTrue(dialog.isShowing());

        input.setText("仓库");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        confirm.performClick();
        assertTrue(await(() -> "名称修改成功!".equals(lastToast())));
        assertFalse(dialog.isShowing());
        assertEquals("仓库", p.deviceNumber);
        assertEquals("仓库", text(row, R.id.title));
    }

    @Test
    public void absoluteBannerUrlIsKept() throws Exception {
        signIn("13800000001", "secret1");
        server.addBanner("相对", "/img/a.png", "a");
        String absolute = server.getBaseUrl() + "/file/img/b.png";
        server.addBanner("绝对", absolute, "b");
        server.putFile("/img/b.png", PNG, true);
        MainActivity main = openMain();
        assertTrue(await(() -> main.bannerList != null));
        assertEquals(server.getBaseUrl() + "/file/img/a.png", main.bannerList.get(0).getUrl());
        assertEquals(absolute, main.bannerList.get(1).getUrl());
        frames();
        // the second page is not shown but laid out: its image loads from the unchanged URL
        assertTrue(await(() -> bannerImage(main, 1).getDrawable() != null));
    }

    @Test
    public void rowGearAndScanNavigate() throws Exception {
        String me = signIn("13800000001", "secret1");
        CloudServer.Printer p = server.addPrinter("SN-A", "前台", true, me);
        MainActivity main = openMain();
        assertTrue(await(() -> main.printInfoList != null));
        frames();

        row(main, 0).itemView.performClick();
        Intent manage = nextStarted();
        assertEquals(PrintManageActivity.class.getName(), manage.getComponent().getClassName());
        assertEquals(p.id, manage.getStringExtra("printId"));

        main.titleLayout.rightImageView.performClick();
        assertEquals(SetActivity.class.getName(), nextStarted().getComponent().getClassName());

        // scan: without the camera permission it is asked for; once granted, scanning opens
        View scan = main.findViewById(R.id.tv_scan);
        scan.performClick();
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        scan.performClick();
        Intent qr = nextStarted();
        assertEquals(QrCodeActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals(0, qr.getIntExtra("type", -1));
    }
}
