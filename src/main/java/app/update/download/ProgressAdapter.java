package app.update.download;

import net.download.ProgressListener;
import util.common.ThreadUtils;

public class ProgressAdapter implements ProgressListener {

    public final Downloader.DownloadListener listener;

    public ProgressAdapter(Downloader downloader, Downloader.DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgress(long bytesRead, long contentLength, boolean done) {
        ThreadUtils.runOnUiThread(new ProgressTask(this, bytesRead, contentLength));
    }
}
