/*
 * Drives the login screen as a user would, against the base class's test server. Accounts are
 * added with the password passed through EncryptUtils.encrypt, the screen is reached through
 * startApp, fields are filled by type and buttons are pressed by tap. The tests check the session
 * stored after a good login and the order of validation toasts before the server's refusal. They
 * also check what the forgot, register and notice links open.
 */
package com.brimelio.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.brimelio.print.activity.LoginActivity;
import com.brimelio.print.activity.MainActivity;
import com.brimelio.print.activity.RegisterActivity;
import com.brimelio.print.model.UserInfoBean;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import util.common.EncryptUtils;

public class LoginActivityTest extends AppTestBase {
    private LoginActivity login;

    /** Login as the app opens it: the launcher with no stored session routes there. */
    private void openLogin() throws Exception {
        login = startApp();
    }

    /**
     * Sets both fields on every call, so passing an empty string clears a value left from an
     * earlier call.
     */
    private void type(String phone, String password) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
    }

    @Test
    public void goodAccountStoresTheSessionAndOpensMain() throws Exception {
        String userId = server.addUser("13900000001", EncryptUtils.encrypt("secret-1"));
        openLogin();
        type("13900000001", "secret-1");
        // The agreement box must be ticked before login proceeds; the second test shows an
        // unticked box stops it with a toast.
        tap(login, R.id.checkbox);
        tap(login, R.id.tv_login);
        assertTrue(await(login::isFinishing));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A successful login leaves three preference keys: the token, the user id, and a JSON copy
        // of the user whose id and token must agree with the other two.
        String token = SPUtils.getInstance().getString("KEY_USER_TOKEN");
        assertFalse(token.isEmpty());
        assertEquals(userId, SPUtils.getInstance().getString("KEY_USER_ID"));
        UserInfoBean stored = GsonUtils.fromJson(SPUtils.getInstance().getString("KEY_USER_MODEL_MIME"), UserInfoBean.class);
        assertEquals(userId, stored.getId());
        assertEquals(token, stored.getToken());
    }

    @Test
    public void asksForTheAgreementThenBothFieldsThenShowsTheServersRefusal() throws Exception {
        server.addUser("13900000002", EncryptUtils.encrypt("secret-2"));
        openLogin();
        // The checks run in a fixed order: with the box unticked, the agreement toast wins even
        // though both fields are empty, and after ticking, an empty password gives the empty-info
        // toast.
        tap(login, R.id.tv_login);
        assertEquals("你需要先同意《隐私政策和用户协议》", lastToast());
        tap(login, R.id.checkbox);
        type("13900000002", "");
        tap(login, R.id.tv_login);
        assertEquals(app.getString(R.string.text_empty_info), lastToast());

        // A wrong password is refused by the server, so its message is awaited rather than read at
        // once. Afterwards nothing has been started and the token key is still empty.
        type("13900000002", "wrong");
        tap(login, R.id.tv_login);
        assertTrue(await(() -> "密码错误".equals(lastToast())));
        assertFalse(login.isFinishing());
        assertNull(nextStarted());
        assertEquals("", SPUtils.getInstance().getString("KEY_USER_TOKEN"));
    }

    @Test
    public void linksOpenRegisterInEachModeAndTheAgreement() throws Exception {
        openLogin();
        tap(login, R.id.tv_forget);
        // Both links start RegisterActivity, and its mode is read from the title it shows. Each
        // instance is destroyed before the next tap, so only one is alive at a time.
        ActivityController<RegisterActivity> reset = launch(nextStarted());
        assertEquals(app.getString(R.string.reset_password),
                ((TextView) reset.get().findViewById(R.id.register_title)).getText().toString());
        reset.destroy();
        tap(login, R.id.tv_register);
        ActivityController<RegisterActivity> register = launch(nextStarted());
        assertEquals(app.getString(R.string.register_title),
                ((TextView) register.get().findViewById(R.id.register_title)).getText().toString());
        register.destroy();

        tap(login, R.id.tv_notice);
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        assertTrue(((TextView) agreement.findViewById(R.id.content_tv)).getText().toString()
                .startsWith(app.getString(R.string.agreement_link)));
        ((View) agreement.findViewById(R.id.dialog_view).getParent()).performClick(); // outside the card
        assertFalse(agreement.isShowing());
    }
}
