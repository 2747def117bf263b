package com.velroren.reader.model;

import com.velroren.reader.listener.DownloadProgressListener;

import java.io.IOException;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/** Downloads a file, telling an optional listener how many of its bytes have come. */
public class FileDownloader {

    private final DownloadProgressListener listener;
    private final OkHttpClient client = new OkHttpClient();

    public FileDownloader() {
        this(null);
    }

    public FileDownloader(DownloadProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is requested until subscription, and the call blocks the subscribing thread. The
     * subscriber owns the returned body and has to close it.
     */
    public Observable<ResponseBody> download(final String url) {
        return Observable.fromCallable(new Callable<ResponseBody>() {
            @Override
            public ResponseBody call() throws Exception {
                Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                // A non-2xx response is closed here and becomes an IOException carrying the code
                // and the url.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("HTTP " + response.code() + " " + url);
                }
                // Without a listener the body is returned unwrapped.
                return listener == null ? response.body() : new ProgressBody(response.body(), listener);
            }
        });
    }

    private static class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final BufferedSource source;

        ProgressBody(final ResponseBody body, final DownloadProgressListener listener) {
            this.body = body;
            this.source = Okio.buffer(new ForwardingSource(body.source()) {
                // One running total per body, counted from the first read.
                long total;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    // At end of stream read is -1: it adds nothing and reports done. Example:
                    // three reads of 8192 then -1 report 8192, 16384 and 24576, then 24576 with
                    // done true.
                    long read = super.read(sink, byteCount);
                    total += read == -1 ? 0 : read;
                    // Runs on whichever thread reads the body. contentLength is -1 when the server
                    // did not send one.
                    listener.onProgress(total, body.contentLength(), read == -1);
                    return read;
                }
            });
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
            return source;
        }
    }
}
