package com.brimelio.print;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.brimelio.print.activity.LaunchActivity;
import com.brimelio.print.activity.LoginActivity;
import com.brimelio.print.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class AccountsFlowScratchTest extends AppTestBase {
    @Test
    public void flow() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<LaunchActivity> l = Robolectric.buildActivity(LaunchActivity.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ActivityController<LoginActivity> login = launch(nextStarted());
        login.get().findViewById(R.id.tv_register).performClick();
        Intent i = nextStarted();
        System.out.println("REG intent " + i + " " + i.getExtras());
        ActivityController<RegisterActivity> reg = launch(i);
        RegisterActivity r = reg.get();
        System.out.println("isPassword=" + r.isPassword);
        ((EditText) r.findViewById(R.id.phone_et)).setText("13800000001");
        r.findViewById(R.id.send_code_tv).performClick();
        assertTrue(await(() -> server.smsCode("13800000001", 1) != null));
        await(() -> ((TextView) r.findViewById(R.id.send_code_tv)).getText().toString().startsWith("已发送"));
        System.out.println("btn " + ((TextView) r.findViewById(R.id.send_code_tv)).getText());
        ((EditText) r.findViewById(R.id.verify_code_et)).setText(server.smsCode("13800000001", 1));
        ((EditText) r.findViewById(R.id.password_et)).setText("pw1");
        ((CheckBox) r.findViewById(R.id.checkbox)).setChecked(true);
        r.findViewById(R.id.submit_tv).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("title " + ((TextView) d.findViewById(R.id.tv_title)).getText() + " token " + SPUtils.getInstance().getString("KEY_USER_TOKEN"));
        d.findViewById(R.id.countdown_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("after thanks: " + nextStarted() + " toast " + lastToast());
        reg.destroy();
        // reset
        login.get().findViewById(R.id.tv_forget).performClick();
        i = nextStarted();
        ActivityController<RegisterActivity> rs = launch(i);
        RegisterActivity r2 = rs.get();
        System.out.println("isPassword=" + r2.isPassword + " title " + ((TextView) r2.findViewById(R.id.register_title)).getText());
        ((EditText) r2.findViewById(R.id.phone_et)).setText("13800000001");
        r2.findViewById(R.id.send_code_tv).performClick();
        assertTrue(await(() -> server.smsCode("13800000001", 2) != null));
        ((EditText) r2.findViewById(R.id.verify_code_et)).setText(server.smsCode("13800000001", 2));
        ((EditText) r2.findViewById(R.id.password_et)).setText("pw2");
        r2.findViewById(R.id.submit_tv).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != d && ShadowDialog.getLatestDialog().isShowing()));
        Dialog d2 = ShadowDialog.getLatestDialog();
        System.out.println("title2 " + ((TextView) d2.findViewById(R.id.tv_title)).getText());
        d2.findViewById(R.id.countdown_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent back = nextStarted();
        System.out.println("after reset: " + back + " finishing " + r2.isFinishing());
        rs.destroy();
        ActivityController<LoginActivity> login2 = launch(back);
        LoginActivity lg = login2.get();
        ((EditText) lg.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) lg.findViewById(R.id.et_password)).setText("pw1");
        ((CheckBox) lg.findViewById(R.id.checkbox)).setChecked(true);
        lg.findViewById(R.id.tv_login).performClick();
        await(() -> "密码错误".equals(lastToast()));
        System.out.println("old pw toast " + lastToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ((EditText) lg.findViewById(R.id.et_password)).setText("pw2");
        lg.findViewById(R.id.tv_login).performClick();
        assertTrue(await(() -> lg.isFinishing()));
        System.out.println("new pw: " + nextStarted() + " toast " + lastToast() + " user " + SPUtils.getInstance().getString("KEY_USER_MODEL_MIME"));
        // back twice
        login.get().onBackPressed();
        System.out.println("back1 toast " + lastToast() + " finishing " + login.get().isFinishing() + " now " + System.currentTimeMillis());
        login.get().onBackPressed();
        System.out.println("back2 finishing " + login.get().isFinishing());
        login.destroy(); login2.destroy(); l.destroy();
    }
}
