/*
 * Shows an update prompt for an UpdateInfo taken from the fragment arguments, and drives the
 * download and install. The lifecycle order matters: onViewCreated binds the views,
 * onActivityCreated reads the arguments and wires the buttons, and onStart sizes the window and
 * restricts closing. Pressing install either installs a file that is already downloaded, or binds
 * DownloadService, whose connection callback starts the download and feeds progress into the bar.
 * A forced update hides cancel, turns back into a jump to the home screen, and keeps the dialog
 * open with an install button after the download finishes.
 */
package app.update.ui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.vector.update_app.service.DownloadService;
import com.daimajia.numberprogressbar.NumberProgressBar;

import app.R;
import app.common.util.file.VersionHelper;
import app.update.ui.util.UpdateUtils;

import java.io.File;

public class UpdateDialog extends BaseDialogFragment {

    public ImageView topImage;
    public LinearLayout contentLayout;
    public TextView contentText;
    public TextView installButton;
    public NumberProgressBar progressBar;
    public TextView cancelButton;
    public UpdateInfo updateInfo;
    public DownloadService.DownloadBinder downloadBinder;
    /**
     * ARGB colour for the progress bar's text and reached portion, applied in initData.
     */
    public int progressColor = 0xffffcf4a;

    /**
     * The binder goes straight to startDownload. Disconnection is ignored, so downloadBinder keeps
     * the last binder it received.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            startDownload((DownloadService.DownloadBinder) service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Does nothing while updateInfo is null, that is, before initData has run. The binder is kept
     * so that cancelDownload can stop this transfer.
     */
    public final void startDownload(DownloadService.DownloadBinder binder) {
        if (updateInfo != null) {
            this.downloadBinder = binder;
            binder.start(updateInfo, new DownloadService.DownloadCallback() {
                @Override
                public void onStart() {
                    // Callbacks can arrive while the fragment is being removed, and the views are
                    // left alone then.
                    if (isRemoving()) {
                        return;
                    }
                    progressBar.setVisibility(View.VISIBLE);
                    installButton.setVisibility(View.GONE);
                }

                @Override
                public void onProgress(float progress, long total) {
                    if (isRemoving()) {
                        return;
                    }
                    // Progress arrives as a fraction, so 0.456 becomes 46 on the 0–100 bar.
                    progressBar.setProgress(Math.round(progress * 100));
                    progressBar.setMax(100);
                }

                @Override
                public boolean onFinish(File file) {
                    // A forced update stays open with an install button, while an optional one
                    // closes. The method returns true in every case, including during removal.
                    if (!isRemoving()) {
                        if (getUpdateInfo().isForced()) {
                            showInstallButton(file);
                        } else {
                            dismissAllowingStateLoss();
                        }
                    }
                    return true;
                }

                @Override
                public void onError(String msg) {
                    // Any download error closes the dialog, forced update or not.
                    if (!isRemoving()) {
                        dismissAllowingStateLoss();
                    }
                }

                @Override
                public void setMax(long total) {

                }
            });
        }
    }

    /**
     * Swaps the progress bar for the install button and rebinds its click to install this file
     * directly, so later clicks bypass checkAndInstall.
     */
    public final void showInstallButton(final File file) {
        progressBar.setVisibility(View.GONE);
        installButton.setText(getString(R.string.update_now));
        installButton.setVisibility(View.VISIBLE);
        installButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VersionHelper.installApk(file);
            }
        });
    }

    /**
     * Arguments are set only for a non-null bundle. Without them, initData closes the dialog.
     */
    public static UpdateDialog newInstance(Bundle bundle) {
        UpdateDialog dialog = new UpdateDialog();
        if (bundle != null) {
            dialog.setArguments(bundle);
        }
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the views it fills are already bound.
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.UpdateAppDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_update, container);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog. Window setup is then
        // skipped.
        if (dialog == null) {
            return;
        }
        // Outside taps never close the dialog; the back key is handled separately.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Returning false for other keys, or for back on an optional update, leaves the
                // default handling, which cancels the dialog.
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) { // a forced update sends the user to the home screen instead of closing
                    if (getUpdateInfo() != null && getUpdateInfo().isForced()) {
                        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
                        startActivity(intent);
                        handled = true;
                    }
                }
                return handled;
            }
        });
        Window window = dialog.getWindow();
        // Width is 80% of the screen. On a 1080-pixel display, both the window and the content get
        // 864 pixels.
        if (window != null && getContext() != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            layoutParams.width = (int) (dm.widthPixels * 0.80f);
            // contentLayout must already be bound, which onViewCreated does before onStart.
            contentLayout.setLayoutParams(new FrameLayout.LayoutParams(layoutParams.width, FrameLayout.LayoutParams.WRAP_CONTENT));
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public final void checkAndInstall() {
        // Relies on updateInfo set by initData. A finished download is installed at once;
        // otherwise serviceConnection starts one once the service binds.
        if (UpdateUtils.isDownloaded(getContext(), updateInfo)) {
            VersionHelper.installApk(UpdateUtils.getDownloadFile(updateInfo));
            // An optional update closes after install, while a forced one keeps an install button
            // for the same file.
            if (!updateInfo.isForced()) {
                dismiss();
            } else {
                showInstallButton(UpdateUtils.getDownloadFile(updateInfo));
            }
        } else {
            bindDownloadService();
            // Auto-dismiss applies only to optional updates; the download keeps running in the
            // service after the dialog closes.
            if (updateInfo.isAutoDismiss() && !updateInfo.isForced()) {
                dismiss();
            }
        }
    }

    public final void bindDownloadService() {
        // Binds with the application context rather than the fragment's context.
        DownloadService.bindService(Utils.getApp().getApplicationContext(), serviceConnection);
    }

    public final void bindViews(View root) {
        contentText = root.findViewById(R.id.tv_update_info);
        installButton = root.findViewById(R.id.tv_update_install);
        // The bar starts invisible, which still keeps its layout space, until the download's
        // onStart shows it.
        installButton.setText(R.string.update_now);
        progressBar = root.findViewById(R.id.npb_update_download);
        progressBar.setVisibility(View.INVISIBLE);
        cancelButton = root.findViewById(R.id.tv_cancel);
        topImage = root.findViewById(R.id.iv_top);
        topImage.setVisibility(View.VISIBLE);
        topImage.setImageResource(R.mipmap.update_top_bg);
        contentLayout = root.findViewById(R.id.ll_content);
    }

    public final void initData() {
        if (getArguments() == null) {
            // With no arguments there is no UpdateInfo to show, so the dialog closes.
            dismiss();
            return;
        }
        // The key must match the one the caller used to build the bundle.
        updateInfo = (UpdateInfo) getArguments().getSerializable("update_dialog_values");
        progressBar.setProgressTextColor(progressColor);
        progressBar.setReachedBarColor(progressColor);
        String updateContent = updateInfo.getContent();
        // Null or empty content falls back to a default text.
        if (TextUtils.isEmpty(updateContent)) {
            updateContent = getString(R.string.update_default_content);
        }
        contentText.setText(updateContent);
        // Without the cancel button, a forced update cannot be closed from inside the dialog.
        if (updateInfo.isForced()) {
            cancelButton.setVisibility(View.GONE);
        }
        bindListeners();
    }

    public final void bindListeners() {
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndInstall();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops any running download before the dialog closes.
                cancelDownload();
                dismiss();
            }
        });
    }

    /**
     * Stops the bound download with a cancel message and clears the downloading flag. The
     * service's static isRunning flag is cleared even when no binder was ever obtained.
     */
    public void cancelDownload() {
        if (downloadBinder != null) {
            downloadBinder.stop(getString(R.string.update_download_cancelled));
            if (updateInfo != null) {
                updateInfo.setDownloading(false);
            }
        }
        DownloadService.isRunning = false;
    }

}
