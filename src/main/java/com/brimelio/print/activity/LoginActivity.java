/*
 * Login screen. It caps the phone field at 11 characters, shows the product name and version, and
 * wires four throttled buttons. Two of them open the register page, with true for forgotten
 * password and false for a new account, and one shows the agreement dialog. Login goes through
 * doLogin: the agreement checkbox must be ticked, and then both fields must be non-empty. On a
 * non-empty response, the token, the id and the whole user bean as JSON are saved to SPUtils. The
 * screen then opens the main page and finishes.
 */
package com.brimelio.print.activity;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.AppUtils;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import data.remote.PrintApi;
import app.dialog.CustomDialog;
import ui.listener.ThrottledClickListener;
import app.navigation.RouteNavigator;
import app.network.ApiObserver;
import util.toast.ToastUtils;
import util.common.ObjectUtils;
import com.brimelio.print.R;
import com.brimelio.print.activity.base.BaseActivity;
import com.brimelio.print.model.UserInfoBean;


@Route(path = "/app/main/LoginActivity")
public class LoginActivity extends BaseActivity {

    public EditText passwordEdit;
    public EditText phoneEdit; // 输入框

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackGesture(false, true);
        resetStatusBar();
        setContentView(R.layout.activity_login);

        initViews();
        bindClicks();
    }

    public final void initViews() {
        phoneEdit = findViewById(R.id.et_phone);
        passwordEdit = findViewById(R.id.et_password);

        // 限制手机号长度
        phoneEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) {} });

        TextView tvInfo = findViewById(R.id.tv_myname);
        // The version is appended straight after the product name, with no separator.
        tvInfo.setText(getString(R.string.product_name) + AppUtils.getAppVersionName());
    }

    public final void bindClicks() {
        findViewById(R.id.tv_forget).setOnClickListener(new ThrottledClickListener() {
            @Override public void onThrottledClick(View v) {
                // The same register route serves "forgot password" with true and plain
                // registration with false.
                RouteNavigator.navigateToRegister(true);
            }
        });
        findViewById(R.id.tv_login).setOnClickListener(new ThrottledClickListener() {
            @Override public void onThrottledClick(View v) {
                doLogin();
            }
        });
        findViewById(R.id.tv_register).setOnClickListener(new ThrottledClickListener() {
            @Override public void onThrottledClick(View v) {
                RouteNavigator.navigateToRegister(false);
            }
        });
        findViewById(R.id.tv_notice).setOnClickListener(new ThrottledClickListener() {
            @Override public void onThrottledClick(View v) {
                // 用户协议
                new CustomDialog(LoginActivity.this).showAgreement().startCountdown();
            }
        });
    }

    // 登陆请求
    public final void doLogin() {
        // Looked up by the Material library's checkbox id, so the layout must use that id for the
        // agreement box.
        CheckBox checkBox = findViewById(com.google.android.material.R.id.checkbox);
        if (checkBox.isChecked()) {
            login();
        } else {
            ToastUtils.show("你需要先同意《隐私政策和用户协议》");
        }
    }

    private void login() {
        // Either field empty shows one shared message and sends no request.
        if (ObjectUtils.isEmpty(phoneEdit.getText().toString()) || ObjectUtils.isEmpty(passwordEdit.getText
                ().toString())) {
            ToastUtils.show(getString(R.string.text_empty_info));
        } else {
            PrintApi.loginUser(phoneEdit.getText().toString(), passwordEdit.getText().toString(), new
                    ApiObserver<UserInfoBean>() {
                        @Override public void onData(UserInfoBean bean) {
                            super.onData(bean);
                            // An empty response does nothing, leaving the user on this screen.
                            if (ObjectUtils.isNotEmpty(bean)) {
                                ToastUtils.show("登录成功");
                                // The token under this key is what LaunchActivity checks, so later
                                // launches skip login.
                                SPUtils.getInstance().put("KEY_USER_TOKEN", bean.getToken());
                                SPUtils.getInstance().put("KEY_USER_ID", bean.getId());
                                SPUtils.getInstance().put("KEY_USER_MODEL_MIME", GsonUtils.toJson(bean));

                                RouteNavigator.navigateToMain();
                                // Finishing removes login from the back stack, so Back on the main
                                // page does not return here.
                                finish();
                            }
                        }
                    });
        }
    }
}
