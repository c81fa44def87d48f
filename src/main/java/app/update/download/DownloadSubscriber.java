/*
 * Receives the downloaded response body and writes it to filePath on the thread that delivers it,
 * then posts FileSuccessTask or ErrorTask to the UI thread so the listener hears the outcome
 * there. Its subscription is stored in the Downloader so that cancel() can dispose the request.
 */
package app.update.download;

import app.common.util.file.FileHelper;
import app.common.util.file.FileStreamWriter;
import app.network.ApiObserver;
import com.blankj.utilcode.util.ThreadUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;

import okhttp3.ResponseBody;

public class DownloadSubscriber extends ApiObserver<ResponseBody> {

    public final Downloader downloader;
    public final String filePath;
    public final Downloader.DownloadListener listener;

    public DownloadSubscriber(Downloader downloader, String filePath, Downloader.DownloadListener listener) {
        this.downloader = downloader;
        this.filePath = filePath;
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        downloader.disposable = disposable;
    }

    @Override
    public void onData(ResponseBody responseBody) {
        super.onData(responseBody);
        // A missing file is created before writing. When getFile returns null, creation is skipped
        // and the write decides the outcome.
        File file = FileHelper.getFile(filePath);
        if (file != null && !file.exists()) {
            FileHelper.createFile(file);
        }
        // A write that fails part way (e.g. the download was cancelled) is reported as an error.
        if (FileStreamWriter.write(filePath, responseBody.byteStream())) {
            ThreadUtils.runOnUiThread(new FileSuccessTask(this, file));
        } else {
            ThreadUtils.runOnUiThread(new ErrorTask(this));
        }
    }

    @Override
    public void showMessage(String msg) {
        // Any message from the network layer counts as a failure. The text is not forwarded;
        // ErrorTask sends its own fixed message.
        ThreadUtils.runOnUiThread(new ErrorTask(this));
    }
}
