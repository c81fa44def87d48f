/*
 * Runs the scan-and-bind screen for a printer. Without a deviceId it binds a new printer from a
 * scanned QR code; with one, it works on the printer already known. QR text arrives either as the
 * scanInfo extra at start or as a MESSAGE_QR_CODE Option on EventBus. handleQrCode strips the
 * prefix into code, then sets state, and updateView draws the screen from that state. The action
 * button then calls submitPrint, which unbinds or binds through PrintApi, posts
 * MESSAGE_PRINT_MODIFY and closes the screen.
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

import data.remote.PrintApi;
import data.remote.NameEditDialog;
import app.network.ApiObserver;
import app.navigation.RouteNavigator;
import ui.listener.Option;
import ui.listener.ThrottledClickListener;
import util.common.ObjectUtils;
import util.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/app/main/PrintActivity")
public class PrintActivity extends BaseActivity {

    @Autowired
    public String deviceId;
    @Autowired
    public String serialNumber;
    @Autowired
    public String scanInfo;
    @Autowired
    public String name;

    /**
     * The QR text after its prefix. It is used for binding and by the rename dialog, and stays
     * null until a scan with a matching prefix.
     */
    public String code;
    /**
     * Filled from getPrintInfo, falling back to the serial number when the device number is empty.
     */
    public String deviceNumber;
    /**
     * 1 shows the scan prompt, 2 shows the result panel, and any other value shows the failure
     * prompt.
     */
    public int state;

    public SDTitleLayout titleLayout;

    public View scanPanel;
    public ImageView statusIcon;
    public TextView statusText;

    public RelativeLayout scanButton;
    public TextView hintText;

    public View resultPanel;
    public TextView actionButton;
    public TextView infoText;
    public ImageView printButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        setSwipeBackGesture(true, false);
        setStatusBarDark();

        setContentView(R.layout.activity_print);

        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(Option message) {
        switch (message.getLabel())
        {
            case "MESSAGE_QR_CODE":
                handleQrCode(message.getValue().toString());
                break;
        }
    }

    public final void initViews()
    {
        titleLayout = findViewById(R.id.layout_title);
        scanPanel = findViewById(R.id.panel_scan);
        resultPanel = findViewById(R.id.panel_result);
        statusIcon = findViewById(R.id.icon_status);
        statusText = findViewById(R.id.text_status);

        scanButton = findViewById(R.id.button_scan);
        hintText = findViewById(R.id.text_hint);
        actionButton = findViewById(R.id.button_action);
        printButton = findViewById(R.id.button_print);
        infoText = findViewById(R.id.text_info);

        // The title depends only on whether a deviceId came with the intent.
        if(ObjectUtils.isNotEmpty(deviceId))
        {
            titleLayout.setTitle(getString(R.string.wait_print));
        }
        else
        {
            titleLayout.setTitle(getString(R.string.connect_print));
        }
        // A scanInfo extra is treated exactly like a scan result, so the screen can open straight
        // onto the result.
        if(ObjectUtils.isNotEmpty(scanInfo))
        {
            handleQrCode(scanInfo);
        }
        else
        {
            state = 1;
            updateView();
        }

        scanButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                requestCameraAndScan();
            }
        });
        // The selected state acts as the enable flag. updateView selects this button only in state
        // 2, so taps in the other states do nothing.
        actionButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if(actionButton.isSelected())
                {
                    submitPrint();
                }
            }
        });
        printButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Opens the rename dialog for the scanned code. The dialog is given infoText.
                NameEditDialog.showRenameDialog(code, infoText, true, PrintActivity.this);
            }
        });
    }

    /**
     * Whatever the state, the action button's label depends only on deviceId: "replace" when it is
     * set, "join" otherwise.
     */
    public final void updateView()
    {
        if(state == 1)
        {
            resultPanel.setVisibility(View.GONE);
            scanPanel.setVisibility(View.VISIBLE);

            statusIcon.setImageResource(R.drawable.icon_success);
            statusText.setText(getString(R.string.scan_tip));
            scanButton.setVisibility(View.VISIBLE);
            scanButton.setSelected(true);
            hintText.setSelected(true);
            actionButton.setSelected(false);
        }
        else if(state == 2)
        {
            resultPanel.setVisibility(View.VISIBLE);
            scanPanel.setVisibility(View.GONE);

            scanButton.setVisibility(View.GONE);
            actionButton.setSelected(true);
            hintText.setVisibility(View.GONE);

            // The name extra wins over the fetched device number when it is not empty.
            if(ObjectUtils.isNotEmpty(name))
            {
                infoText.setText(name);
            }
            else
            {
                infoText.setText(deviceNumber);
            }
            // The rename button is offered only when binding a new printer.
            if(ObjectUtils.isNotEmpty(deviceId))
            {
                printButton.setVisibility(View.GONE);
            }
            else
            {
                printButton.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            resultPanel.setVisibility(View.GONE);
            scanPanel.setVisibility(View.VISIBLE);

            statusIcon.setImageResource(R.drawable.icon_failed);
            if(ObjectUtils.isNotEmpty(deviceId))
            {
                statusText.setText(getString(R.string.scan_failed2));
            }
            else
            {
                statusText.setText(getString(R.string.scan_failed1));
            }
            scanButton.setVisibility(View.VISIBLE);
            scanButton.setSelected(true);
            hintText.setSelected(true);
            actionButton.setSelected(false);
        }

        if(ObjectUtils.isNotEmpty(deviceId))
        {
            actionButton.setText(R.string.replace);
        }
        else
        {
            actionButton.setText(R.string.join);
        }
    }

    /**
     * Resets state to 1 first, so text without the expected prefix falls back to the scan prompt,
     * not the failure prompt. Example: text made of the prefix followed by 123 leaves code as
     * "123".
     */
    public final void handleQrCode(String text)
    {
        state = 1;

        if(ObjectUtils.isNotEmpty(deviceId))
        {
            String prefix = getString(R.string.print_code_prefix2);
            if(text.startsWith(prefix))
            {
                code = text.substring(prefix.length());

                // This compares deviceId with the scanInfo extra, not with the scanned text, so a
                // later scan from EventBus reaches state 2 only if those two extras are equal.
                if(deviceId.equals(scanInfo))
                {
                    state = 2;
                }
            }
        }
        else
        {
            String prefix = getString(R.string.print_code_prefix1);
            if(text.startsWith(prefix))
            {
                code = text.substring(prefix.length());

                // The lookup is asynchronous. The updateView call at the end of this method first
                // shows state 1, and this callback then sets state 2 and redraws.
                PrintApi.getPrintInfo(code, new ApiObserver<PrintInfoBean>() {
                    @Override
                    public void onData(PrintInfoBean info) {
                        super.onData(info);

                        state = 2;
                        deviceNumber = info.getDeviceNumber();
                        if(ObjectUtils.isEmpty(deviceNumber))
                        {
                            deviceNumber = info.getSerialNumber();
                        }
                        ToastUtils.show(PrintActivity.this.getString(R.string.scan_success));

                        updateView();
                    }
                });
            }
        }

        updateView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the camera is granted the scanner opens without another tap.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only grantResults[0] is read and requestCode is not checked. The only request made
            // here asks for CAMERA alone, with code 0.
            requestCameraAndScan();
        }
    }

    public final void requestCameraAndScan()
    {
        // Runtime camera permission exists only from API 23; older versions grant it at install.
        // After a request, onRequestPermissionsResult opens the scanner once it is granted.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if(checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
            }
            else
            {
                // Passes deviceId and serialNumber on to the scanner screen. onMessageEvent takes
                // scanned text that arrives as MESSAGE_QR_CODE.
                RouteNavigator.navigateToQrCodeWithSerial(1, deviceId, serialNumber);
            }
        }
        else
        {
            RouteNavigator.navigateToQrCodeWithSerial(1, deviceId, serialNumber);
        }
    }

    /**
     * With a deviceId this calls unbindDevice for it; without one it binds the scanned code. Only
     * a successful response posts MESSAGE_PRINT_MODIFY, shows a toast and finishes. On failure the
     * screen stays open.
     */
    public final void submitPrint()
    {
        if(ObjectUtils.isNotEmpty(deviceId))
        {
            PrintApi.unbindDevice(deviceId, new ApiObserver<String>() {
                @Override
                public void onData(String s) {
                    super.onData(s);

                    EventBus.getDefault().post(new Option("MESSAGE_PRINT_MODIFY"));

                    ToastUtils.show(PrintActivity.this.getString(R.string.new_print_joined));
                    PrintActivity.this.finish();
                }
            });
        }
        else
        {
            PrintApi.bindDevice(code, new ApiObserver<String>() {
                @Override
                public void onData(String s) {
                    super.onData(s);

                    EventBus.getDefault().post(new Option("MESSAGE_PRINT_MODIFY"));

                    ToastUtils.show(PrintActivity.this.getString(R.string.print_joined));
                    PrintActivity.this.finish();
                }
            });
        }
    }
}
