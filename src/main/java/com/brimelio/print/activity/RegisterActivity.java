/*
 * Screen that registers a new account or, when isPassword is true, resets a password; the mode is
 * fixed for the instance. Both modes share the phone, password and SMS-code inputs. The send-code
 * button calls PrintApi.sendSms, guarded by countdown, which startCountdown lowers once a second.
 * submit validates the inputs and then calls retrievePassword or registerWithLogin. Registration
 * stores the user's token, id and JSON in SPUtils and shows a dialog that leads to the main
 * screen; reset shows a dialog that leads to login.
 */
package com.brimelio.print.activity;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.AppUtils;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import data.remote.PrintApi;
import app.network.ApiObserver;
import app.dialog.CustomDialog;
import ui.listener.ThrottledClickListener;
import app.navigation.RouteNavigator;
import util.toast.ToastUtils;
import util.common.ObjectUtils;
import com.brimelio.print.R;
import com.brimelio.print.activity.base.BaseActivity;
import com.brimelio.print.model.UserInfoBean;

/**
 * 注册
 */
@Route(path = "/app/main/RegisterActivity")
public class RegisterActivity extends BaseActivity {

    /**
     * Limited to 11 characters in initViews. The send-code handler demands exactly 11, while
     * submit only checks that it is not blank.
     */
    public EditText phoneInput;
    /**
     * 密码
     */
    public EditText passwordInput;

    /**
     * 验证码
     */
    public EditText verifyCodeInput;
    /**
     * 提交按钮
     */
    public TextView submitButton;
    /**
     * 发送验证码按钮
     */
    public TextView sendCodeButton;

    /**
     * 倒计时
     */
    public int countdown = 0;
    /**
     * 是否是忘记密码
     */
    @Autowired
    public boolean isPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackGesture(true, false);
        resetStatusBar();
        setContentView(R.layout.register_activity);
        initViews();
    }

    /**
     * 初始化视图控件
     */
    public final void initViews() {
        // 获取手机号输入框
        phoneInput = findViewById(R.id.phone_et);
        // 获取密码输入框
        passwordInput = findViewById(R.id.password_et);
        // 获取验证码输入框
        verifyCodeInput = findViewById(R.id.verify_code_et);
        // 提交按钮
        submitButton = findViewById(R.id.submit_tv);
        // 发送验证码按钮
        sendCodeButton = findViewById(R.id.send_code_tv);

        // 设置限制11位输入
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11) {
        }});

        // 获取版本号文本视图并设置版本号
        TextView versionTextView = findViewById(R.id.register_version_text);
        // The version_prefix string followed by the app's version name.
        versionTextView.setText(getString(R.string.version_prefix) + AppUtils.getAppVersionName());

        // 获取标题文本
        TextView title = findViewById(R.id.register_title);
        // 获取切换按钮
        TextView switchModeView = findViewById(R.id.change2);
        // Reset mode changes the title, hint and button labels and hides the agreement row;
        // register mode instead gives the agreement link a listener.
        if (isPassword) {
            title.setText(getString(R.string.reset_password));
            phoneInput.setHint(getString(R.string.please_enter_phone));
            submitButton.setText(getString(R.string.complete));
            switchModeView.setText(getString(R.string.go_to_register));
            // 隐藏页面底部协议文本
            findViewById(R.id.agree_layout_register).setVisibility(View.GONE);
        } else {
            // 设置点击事件，显示协议对话框
            findViewById(R.id.agree_1_text_view).setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    final CustomDialog dialog = new CustomDialog(RegisterActivity.this);
                    // startCountdown here belongs to CustomDialog, not to this activity.
                    dialog.showAgreement().startCountdown();

                }
            });
        }
        // 设置点击事件，跳转登录
        findViewById(R.id.change1).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                RouteNavigator.navigateToLogin();
                // Finishing after navigating keeps this screen from staying underneath the login
                // screen.
                finish();
            }
        });
        // 设置点击事件，按isPassword参数切换页面
        switchModeView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Relaunches this route in the opposite mode and finishes, instead of switching
                // views in place, so isPassword never changes on a live instance.
                RouteNavigator.navigateToRegister(!isPassword);
                // 结束本活动
                finish();
            }
        });
        // 设置点击事件，提交注册
        submitButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                submit();
            }
        });

        // 设置点击事件，请求获取短信验证码
        sendCodeButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // A nonzero countdown means a request is pending or the timer is running, so
                // repeat clicks are ignored.
                if (countdown != 0) {
                    return;
                }
                String phone = phoneInput.getText().toString();
                if (phone.length() != 11) {
                    ToastUtils.show("请输入正确的手机号！！");
                    return;
                }
                // Set before the request, so clicks during the network call are ignored too.
                // Success starts the visible timer from this value; failure resets it to 0 to
                // allow another try.
                countdown = 59;

                // SMS type 2 is sent in reset mode and 1 in register mode.
                PrintApi.sendSms(phone, isPassword ? 2 : 1, new ApiObserver<Object>() {
                    @Override
                    public void onData(Object o) {
                        super.onData(o);
                        // Passes the current field, 59 unless something changed it while the
                        // request was pending.
                        startCountdown(countdown);
                    }

                    @Override
                    public void showMessage(String message) {
                        super.showMessage(message);
                        countdown = 0;
                    }
                });

            }
        });

    }

    /**
     * 提交注册逻辑
     */
    public final void submit() {
        // 校验手机号码和密码是否为空
        if (ObjectUtils.isBlank(phoneInput.getText().toString()) || ObjectUtils.isBlank(passwordInput.getText().toString())) {
            // Phone and password share one check and one toast; the code is checked only after
            // both are filled.
            ToastUtils.show(getString(R.string.toast_empty_phone_password));
            return;
        }
        if (ObjectUtils.isBlank(verifyCodeInput.getText().toString())) {
            ToastUtils.show(getString(R.string.toast_empty_verify));
            return;
        }

        // Reset mode skips the agreement check, matching the hidden agreement row.
        if (isPassword) {
            // 忘记密码功能
            PrintApi.retrievePassword(phoneInput.getText().toString(), passwordInput.getText().toString(), verifyCodeInput.getText().toString(), new ApiObserver<Object>() {
                @Override
                public void onData(Object o) {
                    super.onData(o);
                    showExitDialog();
                }
            });

        } else {
            // 注册用户
            AppCompatCheckBox checkBox = findViewById(com.google.android.material.R.id.checkbox);
            // Checked only in register mode and before any network call, so an unchecked box sends
            // nothing.
            if (!checkBox.isChecked()) {
                ToastUtils.show("您必须先同意《用户隐私协议》");
                return;
            }
            PrintApi.registerWithLogin(phoneInput.getText().toString(), passwordInput.getText().toString(), verifyCodeInput.getText().toString(), new ApiObserver<UserInfoBean>() {
                @Override
                public void onData(UserInfoBean userInfoBean) {
                    super.onData(userInfoBean);
                    // The token, id and full user JSON are saved before the dialog appears, so
                    // they are stored however the dialog is closed.
                    SPUtils.getInstance().put("KEY_USER_TOKEN", userInfoBean.getToken());
                    SPUtils.getInstance().put("KEY_USER_ID", userInfoBean.getId());
                    SPUtils.getInstance().put("KEY_USER_MODEL_MIME", GsonUtils.toJson(userInfoBean));
                    showSuccessDialog();
                }
            });
        }

    }


    /**
     * The confirm button only dismisses; the dismiss listener then goes to login and finishes
     * this activity, so it happens once however the dialog closes.
     */
    public final void showExitDialog() {
        final CustomDialog dialog = new CustomDialog(RegisterActivity.this).setWidthRatio(0.8);
        dialog.setIcon(R.drawable.complete_icon, 0).setTitle(getString(R.string.reset_success)).setSingleButton(getString(R.string.confirm), new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                dialog.dismissDialog();
            }
        }).setDismissListener(new CustomDialog.DismissListener() {
            @Override
            public void onDismiss() {
                RouteNavigator.navigateToLogin();
                finish();
            }
        });
        // Only the dismiss listener navigates and finishes, so closing the dialog by any route
        // leads to login once.
        dialog.startCountdown();
    }

    /**
     * Same dialog as showExitDialog but with the registration title; dismissing it opens the main
     * screen but, unlike the reset path, does not finish this activity.
     */
    public final void showSuccessDialog() {
        final CustomDialog dialog = new CustomDialog(RegisterActivity.this).setWidthRatio(0.8);
        dialog.setIcon(R.drawable.complete_icon, 0).setTitle(getString(R.string.thanks_for_registering)).setSingleButton(getString(R.string.confirm), new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                dialog.dismissDialog();
            }
        }).setDismissListener(new CustomDialog.DismissListener() {
            @Override
            public void onDismiss() {
                RouteNavigator.navigateToMain();
            }
        });
        dialog.startCountdown();
    }

    /**
     * 开始倒计时
     *
     * @param seconds 倒计时秒数
     */
    public final void startCountdown(int seconds) {
        // Counts down by rescheduling itself: 59 shows "已发送(59s)", then 58 down to 1 one second
        // apart, and the call with 0 resets countdown and shows "重新发送". That takes about 59
        // seconds and re-enables the send button.
        if (seconds == 0) {
            countdown = 0;
            sendCodeButton.setText("重新发送");

            return;
        }

        countdown = seconds;
        sendCodeButton.setText("已发送(" + countdown + "s)");

        sendCodeButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads the field when the Runnable runs, so a value written meanwhile, for
                // example through setCountdown, becomes the next step.
                startCountdown(countdown - 1);
            }
        }, 1000);
    }

    public static void submit(RegisterActivity registerActivity) {
        registerActivity.submit();
    }

    public static int getCountdown(RegisterActivity registerActivity) {
        return registerActivity.countdown;
    }

    public static int setCountdown(RegisterActivity registerActivity, int countdown) {
        return registerActivity.countdown = countdown;
    }

    public static void showExitDialog(RegisterActivity registerActivity) {
        registerActivity.showExitDialog();
    }

    public static void showSuccessDialog(RegisterActivity registerActivity) {
        registerActivity.showSuccessDialog();
    }

    /**
     * Forwards to startCountdown, so calling it begins another chain of one-second updates
     * alongside any chain already running.
     */
    public static void updateCountdown(RegisterActivity registerActivity, int seconds) {
        registerActivity.startCountdown(seconds);
    }
}
