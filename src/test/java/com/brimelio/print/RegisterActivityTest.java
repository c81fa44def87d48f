/*
 * Tests the screen that handles both registration and password reset, reached from the login
 * screen's register and forgot-password links, against the cloud stub. Tests fill fields by id,
 * tap through the shared tap helper and read the SMS codes the stub issued. Registration uses code
 * kind 1 and reset uses kind 2, as these tests call them. A flow ends at a single-button dialog;
 * the tests then check the token saved in SPUtils and which activity was started next. The
 * send-code countdown runs on the main looper's clock, so tests advance that clock to step through
 * it, and they also check the order in which submit validates its inputs.
 */
package com.brimelio.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.brimelio.print.activity.LoginActivity;
import com.brimelio.print.activity.MainActivity;
import com.brimelio.print.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import util.common.EncryptUtils;

public class RegisterActivityTest extends AppTestBase {
    /** Login's link (register or forgot password) to the screen it opens. */
    private RegisterActivity fromLogin(int link) throws Exception {
        // Login is opened from an explicit intent and the link is tapped. The screen that login
        // then started is opened from its recorded intent.
        tap(open(new Intent(app, LoginActivity.class)), link);
        return open(nextStarted());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The single-button dialog once it shows: its title; then its button is tapped. */
    private static String tapDialogButton() {
        // The dialog only appears after an asynchronous server answer, so the helper waits until
        // it is showing before reading its title.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String title = ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString();
        dialog.findViewById(R.id.countdown_button).performClick();
        // Idling runs whatever the button click posted, such as navigation, before the caller
        // inspects started activities.
        shadowOf(Looper.getMainLooper()).idle();
        return title;
    }

    @Test
    public void newPhoneRegistersWithItsSmsCodeAndThanksLeadToMain() throws Exception {
        RegisterActivity r = fromLogin(R.id.tv_register);
        type(r, R.id.phone_et, "13900000011");
        tap(r, R.id.send_code_tv);
        // The countdown label appears only after the code was sent, so it is the signal that the
        // SMS exists at the stub.
        assertTrue(await(() -> "已发送(59s)".equals(text(r, R.id.send_code_tv))));
        type(r, R.id.verify_code_et, server.smsCode("13900000011", 1));
        type(r, R.id.password_et, "first-pass");
        // The agreement checkbox must be ticked; the submit test below shows it is checked after
        // the code.
        tap(r, R.id.checkbox);
        tap(r, R.id.submit_tv);
        assertEquals(app.getString(R.string.thanks_for_registering), tapDialogButton());
        // A saved non-empty token shows that registering also signed the user in.
        assertFalse(SPUtils.getInstance().getString("KEY_USER_TOKEN").isEmpty());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A second nextStarted of null proves Main was started exactly once.
        assertNull(nextStarted()); // Main opens once
    }

    @Test
    public void resetLeadsBackToLoginWhereOnlyTheNewPasswordSignsIn() throws Exception {
        server.addUser("13900000012", EncryptUtils.encrypt("old-pass"));
        RegisterActivity r = fromLogin(R.id.tv_forget);
        // Reset mode hides the agreement row, so no checkbox tap is needed on this path.
        assertEquals(View.GONE, r.findViewById(R.id.agree_layout_register).getVisibility());
        type(r, R.id.phone_et, "13900000012");
        tap(r, R.id.send_code_tv);
        // Here the wait is on the stub's record of the code, not on the countdown label.
        assertTrue(await(() -> server.smsCode("13900000012", 2) != null));
        type(r, R.id.verify_code_et, server.smsCode("13900000012", 2));
        type(r, R.id.password_et, "new-pass");
        tap(r, R.id.submit_tv);
        assertEquals(app.getString(R.string.reset_success), tapDialogButton());
        // After the dialog, the reset screen finishes and starts login once.
        assertTrue(r.isFinishing());
        Intent toLogin = nextStarted();
        assertNull(nextStarted()); // Login opens once

        LoginActivity login = open(toLogin);
        type(login, R.id.et_phone, "13900000012");
        type(login, R.id.et_password, "old-pass");
        tap(login, R.id.checkbox);
        tap(login, R.id.tv_login);
        // Only the new password is accepted: the old one draws the server's wrong-password toast
        // first.
        assertTrue(await(() -> "密码错误".equals(lastToast())));
        type(login, R.id.et_password, "new-pass");
        tap(login, R.id.tv_login);
        assertTrue(await(login::isFinishing));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void sendCodeChecksThePhoneCountsDownAndBlocksResendingMeanwhile() throws Exception {
        server.addUser("13900000013", EncryptUtils.encrypt("x"));
        RegisterActivity r = fromLogin(R.id.tv_register);
        // A seven-digit number is rejected locally, so the toast is there at once without waiting.
        type(r, R.id.phone_et, "1390000");
        tap(r, R.id.send_code_tv);
        assertEquals("请输入正确的手机号！！", lastToast());
        type(r, R.id.phone_et, "13900000013");
        tap(r, R.id.send_code_tv);
        // An already registered phone is refused by the server, so this toast arrives
        // asynchronously.
        assertTrue(await(() -> "该手机号已注册".equals(lastToast())));

        type(r, R.id.phone_et, "13900000014"); // a refused phone does not block the button
        tap(r, R.id.send_code_tv);
        assertTrue(await(() -> "已发送(59s)".equals(text(r, R.id.send_code_tv))));
        String code = server.smsCode("13900000014", 1);
        // A tap during the countdown must send nothing; the stub's code is the same 300 ms later.
        tap(r, R.id.send_code_tv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(code, server.smsCode("13900000014", 1)); // no second SMS while counting
        // 58 s after the "59s" label, 59 − 58 leaves "1s". One more second ends the countdown and
        // re-enables resending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertEquals("已发送(1s)", text(r, R.id.send_code_tv));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重新发送", text(r, R.id.send_code_tv));
        tap(r, R.id.send_code_tv);
        assertTrue(await(() -> "已发送(59s)".equals(text(r, R.id.send_code_tv))));
    }

    @Test
    public void submitAsksForFieldsThenCodeThenAgreementThenShowsTheServersRefusal() throws Exception {
        RegisterActivity r = fromLogin(R.id.tv_register);
        type(r, R.id.phone_et, "13900000015");
        // A password of spaces counts as empty, so the first refusal is about missing fields.
        type(r, R.id.password_et, "   ");
        tap(r, R.id.submit_tv);
        assertEquals(app.getString(R.string.toast_empty_phone_password), lastToast());
        type(r, R.id.password_et, "pass");
        tap(r, R.id.submit_tv);
        assertEquals(app.getString(R.string.toast_empty_verify), lastToast());
        type(r, R.id.verify_code_et, "123456");
        tap(r, R.id.submit_tv);
        // The checks run as fields, then code, then agreement; the server is asked only once all
        // three pass.
        assertEquals("您必须先同意《用户隐私协议》", lastToast());
        tap(r, R.id.checkbox);
        tap(r, R.id.submit_tv);
        assertTrue(await(() -> "验证码错误".equals(lastToast())));
        // After the server's refusal there is no dialog and no token.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", SPUtils.getInstance().getString("KEY_USER_TOKEN"));
    }

    @Test
    public void switchLinksOpenTheOtherModeOrLogin() throws Exception {
        RegisterActivity r = fromLogin(R.id.tv_register);
        // change2 swaps mode: this screen finishes and the same activity opens in reset mode with
        // swapped link text.
        tap(r, R.id.change2);
        assertTrue(r.isFinishing());
        RegisterActivity reset = open(nextStarted());
        assertEquals(app.getString(R.string.reset_password), text(reset, R.id.register_title));
        assertEquals(app.getString(R.string.go_to_register), text(reset, R.id.change2));
        tap(reset, R.id.change1);
        assertTrue(reset.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
