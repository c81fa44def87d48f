/*
 * Management screen for one bound printer, identified by printId. Device details come from
 * PrintApi.getPrintInfo on every resume, are cached in printInfo and drawn by updateViews. The
 * rows lead to reconnect, network settings, map location and rebind. Rebind opens the scanner with
 * type 1, so the scan comes back over EventBus as "MESSAGE_QR_CODE". handleScanResult then checks
 * the code against printId, unbinds, posts "MESSAGE_PRINT_MODIFY" and closes. The EventBus
 * registration lives from onCreate to onDestroy, and printInfo is null until the first successful
 * load.
 */
package com.brimelio.print.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimelio.print.R;
import com.brimelio.print.activity.base.BaseActivity;
import com.brimelio.print.model.PrintInfoBean;
import com.brimelio.print.view.SDTitleLayout;
import com.brimelio.print.view.SKSwitchView;

import app.dialog.CustomDialog;
import ui.listener.Option;
import ui.listener.ThrottledClickListener;
import app.navigation.RouteNavigator;
import app.network.ApiObserver;
import data.remote.NameEditDialog;
import data.remote.PrintApi;
import util.toast.ToastUtils;
import util.common.ObjectUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/app/main/PrintManageActivity")
public class PrintManageActivity extends BaseActivity {
    public SDTitleLayout titleLayout;
    /**
     * Last device info from the server; null until loadPrintInfo succeeds, and read by
     * updateViews, onResume and the row click handlers.
     */
    public PrintInfoBean printInfo;
    /**
     * Filled from the "printId" intent extra; used for every API call and route here, and compared
     * against scanned unbind codes.
     */
    @Autowired
    public String printId;

    public View infoLayout;             // 设备信息
    public ImageView statusIcon,nameEditButton;          // 在线状态图标
    public TextView deviceNumberText;    // 设备号码
    public SKSwitchView switchView;
    public TextView statusText;         // 在线状态文本
    public TextView passwordText;       // 热点密码

    public RelativeLayout resetLayout;  // 重置设备
    public RelativeLayout passwordLayout; // 网络设置
    public RelativeLayout locationLayout; // 位置设置
    public RelativeLayout rebindLayout;   // 重新绑定设备

    /**
     * 入口
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and released in onDestroy so that scan results and password changes
        // posted while this screen exists reach onMessageEvent.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_print_manage);
        setSwipeBackGesture(true, false);
        setStatusBarDark();

        // Views must be bound before updateViews touches them; on a fresh start printInfo is still
        // null, so updateViews draws nothing until loadPrintInfo returns.
        initViews();
        // 初始化数据
        updateViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(Option option) {
        String label = option.getLabel();
        switch (label) {
            case "MESSAGE_QR_CODE":
                // The value is the raw text scanned by QrCodeActivity when it was opened with type
                // 1 from startScan.
                handleScanResult(option.getValue().toString());
                break;
            case "MESSAGE_PASS_MODIFY":
                // Only the cached password changes here; onResume and the next updateViews show it
                // as available.
                printInfo.setOlPassword(option.getValue().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the password label at once from the cached info, before the network refresh, and
        // hides it while nothing has loaded yet.
        if(ObjectUtils.isNotEmpty(printInfo)) {
            passwordText.setVisibility(View.VISIBLE);
            if(ObjectUtils.isNotEmpty(printInfo.getOlPassword())) {
                passwordText.setSelected(true);
                passwordText.setText(R.string.show_info);
            } else {
                passwordText.setSelected(false);
                passwordText.setText(R.string.auto_password);
            }
        } else {
            passwordText.setVisibility(View.INVISIBLE);
        }
        // 刷新界面
        loadPrintInfo();
    }

    /**
     * 打印机信息
     */
    public final void loadPrintInfo() {
        // Asynchronous: only a successful response replaces printInfo and redraws, so after a
        // failed request the previous info stays on screen.
        PrintApi.getPrintInfo(printId, new ApiObserver<PrintInfoBean>() {
            @Override
            public void onData(PrintInfoBean content) {
                super.onData(content);
                printInfo = content;
                updateViews();
            }
        });
    }

    public final void initViews() {
        titleLayout = findViewById(R.id.title_layout);
        infoLayout = findViewById(R.id.info_layout);
        deviceNumberText = findViewById(R.id.device_number);
        statusIcon = findViewById(R.id.status_icon);
        nameEditButton = findViewById(R.id.name_edit_button);
        statusText = findViewById(R.id.status_text);
        passwordText = findViewById(R.id.show_password);
        switchView = findViewById(R.id.apk_switch);
        switchView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The switch is flipped before the request is sent, and the new state is what is
                // sent to the server; showMessage flips it back.
                switchView.setChecked(!switchView.isChecked());
                PrintApi.setApkEnabled(switchView.isChecked(), printId, new ApiObserver<Object>() {
                    @Override
                    public void onData(Object content) {
                        super.onData(content);
                    }

                    @Override
                    public void showMessage(String message) {
                        super.showMessage(message);
                        // 请求失败时恢复开关状态
                        switchView.setChecked(!switchView.isChecked());
                    }
                });
            }
        });
        titleLayout.setTitle("设备管理");
        passwordText.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The label is selected only when a hotspot password is known, as set in
                // updateViews and onResume, so taps on the auto-password text do nothing.
                if(passwordText.isSelected()) {
                    new CustomDialog(PrintManageActivity.this)
                            .setCodeDigits(printInfo.getOlPassword())
                            .startCountdown();
                }
            }
        });
        nameEditButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                NameEditDialog.showRenameDialog(printId, deviceNumberText,true, PrintManageActivity.this);
            }
        });

        resetLayout = findViewById(R.id.reset_device_layout);
        // Each row reuses a layout with the same action_name id, so the lookup is scoped to the
        // row to label the right one.
        TextView resetName = resetLayout.findViewById(R.id.action_name);
        resetName.setText(R.string.reset_device);

        passwordLayout = findViewById(R.id.open_password_layout);
        TextView passwordName = passwordLayout.findViewById(R.id.action_name);
        passwordName.setText(R.string.network_settings);

        locationLayout = findViewById(R.id.location_settings_layout);
        TextView locationName = locationLayout.findViewById(R.id.action_name);
        locationName.setText(R.string.location_settings);

        rebindLayout = findViewById(R.id.rebind_device_layout);
        TextView rebindName = rebindLayout.findViewById(R.id.action_name);
        rebindName.setText(R.string.rebind_device);

        resetLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                RouteNavigator.navigateToReconnect(printId);
            }
        });
        passwordLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Network settings open only when a hotspot password exists; otherwise a warning
                // dialog is shown, and its confirm button leads to the reconnect flow instead.
                if(ObjectUtils.isNotEmpty(printInfo.getOlPassword())) {
                    RouteNavigator.navigateToNetSet(printId);
                } else {
                    CustomDialog dialog = new CustomDialog(PrintManageActivity.this)
                            .useDefaultWidth();
                    dialog.setIcon(R.mipmap.warning, 0)
                            .setTitle(getString(R.string.open_password_tip))
                            .setPositiveButton(getString(R.string.confirm), new ThrottledClickListener() {
                                @Override
                                public void onThrottledClick(View view) {
                                    dialog.dismissDialog();
                                    RouteNavigator.navigateToReconnect(printId);
                                }
                            })
                            .setNegativeButton(getString(R.string.open_password), new ThrottledClickListener() {
                                @Override
                                public void onThrottledClick(View view) {

                                }
                            });
                    dialog.startCountdown();
                }
            }
        });
        locationLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Both coordinates must be present; note that navigateToMap receives longitude
                // first, then latitude.
                if(ObjectUtils.isNotEmpty(printInfo.getLat()) && ObjectUtils.isNotEmpty(printInfo.getLng())) {
                    RouteNavigator.navigateToMap(printInfo.getLng(), printInfo.getLat());
                } else {
                    ToastUtils.show("未获取到定位数据");
                }
            }
        });
        rebindLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                startScan();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the camera is granted the scanner opens without another tap.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScan();
        }
    }

    public final void startScan() {
        // Runtime permission checks exist from API 23 on; older versions grant the camera at
        // install, so the scanner opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
            } else {
                // Type 1 makes QrCodeActivity post its result back over EventBus instead of
                // navigating onward.
                RouteNavigator.navigateToQrCodeWithSerial(1, printId, printInfo.getSerialNumber());
            }
        } else {
            RouteNavigator.navigateToQrCodeWithSerial(1, printId, printInfo.getSerialNumber());
        }
    }

    public final void updateViews() {
        if(ObjectUtils.isNotEmpty(printInfo)) {
            // Only exact codes count: isOpen 1 turns the switch on and status 1 means online; any
            // other value shows off and offline.
            switchView.setChecked(printInfo.getIsOpen() == 1);
            infoLayout.setVisibility(View.VISIBLE);
            // 设备名称, 当没有时, 显示设备号
            if(ObjectUtils.isNotEmpty(printInfo.getDeviceNumber())) {
                deviceNumberText.setText(printInfo.getDeviceNumber());
            } else {
                deviceNumberText.setText(printInfo.getSerialNumber());
            }
            if(printInfo.getStatus() == 1) {
                statusText.setSelected(true);
                statusText.setText(R.string.online);
                statusIcon.setSelected(true);
            } else {
                statusText.setSelected(false);
                statusText.setText(R.string.offline);
                statusIcon.setSelected(false);
            }
            // 是否有热点信息
            passwordText.setVisibility(View.VISIBLE);
            // Same password-label rule as onResume, reapplied after each load so the label matches
            // fresh data.
            if(ObjectUtils.isNotEmpty(printInfo.getOlPassword())) {
                passwordText.setSelected(true);
                passwordText.setText(R.string.show_info);

            } else {
                passwordText.setSelected(false);
                passwordText.setText(R.string.auto_password);
            }
        }
    }

    public final void handleScanResult(String qrCode) {
        // A valid code has the form "unbind:<id>"; anything else is rejected before any request is
        // made.
        if(!qrCode.startsWith("unbind:")) {
            ToastUtils.show("您扫描的二维码不是解绑二维码");
            return;
        }
        // Skips the 7 characters of "unbind:", so "unbind:A1" yields "A1", which must equal
        // printId exactly.
        String scannedId = qrCode.substring(7);
        if(!scannedId.equals(printId)){
            ToastUtils.show("您扫描的打印机不是您绑定的该台打印机");
            return;
        }
        PrintApi.unbindDevice(printId, new ApiObserver<String>() {
            @Override
            public void onData(String content) {
                super.onData(content);
                ToastUtils.show("打印机已解绑");
                // Tells other screens that the printer set has changed, then closes this one,
                // since the device is no longer bound.
                EventBus.getDefault().post(new Option("MESSAGE_PRINT_MODIFY"));
                finish();
            }
        });
    }
}
