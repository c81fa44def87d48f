/*
 * Turns network progress reports into DownloadListener calls by posting a ProgressTask to the UI
 * thread for each report, carrying bytes read and total length.
 */
package app.update.download;

import net.download.ProgressListener;
import com.blankj.utilcode.util.ThreadUtils;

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
