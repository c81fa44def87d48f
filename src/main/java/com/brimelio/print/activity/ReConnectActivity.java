/*
 * Screen where the user types a four-character password for the device named by deviceId and
 * follows it through three stages: submitting to the server, sending to the printer, and saving on
 * the printer. A text watcher mirrors the input into the digit boxes and selects the submit button
 * once enough characters are typed; that selected state is also the gate a click must pass to
 * start a run. A click calls PrintApi.updatePassword, then pollPushStatus queries the push status
 * once a second until it reaches a final result. updateStage switches the progress rows, spinners
 * and error texts at each step, and full success posts an EventBus Option carrying the accepted
 * password. The static methods at the end only read or write fields or forward to the instance
 * methods.
 */
package com.brimelio.print.activity;

import org.greenrobot.eventbus.EventBus;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import data.remote.PrintApi;
import app.network.ApiObserver;
import ui.listener.Option;
import ui.listener.ThrottledClickListener;
import util.toast.ToastUtils;
import util.common.ResUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.brimelio.print.R;
import com.brimelio.print.activity.base.BaseActivity;
import com.brimelio.print.model.PushStatusBean;
import com.brimelio.print.view.SDTitleLayout;


@Route(path = "/app/setting/ReConnectActivity")
public class ReConnectActivity extends BaseActivity {

    /**
     * Counts poll responses in pollPushStatus. updateStage(1, …) resets it, so each submission
     * gets its own limit of 60.
     */
    public int retryCount = 0;

    /**
     * Set from the launching intent's "deviceId" extra when ARouter injection runs for this
     * activity. Both PrintApi calls receive it unchanged.
     */
    @Autowired
    public String deviceId;

    /**
     * The password the click handler last accepted, empty until then. pollPushStatus sends this
     * value, not the current input text, in the success event.
     */
    public String confirmedPassword = "";

    /**
     * 顶部标题
     */
    public SDTitleLayout titleLayout;
    /**
     * 明文密码
     */
    public EditText passwordInput;

    /**
     * Sizes digitViews, the watcher loop and the length the click handler accepts. initViews looks
     * up exactly four digit boxes, so this value must stay in step with them.
     */
    public static int passwordLength = 4;

    /**
     * 明文密码
     */
    public TextView[] digitViews;
    /**
     * 提交按钮
     */
    public TextView submitButton;

    /**
     * 各阶段进度
     */
    public RelativeLayout submittingLayout;
    /**
     * Rows for the send-to-printer and printer-saved stages. Each stays hidden until updateStage
     * reports success for the stage before it.
     */
    public RelativeLayout sendingLayout;
    public RelativeLayout savedLayout;

    /**
     * 旋转动画
     */
    public Animation rotationAnimation;
    /**
     * 提交图标
     */
    public ImageView submitIcon, sendIcon, saveIcon;
    /**
     * 提交状态
     */
    public TextView submitStatus, sendStatus, saveStatus;
    /**
     * 错误提示
     */
    public TextView submitError, sendError, saveError;

    /**
     * Latest text of passwordInput, refreshed by the watcher on every change.
     */
    public String inputPassword;

    /**
     * Called when stage 1 starts, so the keyboard does not cover the progress rows.
     */
    public void hideKeyboard() {
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * Only reached through the Runnable posted in initViews, which runs after passwordInput is
     * attached.
     */
    public void showKeyboard() {
        KeyboardUtils.showSoftInput(passwordInput);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackGesture(true, false);
        setStatusBarDark();
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(R.layout.re_connect_activity);
        initViews();
    }

    /**
     * 初始化视图控件
     */
    public final void initViews() {
        // 获取顶部标题
        titleLayout = findViewById(R.id.title_layout);

        // 获取密码提交按钮
        submitButton = findViewById(R.id.submit_button);

        // 获取密码数字框
        digitViews = new TextView[passwordLength];
        digitViews[0] = findViewById(R.id.code_digit_1);
        digitViews[1] = findViewById(R.id.code_digit_2);
        digitViews[2] = findViewById(R.id.code_digit_3);
        digitViews[3] = findViewById(R.id.code_digit_4);

        // 获取明文密码
        passwordInput = findViewById(R.id.password_et);

        // 设置数字框明文密码监听器
        bindPasswordWatcher();

        // 显示键盘
        passwordInput.post(new Runnable() {
            @Override
            public void run() {
                // Posting defers this until the message queue has run the pending layout, so the
                // soft input is requested for a view already in the window.
                showKeyboard();
            }
        });


        titleLayout.setTitle("联网密码设置");

        // The three rows reuse the same child ids, so each lookup goes through its own row; a
        // lookup on the activity would find only the first matching child.
        submittingLayout = findViewById(R.id.submitting_container);
        ((TextView) submittingLayout.findViewById(R.id.waiting_text_view)).setText("正在提交到服务器");
        sendingLayout = findViewById(R.id.sending_container);
        ((TextView) sendingLayout.findViewById(R.id.waiting_text_view)).setText("正在发送到打印机");
        savedLayout = findViewById(R.id.saved_container);
        ((TextView) savedLayout.findViewById(R.id.waiting_text_view)).setText("打印机已保存");


        submitIcon = submittingLayout.findViewById(R.id.loading_icon);
        submitStatus = submittingLayout.findViewById(R.id.status_text_view);
        // 移除状态文字的图标
        submitStatus.setCompoundDrawables(null, null, null, null);
        submitError = submittingLayout.findViewById(R.id.error_text_view);
        // All three rows start hidden; stage 1 shows the first.
        submittingLayout.setVisibility(View.GONE);

        sendIcon = sendingLayout.findViewById(R.id.loading_icon);
        sendStatus = sendingLayout.findViewById(R.id.status_text_view);
        // 移除状态文字的图标
        sendStatus.setCompoundDrawables(null, null, null, null);
        sendError = sendingLayout.findViewById(R.id.error_text_view);
        sendingLayout.setVisibility(View.GONE);

        saveIcon = savedLayout.findViewById(R.id.loading_icon);
        saveStatus = savedLayout.findViewById(R.id.status_text_view);
        // 移除状态文字的图标
        saveStatus.setCompoundDrawables(null, null, null, null);
        saveError = savedLayout.findViewById(R.id.error_text_view);
        savedLayout.setVisibility(View.GONE);

        // 设置提交按钮点击事件
        submitButton.setOnClickListener(new ThrottledClickListener() {

            @Override
            public void onThrottledClick(View v) {
                // The selected state is cleared before the request, so clicks during a run do
                // nothing. updateStage sets it again only on a failure; after full success it
                // stays cleared until the text changes.
                if (submitButton.isSelected()) {
                    submitButton.setSelected(false);
                    String password = passwordInput.getText().toString();
                    // The watcher also selects the button for longer text, so anything other than
                    // exactly passwordLength characters is rejected here. The button then stays unselected
                    // until the text changes.
                    if (password.length() != passwordLength) {
                        ToastUtils.show("密码设置有误！");
                        return;
                    }
                    // Stage 1 is shown before the request is sent, which also resets retryCount
                    // and starts the first spinner.
                    updateStage(1, true);
                    confirmedPassword = password;
                    // Success opens stage 2 and begins polling. An error closes stage 2 as failed,
                    // which is how the submit row shows the failure, because stage 2 closes the
                    // submit row.
                    PrintApi.updatePassword(deviceId, password, new ApiObserver<Object>() {
                        @Override
                        public void onData(Object obj) {
                            super.onData(obj);
                            updateStage(2, true);
                            pollPushStatus();
                        }

                        @Override
                        public void showMessage(String message) {
                            ToastUtils.show(message);
                            updateStage(2, false);
                        }
                    });
                }
            }
        });
    }

    /**
     * 更新某一阶段的提交状态
     *
     * @param stage   1，2，3，4
     * @param success 是否成功
     */
    public final void updateStage(int stage, boolean success) {
        // Each stage number closes the row before it and, on success, opens the next: 2 closes
        // submit and opens send, 3 closes send and opens saved, 4 or more closes saved. Stage 1
        // opens the submit row, and a stage below 1 matches no branch and changes nothing.
        if (stage >= 4) {
            // rotationAnimation holds only the animation most recently started by startRotation,
            // so it must have been set before any stage from 2 upward runs.
            rotationAnimation.cancel();
            rotationAnimation.reset();
            saveIcon.clearAnimation();
            saveIcon.invalidate();
            saveIcon.setVisibility(View.GONE);
            saveStatus.setVisibility(View.VISIBLE);

            if (success) {
                saveStatus.setTextColor(ResUtils.getColor(R.color.text_green));
                saveStatus.setText(getString(R.string.success));

            } else {
                saveStatus.setTextColor(ResUtils.getColor(R.color.text_red));
                saveStatus.setText(getString(R.string.fail));
                saveError.setVisibility(View.VISIBLE);
                saveError.setText(R.string.saved_error);
                // Reselecting the button on failure lets the user retry without retyping.
                submitButton.setSelected(true);
            }
            return;
        }

        if (stage == 1) {
            //第一阶段
            retryCount = 0;
            hideKeyboard();
            submittingLayout.setVisibility(View.VISIBLE);

            // startRotation makes the icon visible again, undoing the GONE left by a previous
            // run's stage 2.
            startRotation(submitIcon);

            // Clears rows, statuses and errors left by an earlier run, so a retry starts from a
            // blank progress view.
            sendingLayout.setVisibility(View.GONE);
            savedLayout.setVisibility(View.GONE);
            submitError.setVisibility(View.GONE);
            sendError.setVisibility(View.GONE);
            saveError.setVisibility(View.GONE);
            submitStatus.setVisibility(View.GONE);
            sendStatus.setVisibility(View.GONE);
            saveStatus.setVisibility(View.GONE);

        } else if (stage == 2) {
            //第二阶段
            rotationAnimation.cancel();
            rotationAnimation.reset();
            submitIcon.clearAnimation();
            submitIcon.invalidate();
            submitIcon.setVisibility(View.GONE);
            submitStatus.setVisibility(View.VISIBLE);

            if (success) {
                submitStatus.setTextColor(ResUtils.getColor(R.color.text_green));
                submitStatus.setText(getString(R.string.success));
                // The send row appears only on success, so a failed submit leaves the later rows
                // hidden.
                sendingLayout.setVisibility(View.VISIBLE);

                startRotation(sendIcon);

            } else {
                submitStatus.setTextColor(ResUtils.getColor(R.color.text_red));
                submitStatus.setText(getString(R.string.fail));
                submitError.setVisibility(View.VISIBLE);
                submitError.setText(getString(R.string.submit_error));
                submitButton.setSelected(true);
            }

        } else if (stage == 3) {
            //第三阶段
            rotationAnimation.cancel();
            rotationAnimation.reset();
            sendIcon.clearAnimation();
            sendIcon.invalidate();
            sendIcon.setVisibility(View.GONE);
            sendStatus.setVisibility(View.VISIBLE);

            if (success) {
                sendStatus.setTextColor(ResUtils.getColor(R.color.text_green));
                sendStatus.setText(getString(R.string.success));
                savedLayout.setVisibility(View.VISIBLE);


                startRotation(saveIcon);

            } else {
                sendStatus.setTextColor(ResUtils.getColor(R.color.text_red));
                sendStatus.setText(getString(R.string.fail));
                sendError.setVisibility(View.VISIBLE);
                sendError.setText(getString(R.string.send_error));
                submitButton.setSelected(true);
            }
        }

    }

    /**
     * Queries the push status for deviceId and either ends a stage or schedules another query one
     * second later. Example: if the status stays 1, retryCount runs 1 to 61, and on the 61st
     * response stage 3 fails, after roughly a minute. If status 2 arrives at the 10th response but
     * notifyStatus stays 0, the same counter keeps rising and saving fails after the 61st response
     * overall. Each of those polls calls updateStage(3, true) again, which restarts the saved-row
     * spinner.
     */
    public final void pollPushStatus() {
        PrintApi.getPushStatus(deviceId, new ApiObserver<PushStatusBean>() {
            @Override
            public void onData(PushStatusBean model) {
                super.onData(model);
                // Status 2 completes the send step and then checks notifyStatus. Status 3 fails
                // the send step. Any other status counts toward the retry limit and polls again.
                if (model.getStatus() == 2) {
                    updateStage(3, true);
                    if (model.getNotifyStatus() == 1) {
                        updateStage(4, true);
                        // 发布事件
                        EventBus.getDefault().post(new Option("MESSAGE_PASS_MODIFY", confirmedPassword));
                        return;
                    }
                    if (model.getNotifyStatus() == 2) {
                        updateStage(4, false);
                        return;
                    }
                    // Shares one counter with the not-yet-sent branch below, so the 60 limit
                    // covers the whole wait, not each stage separately.
                    retryCount++;
                    if (retryCount > 60) {
                        updateStage(4, false);
                        return;
                    }

                } else if (model.getStatus() == 3) {
                    updateStage(3, false);
                    return;
                } else if (++retryCount > 60) {
                    // Still not sent after the same retry limit: the send step fails.
                    updateStage(3, false);
                    return;
                }

                // Rescheduled through the button's handler; at 1000 ms per round plus request
                // time, 60 rounds last a little over a minute.
                submitButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pollPushStatus();
                    }
                }, 1000);
            }

            @Override
            public void showMessage(String message) {
                ToastUtils.show(message);
                // A failed status request closes stage 2 as failed, marking the submit row and not
                // the send row, and ends polling because nothing reschedules it.
                updateStage(2, false);
            }
        });
    }

    /**
     * 设置数字框明文密码监听器
     */
    public final void bindPasswordWatcher() {
        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s; both hold the same text at this point.
                inputPassword = passwordInput.getText().toString();

                // Four or more characters select the button; the click handler then rejects any
                // length other than four.
                if (inputPassword.length() >= passwordLength) {
                    submitButton.setSelected(true);
                } else {
                    submitButton.setSelected(false);
                }
                // Example: the text "12" fills the boxes with "1", "2", "" and "". Characters past
                // the fourth never appear in a box.
                for (int i = 0; i < passwordLength; i++) {
                    if (i < inputPassword.length()) {
                        digitViews[i].setText(String.valueOf(inputPassword.charAt(i)));
                    } else {
                        digitViews[i].setText("");
                    }
                }
            }
        });
    }

    /**
     * 开始旋转动画
     *
     * @param imageView 目标icon
     */
    public final void startRotation(ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
        // Pivots at half the icon's width and height, so it spins around its centre, one turn per
        // 2000 ms, repeating at a constant rate until updateStage cancels it. Each call replaces
        // the field, so only the newest spinner can be cancelled through it.
        rotationAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotationAnimation.setFillAfter(true);
        rotationAnimation.setDuration(2000);
        rotationAnimation.setRepeatCount(Animation.INFINITE);
        rotationAnimation.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(rotationAnimation);
    }

    /**
     * The static methods from here to the end read, write or forward to the matching instance
     * member; the setters return the value they assign.
     */
    public static int getPasswordLength() {
        return passwordLength;
    }

    public static EditText getPasswordInput(ReConnectActivity reConnectActivity) {
        return reConnectActivity.passwordInput;
    }

    public static String getInputPassword(ReConnectActivity reConnectActivity) {
        return reConnectActivity.inputPassword;
    }

    public static String getConfirmedPassword(ReConnectActivity reConnectActivity) {
        return reConnectActivity.confirmedPassword;
    }

    public static String setConfirmedPassword(ReConnectActivity reConnectActivity, String password) {
        return reConnectActivity.confirmedPassword = password;
    }

    public static String setInputPassword(ReConnectActivity reConnectActivity,String password) {
        return reConnectActivity.inputPassword = password;
    }

    public static TextView getSubmitButton(ReConnectActivity reConnectActivity) {
        return reConnectActivity.submitButton;
    }

    public static TextView[] getDigitViews(ReConnectActivity reConnectActivity) {
        return reConnectActivity.digitViews;
    }

    public static void pollPushStatus(ReConnectActivity reConnectActivity) {
        reConnectActivity.pollPushStatus();
    }

    public static void updateStage(ReConnectActivity reConnectActivity, int stage, boolean success) {
        reConnectActivity.updateStage(stage, success);

    }

    public static int getRetryCount(ReConnectActivity reConnectActivity) {
        return reConnectActivity.retryCount;
    }

    /**
     * Writing this changes how many polls remain before the 60 limit in pollPushStatus.
     */
    public static int setRetryCount(ReConnectActivity reConnectActivity, int retryCount) {
        return reConnectActivity.retryCount = retryCount;
    }
}
