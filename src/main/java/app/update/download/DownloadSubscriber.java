package app.update.download;

import app.common.util.file.FileHelper;
import app.common.util.file.FileStreamWriter;
import app.network.ApiObserver;
import util.common.ThreadUtils;

import java.io.File;

import okhttp3.ResponseBody;

public class DownloadSubscriber extends ApiObserver<ResponseBody> {

    public final String filePath;
    public final Downloader.DownloadListener listener;

    public DownloadSubscriber(Downloader downloader, String filePath, Downloader.DownloadListener listener) {
        this.filePath = filePath;
        this.listener = listener;
    }

    @Override
    public void onData(ResponseBody responseBody) {
        super.onData(responseBody);
        File file = FileHelper.getFile(filePath);
        if (file != null && !file.exists()) {
            FileHelper.createFile(file);
        }
        FileStreamWriter.write(filePath, responseBody.byteStream());
        ThreadUtils.runOnUiThread(new FileSuccessTask(this, file));
    }

    @Override
    public void showMessage(String msg) {
        ThreadUtils.runOnUiThread(new ErrorTask(this));
    }
}
