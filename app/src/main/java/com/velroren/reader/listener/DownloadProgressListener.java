package com.velroren.reader.listener;

/** Told, while a file downloads, how many of its bytes have come. */
public interface DownloadProgressListener {
    /**
     * bytesRead is the running total; done is true once the stream ends.
     */
    void onProgress(long bytesRead, long contentLength, boolean done);
}
