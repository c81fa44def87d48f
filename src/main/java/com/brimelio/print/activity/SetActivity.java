/*
 * Settings screen with four actions wired in initViews: a support-contact dialog that can lead on
 * to a call dialog, an agreement dialog, a version check against the server that may offer an
 * in-app update, and a confirmed logout. The version check compares the installed version name
 * with the server's and passes a newer result to downloadUpdate. downloadUpdate builds the update
 * settings and shows the update dialog. Logout clears the stored session keys only once the server
 * call reaches onData, then routes to the login screen.
 */
package com.brimelio.print.activity;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.AppUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimelio.print.R;
import com.brimelio.print.activity.base.BaseActivity;
import com.brimelio.print.model.VersionInfoBean;

import data.remote.PrintApi;
import app.dialog.CustomDialog;
import ui.listener.ThrottledClickListener;
import app.navigation.RouteNavigator;
import app.network.ApiFactory;
import app.network.ApiObserver;
import util.toast.ToastUtils;
import util.common.ObjectUtils;
import app.update.callback.ExceptionCallback;
import app.update.ui.UpdateInfo;
import app.update.ui.UpdateManager;

import java.util.Arrays;
import java.util.List;

@Route(path = "/app/main/SetActivity")
public class SetActivity extends BaseActivity {

    public RelativeLayout versionLayout;
    public RelativeLayout agreementLayout;
    public RelativeLayout noticeLayout;
    public TextView logoutView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackGesture(true, false);
        setStatusBarDark();
        setContentView(R.layout.activity_set);
        initViews();
    }

    public final void initViews() {
        logoutView = findViewById(R.id.tv_logout);
        logoutView.setSelected(true);

        versionLayout = findViewById(R.id.layout_version);
        TextView versionLabelView = versionLayout.findViewById(R.id.text_title);
        versionLabelView.setText(R.string.label_version);
        TextView versionContentView = versionLayout.findViewById(R.id.text_value);
        // Shows the version prefix string followed by the installed version name;
        // setCompoundDrawables with all nulls removes any drawables the row layout places around
        // this text.
        versionContentView.setText(getString(R.string.label_app_version) + AppUtils.getAppVersionName());
        versionContentView.setCompoundDrawables(null, null, null, null);

        agreementLayout = findViewById(R.id.layout_agreement);
        TextView agreementLabelView = agreementLayout.findViewById(R.id.text_title);
        agreementLabelView.setText(R.string.label_user_rule);

        noticeLayout = findViewById(R.id.layout_notice);
        TextView noticeLabelView = noticeLayout.findViewById(R.id.text_title);
        noticeLabelView.setText(R.string.label_user_notice);

        // Read once here and captured by the click listener below, where they form the dialog
        // message joined by a line break.
        String name = getString(R.string.notice_line1);
        String phone = getString(R.string.notice_line2);

        noticeLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The local dialog is referenced inside its own positive-button listener; this
                // works because a click can only run after the assignment.
                CustomDialog dialog = new CustomDialog(SetActivity.this)
                        .useDefaultWidth();
                dialog.setIcon(R.mipmap.dialog_contacts, 0)
                        .setTitle(getString(R.string.notice_title))
                        .setMessage(name + "\n" + phone)
                        .setNegativeButton(getString(R.string.label_cancel), new ThrottledClickListener() {
                            @Override
                            public void onThrottledClick(View v) {

                            }
                        })
                        .setPositiveButton(getString(R.string.label_confirm), new ThrottledClickListener() {
                            @Override
                            public void onThrottledClick(View v) {
                                // Closes this dialog first, then opens a separate dialog built by
                                // setCallButtons.
                                dialog.dismissDialog();
                                new CustomDialog(SetActivity.this)
                                        .setCallButtons(SetActivity.this)
                                        .startCountdown();
                            }
                        });
                dialog.startCountdown();
            }
        });

        agreementLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                new CustomDialog(SetActivity.this)
                        .showAgreement().startCountdown();
            }
        });

        versionLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {

                // Asks the server for the latest version; every branch that finds no usable
                // version ends in the same "newest" toast.
                PrintApi.getVersion("1", "2", new ApiObserver<VersionInfoBean>() {
                    @Override
                    public void onData(VersionInfoBean data) {
                        super.onData(data);
                        // Null response data is treated as already up to date.
                        if (ObjectUtils.isNotEmpty(data)) {
                            String version = data.getVersion();
                            if (ObjectUtils.isNotEmpty(version)) {
                                // The installed version is compared with the server version part by part
                                String[] currentVersion = AppUtils.getAppVersionName().split("[.]");
                                // The bracket form makes the split happen on literal dots, because
                                // a bare dot would match any character in the regex.
                                List<String> versionData = Arrays.asList(version.split("[.]"));
                                // A version made only of dots splits into no parts, which lands in
                                // the else branch below.
                                if (ObjectUtils.isNotEmpty(versionData)) {
                                    // Parts are numbers: the longer one is larger, else the first
                                    // differing digit decides; a missing part counts as "0".
                                    // Example: installed "1.2.9" is older than server "1.2.10".
                                    int order = 0;
                                    // The loop stops at the first part that differs. Installed
                                    // "2.0" against server "2.0.0" pads the third part to "0",
                                    // every part ties, order stays 0 and the newest toast shows.
                                    // Installed "1.10" against "1.9" gives 2 - 1 = 1, so no update
                                    // is offered.
                                    for (int i = 0; order == 0 && i < Math.max(currentVersion.length, versionData.size()); i++) {
                                        String current = i < currentVersion.length ? currentVersion[i] : "0";
                                        String newVersion = i < versionData.size() ? versionData.get(i) : "0";
                                        order = current.length() != newVersion.length()
                                                ? current.length() - newVersion.length() : current.compareTo(newVersion);
                                    }
                                    // Only a strictly newer server version offers an update; an
                                    // equal or older one falls through to the toast.
                                    if (order < 0) {
                                        downloadUpdate(data);
                                    } else {
                                        ToastUtils.show(getString(R.string.current_version_is_newest));
                                    }
                                } else {
                                    ToastUtils.show(getString(R.string.current_version_is_newest));
                                }
                            } else {
                                ToastUtils.show(getString(R.string.current_version_is_newest));
                            }
                        } else {
                            ToastUtils.show(getString(R.string.current_version_is_newest));
                        }
                    }
                });
            }
        });

        logoutView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Same dialog pattern as the contact dialog: the logout button closes this dialog
                // before starting the server call.
                CustomDialog dialog = new CustomDialog(SetActivity.this).useDefaultWidth();
                dialog.setIcon(R.mipmap.dialog_question, 0)
                        .setTitle(getString(R.string.logout_hint))
                        .setPositiveButton(getString(R.string.label_logout), new ThrottledClickListener() {
                            @Override
                            public void onThrottledClick(View v) {
                                dialog.dismissDialog();
                                // The stored keys are removed inside onData, so they are cleared
                                // only when the logout call reaches it.
                                PrintApi.logout(new ApiObserver<Object>() {
                                    @Override
                                    public void onData(Object data) {
                                        super.onData(data);
                                        SPUtils.getInstance().remove("KEY_USER_TOKEN");
                                        SPUtils.getInstance().remove("KEY_USER_ID");
                                        SPUtils.getInstance().remove("KEY_USER_MODEL_MIME");
                                        // Navigation runs after the keys are removed, so the login
                                        // screen starts without the old token, user id and model
                                        // values.
                                        RouteNavigator.navigateToLogin();
                                    }
                                });
                            }
                        })
                        .setNegativeButton(getString(R.string.label_cancel), new ThrottledClickListener() {
                            @Override
                            public void onThrottledClick(View v) {

                            }
                        });
                dialog.startCountdown();
            }
        });
    }

    /**
     * Builds update settings from the server's version info and shows the update dialog from this
     * activity. The update is marked optional and not auto-dismissed, and the content and file
     * name are left empty.
     */
    public final void downloadUpdate(VersionInfoBean bean) {
        UpdateInfo config = new UpdateInfo();
        config.setUpdate(true);
        config.setVersionName(bean.getVersion());

        // The server's path is appended straight after "/file" with no separator added, so it
        // needs its own leading slash to form a proper path.
        String url = ApiFactory.getRepository().getBaseUrl() + "/file" + bean.getUrl();
        config.setApkFileUrl(url);

        config.setContent("");
        config.setForced(false);
        config.setAutoDismiss(false);
        config.setTitle(bean.getTitle());
        config.setDownloading(false);
        config.setFileName("");
        config.setIgnorable(false);

        UpdateManager.Builder builder = new UpdateManager.Builder();
        builder.setUpdateInfo(config);
        builder.setActivity(this);
        builder.setExceptionCallback(new ExceptionCallback() {
            @Override
            public void onException(Exception e) {

            }
        });
        builder.build().showUpdateDialog();
    }

}
