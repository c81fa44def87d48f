/*
 * Camera QR scanner used both to add a printer and to confirm an unbind. A blank deviceId selects
 * the add flow; otherwise the title switches and the serial number is shown. initScanner runs from
 * onCreate through initTitle, so qrCodeView exists before onStart starts the camera; onStop stops
 * it and onDestroy releases the view. A non-blank scan either goes back over EventBus (scanType 1)
 * or is forwarded to the print route with deviceId and serialNumber, and the activity then
 * finishes.
 */
package com.brimelio.print.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.brimelio.print.R;
import com.brimelio.print.activity.base.BaseActivity;
import com.brimelio.print.view.SDTitleLayout;

import ui.listener.Option;
import app.navigation.RouteNavigator;
import util.toast.ToastUtils;
import util.common.ObjectUtils;
import com.blankj.utilcode.util.ThreadUtils;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/app/setting/QrCodeActivity")
public class QrCodeActivity extends BaseActivity {
    public QRCodeView qrCodeView;
    @Autowired
    public int scanType; // 为 1 时扫码结果通过消息返回
    @Autowired
    public String deviceId;
    @Autowired
    public String serialNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarStyle(true,true);
        setContentView(R.layout.activity_qrcode);
        initTitle();
    }

    @Override
    public void onDestroy() {
        // The scanner view is released before the activity itself tears down.
        qrCodeView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Started on every onStart and stopped in onStop, so the camera is held only while the
        // screen is visible.
        qrCodeView.startCamera();
        qrCodeView.startSpotAndShowRect();
    }

    @Override
    public void onStop() {
        qrCodeView.stopCamera();
        super.onStop();
    }

    public final void initTitle() {
        SDTitleLayout titleLayout = findViewById(R.id.title_layout);
        if(ObjectUtils.isBlank(deviceId)) {
            // 添加打印机步骤
            titleLayout.setTitle("添加打印机");
        } else {
            titleLayout.setTitle("解绑打印机");
            findViewById(R.id.serial_layout).setVisibility(View.VISIBLE);
            TextView textView = findViewById(R.id.serial_number);
            textView.setText(serialNumber);
        }
        // 初始化扫码控件
        initScanner();
    }

    public final void initScanner() {
        qrCodeView = findViewById(R.id.zxingview);
        qrCodeView.changeToScanQRCodeStyle();
        qrCodeView.setDelegate(new QRCodeView.Delegate() {
            @Override
            public void onScanQRCodeSuccess(String result) {
                handleScanResult(result);

            }
            @Override
            public void onScanQRCodeOpenCameraError() {
                ToastUtils.show("打开相机失败");
            }
            @Override
            public void onCameraAmbientBrightnessChanged(boolean isDark) {}
        });
        qrCodeView.startSpot();
    }

    public final void handleScanResult(final String result) {
        // 扫码结果在主线程处理
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A blank result only shows a toast and leaves the scanner open.
                if(ObjectUtils.isBlank(result)) {
                    ToastUtils.show("未找到二维码");
                } else {
                    if(scanType == 1){
                        // The label matches the "MESSAGE_QR_CODE" case in
                        // PrintManageActivity.onMessageEvent.
                        EventBus.getDefault().post(new Option("MESSAGE_QR_CODE", result));
                    } else {
                        RouteNavigator.navigateToPrint(deviceId,
                                serialNumber,
                                result);
                    }
                    // Both non-blank paths close the scanner, so a code is used once per opening.
                    finish();
                }
            }
        });
    }
}
