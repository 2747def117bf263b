/*
 * Holds the keys of downloads in progress in one synchronized set, which is shared between worker
 * threads and the main thread.
 */
package com.bj.soft.hreader_lib.download;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 正在下载的任务：bookId（章节目录）、bookId+"_downloadChap"（章节）、bookId+"_downloadChap_advance"（预下载）
 */
public final class DownloadQueue {
    public static final Set<String> queue = Collections.synchronizedSet(new HashSet<String>());

    private DownloadQueue() {
    }
}
