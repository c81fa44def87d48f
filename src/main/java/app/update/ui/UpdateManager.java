/*
 * A Builder collects the activity, the UpdateInfo and an exception callback. build passes the
 * callback to ExceptionHandler before it creates the manager, so the callback is in place before
 * anything is shown. The manager keeps only the activity and the info, and showUpdateDialog reads
 * both.
 */
package app.update.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.update.callback.ExceptionCallback;
import app.update.callback.ExceptionHandler;

/**
 * 应用更新入口：把 UpdateInfo 交给 UpdateDialog 并显示在 activity 上。
 * <pre>
 * UpdateManager.Builder builder = new UpdateManager.Builder();
 * builder.setUpdateInfo(info);
 * builder.setActivity(activity);
 * builder.setExceptionCallback(callback);
 * builder.build().showUpdateDialog();
 * </pre>
 */
public class UpdateManager {

    public static final String KEY_UPDATE_INFO = "update_dialog_values";
    /**
     * Fragment tag of the shown dialog, usable to find it in the support FragmentManager.
     */
    public static final String TAG_UPDATE_DIALOG = "update_dialog";

    public final FragmentActivity activity;
    public final UpdateInfo updateInfo;

    public UpdateManager(Builder builder) {
        this.activity = builder.activity;
        this.updateInfo = builder.updateInfo;
    }

    /**
     * Shows UpdateDialog when there is a new version and the activity is still alive. A failure
     * while showing goes to the ExceptionHandler's callback.
     */
    public void showUpdateDialog() {
        // The activity is tested for null first, so isFinishing is never called on null; a null
        // info, or one with update false, also shows nothing.
        if (activity == null || activity.isFinishing() || updateInfo == null || !updateInfo.isUpdate()) {
            return;
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable(KEY_UPDATE_INFO, updateInfo);
            // show can throw IllegalStateException once the activity has saved its state; that
            // exception lands in the catch below.
            UpdateDialog.newInstance(bundle).show(activity.getSupportFragmentManager(), TAG_UPDATE_DIALOG);
        } catch (Exception e) {
            // With no registered callback, the exception is dropped.
            ExceptionCallback callback = ExceptionHandler.getHandler();
            if (callback != null) {
                callback.onException(e);
            }
        }
    }

    public static class Builder {

        public FragmentActivity activity;
        public UpdateInfo updateInfo;
        /**
         * UpdateManager does not keep this; it reaches ExceptionHandler only through build.
         */
        public ExceptionCallback exceptionCallback;

        public Builder setUpdateInfo(UpdateInfo updateInfo) {
            this.updateInfo = updateInfo;
            return this;
        }

        public Builder setActivity(FragmentActivity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setExceptionCallback(ExceptionCallback exceptionCallback) {
            this.exceptionCallback = exceptionCallback;
            return this;
        }

        /**
         * Hands the exception callback to ExceptionHandler, which keeps the first one it is given.
         */
        public UpdateManager build() {
            if (exceptionCallback != null) {
                ExceptionHandler.setHandler(exceptionCallback);
            }
            return new UpdateManager(this);
        }
    }
}
