// Stand-in for the update library's bound download service (com.vector.update_app, not served).
// It is built on the project's own app.update.download.Downloader: the APK is fetched from
// UpdateInfo's address into the file UpdateUtils names, progress is passed on as bytes arrive,
// and the installer is started when the file is complete.
package com.vector.update_app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import java.io.File;

import app.common.util.file.VersionHelper;
import app.update.download.Downloader;
import app.update.ui.UpdateInfo;
import app.update.ui.util.UpdateUtils;

/**
 * No notification is posted here, unlike the library's service, which shows download progress in
 * one; progress reaches only the DownloadCallback.
 */
public class DownloadService extends Service {

    /** True while a download runs; the dialog clears it when the user cancels. */
    public static boolean isRunning = false;

    public final DownloadBinder binder = new DownloadBinder();
    public DownloadTask task;

    /**
     * Binds the connection to this service; onServiceConnected receives a DownloadBinder.
     */
    public static void bindService(Context context, ServiceConnection connection) {
        Intent intent = new Intent(context, DownloadService.class);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (task != null) {
            task.cancel();
        }
        super.onDestroy();
    }

    /** What the screen hears about a download. All calls come on the main thread. */
    public interface DownloadCallback {
        void onStart();

        /** progress runs from 0 to 1; total is the file size in bytes. */
        void onProgress(float progress, long total);

        /** Called once, with the file size, before the first onProgress. */
        void setMax(long total);

        /**
         * The complete APK. Returning true lets the service start the installer.
         */
        boolean onFinish(File file);

        /** The download failed or was stopped; msg says why. */
        void onError(String msg);
    }

    public class DownloadBinder extends Binder {

        /**
         * Starts downloading updateInfo's APK. A download still running is stopped first.
         */
        public void start(UpdateInfo updateInfo, DownloadCallback callback) {
            if (task != null) {
                task.cancel();
            }
            task = new DownloadTask(updateInfo, callback);
            task.start();
        }

        /**
         * Stops the running download, removes the partial file and reports msg through the
         * callback's onError.
         */
        public void stop(String msg) {
            if (task != null) {
                DownloadTask stopped = task;
                task = null;
                stopped.cancel();
                stopped.callback.onError(msg);
            }
        }
    }

    /**
     * One download. It writes to "<target>.part" and renames that to the target file once
     * complete, so UpdateUtils never sees a partial APK.
     */
    public class DownloadTask implements Downloader.DownloadListener {

        public final UpdateInfo updateInfo;
        public final DownloadCallback callback;
        public final Downloader downloader = new Downloader();
        public final File target;
        public final File partFile;
        public boolean cancelled = false;
        public boolean maxSent = false;

        public DownloadTask(UpdateInfo updateInfo, DownloadCallback callback) {
            this.updateInfo = updateInfo;
            this.callback = callback;
            this.target = UpdateUtils.getDownloadFile(updateInfo);
            this.partFile = new File(target.getPath() + ".part");
        }

        public void start() {
            isRunning = true;
            updateInfo.setDownloading(true);
            partFile.delete();
            // The APK is fetched with the app's own Downloader rather than the library's
            // HttpManager.
            downloader.download(updateInfo.getApkFileUrl(), partFile.getAbsolutePath(), this);
        }

        /** After this no callback is made for the task. */
        public void cancel() {
            cancelled = true;
            finished();
            downloader.cancel();
            partFile.delete();
        }

        private void finished() {
            isRunning = false;
            updateInfo.setDownloading(false);
            if (task == this) {
                task = null;
            }
        }

        @Override
        public void onStart() {
            if (!cancelled) {
                callback.onStart();
            }
        }

        @Override
        public void onProgress(float progress, long total) {
            if (cancelled) {
                return;
            }
            if (!maxSent) {
                maxSent = true;
                callback.setMax(total);
            }
            callback.onProgress(progress, total);
        }

        @Override
        public void onSuccess(File file) {
            if (cancelled) {
                partFile.delete();
                return;
            }
            finished();
            target.delete();
            if (!partFile.renameTo(target)) {
                partFile.delete();
                callback.onError("下载文件保存失败");
                return;
            }
            if (callback.onFinish(target)) {
                VersionHelper.installApk(target);
            }
        }

        @Override
        public void onError(String msg) {
            if (cancelled) {
                return;
            }
            finished();
            partFile.delete();
            callback.onError(msg);
        }
    }
}
