/*
 * Starts a file download. It tells the listener the download has begun, builds a Retrofit client
 * whose byte progress goes through ProgressAdapter, and subscribes a DownloadSubscriber that
 * writes the body to filePath and reports success or error. The disposable field ties the running
 * request to cancel().
 */
package app.update.download;

import app.network.RetrofitProvider;
import io.reactivex.disposables.Disposable;
import net.download.FileDownloadService;
import rx.schedule.RxTransformers;

import java.io.File;
import java.io.Serializable;

/**
 * 文件下载
 */
public class Downloader implements Serializable {

    public interface DownloadListener {
        void onStart();

        void onProgress(float progress, long total);

        void onSuccess(File file);

        void onError(String msg);
    }

    /** The running download's subscription, set by DownloadSubscriber; cancel() disposes it. */
    public transient Disposable disposable;

    /**
     * onStart fires at once on the caller's thread, before the request exists.
     */
    public void download(String url, final String filePath, final DownloadListener listener) {
        listener.onStart();
        RetrofitProvider.buildRetrofitWithConfig(new ProgressAdapter(Downloader.this, listener))
                .create(FileDownloadService.class)
                .downloadFile(url)
                .compose(RxTransformers.ioToIo())
                .subscribe(new DownloadSubscriber(this, filePath, listener));
    }

    /**
     * Stops the download: the request is cancelled, so a body still being written fails and the
     * listener hears onError.
     */
    public void cancel() {
        // Before the subscription arrives, or on a deserialized Downloader (the field is
        // transient), disposable is null and cancel does nothing.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
