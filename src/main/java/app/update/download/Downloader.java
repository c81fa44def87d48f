package app.update.download;

import app.network.RetrofitProvider;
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

    public void download(String url, final String filePath, final DownloadListener listener) {
        listener.onStart();
        RetrofitProvider.buildRetrofitWithConfig(new ProgressAdapter(Downloader.this, listener))
                .create(FileDownloadService.class)
                .downloadFile(url)
                .compose(RxTransformers.ioToIo())
                .subscribe(new DownloadSubscriber(this, filePath, listener));
    }
}
