/*
 * Builds an OkHttp client whose responses report read progress. A network interceptor swaps each
 * response body for a ProgressResponseBody, which keeps the original's type and length and wraps
 * its source, so every read adds to a running total and calls the listener. Progress is reported
 * on whichever thread reads the body.
 */
package net.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/** 创建带下载进度回调的 OkHttp 客户端。 */
public class HttpClientFactory {

    /**
     * The network interceptor wraps every response body, so the listener hears each read of it.
     */
    public static OkHttpClient.Builder newClientBuilder(final ProgressListener listener) {
        // Returns the builder rather than a client so callers can add timeouts or other settings
        // before build(). The listener must not be null, since every read calls it.
        return new OkHttpClient.Builder()
                .addNetworkInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    return response.newBuilder()
                            .body(new ProgressResponseBody(response.body(), listener))
                            .build();
                });
    }

    /** Counts the bytes read from the wrapped body. */
    static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The wrapped source is made once and kept, so repeated source() calls share one
            // running total instead of restarting it.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long totalBytesRead = 0L;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long bytesRead = super.read(sink, byteCount);
                        // -1 marks the end of the body and adds nothing; e.g. reads of 8192 and
                        // 1000 bytes and then -1 report 8192, then 9192, and finally 9192 with
                        // done true.
                        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                        listener.onProgress(totalBytesRead, body.contentLength(), bytesRead == -1);
                        return bytesRead;
                    }
                });
            }
            return source;
        }
    }
}
