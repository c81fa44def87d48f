/*
 * Receives the cumulative read progress of one response body from HttpClientFactory's wrapper.
 */
package net.download;

/**
 * Told as a response body is read. contentLength is -1 when the server did not send it; done is
 * true once the body is used up.
 */
public interface ProgressListener {

    void onProgress(long bytesRead, long contentLength, boolean done);
}
