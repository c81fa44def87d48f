/*
 * Reports a failed download to the subscriber's listener with a fixed message; it is posted to the
 * UI thread.
 */
package app.update.download;

public class ErrorTask implements Runnable {

    public final DownloadSubscriber subscriber;

    public ErrorTask(DownloadSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void run() {
        subscriber.listener.onError("异常");
    }
}
