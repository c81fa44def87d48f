/*
 * Delivers one progress report to the listener on the UI thread, passing the read fraction
 * together with the total length.
 */
package app.update.download;

public class ProgressTask implements Runnable {
    public final ProgressAdapter adapter;
    public final long bytesRead;
    public final long contentLength;

    public ProgressTask(ProgressAdapter adapter, long bytesRead, long contentLength) {
        this.adapter = adapter;
        this.bytesRead = bytesRead;
        this.contentLength = contentLength;
    }

    /**
     * Example: 512 of 2048 bytes gives 0.25. It is float division, so a zero length yields NaN or
     * infinity rather than an exception.
     */
    @Override
    public void run() {
        // fraction of the file read so far
        adapter.listener.onProgress((1.0f * bytesRead) / contentLength, contentLength);
    }
}
