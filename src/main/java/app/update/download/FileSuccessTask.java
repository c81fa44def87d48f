/*
 * Hands the written file to the subscriber's listener through onSuccess. DownloadSubscriber posts
 * it to the UI thread after a complete write.
 */
package app.update.download;

import java.io.File;

public class FileSuccessTask implements Runnable {
    public final DownloadSubscriber subscriber;
    public final File file;

    public FileSuccessTask(DownloadSubscriber subscriber, File file) {
        this.subscriber = subscriber;
        this.file = file;
    }

    @Override
    public void run() {
        subscriber.listener.onSuccess(file);
    }
}
