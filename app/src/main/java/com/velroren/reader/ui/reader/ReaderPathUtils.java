package com.velroren.reader.ui.reader;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velroren.reader.bean.BookChapterBean;
import com.velroren.reader.utils.ChapterPathUtils;
import com.velroren.reader.utils.ToastUtils;
import com.velroren.reader.utils.file.FileSaver;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okio.BufferedSource;
import okio.Okio;

/** Where a book's files are (its folder, chapterInfo.json, one text file a chapter) and the reader's end tips. */
public class ReaderPathUtils {

    private static final String CHAPTER_LIST = "chapterInfo.json";

    public static String getBookDir(int bookId) {
        // The id goes in as its decimal string.
        return ChapterPathUtils.getBookPath(String.valueOf(bookId));
    }

    /** The chapter's text file name in its book's folder. */
    public static String getChapterFileName(String bookId, String chapterId) {
        // Only the last path component is kept.
        return new File(getChapterFilePath(bookId, chapterId)).getName();
    }

    /** The chapter's text file, the whole path. */
    public static String getChapterFilePath(String bookId, String chapterId) {
        // The chapter id is trimmed and parsed. A non-integer throws NumberFormatException.
        return FileSaver.getChapterPath(bookId, Integer.parseInt(chapterId.trim()));
    }

    public static boolean hasChapterList(String bookId) {
        // Only checks that the file exists, not that it parses.
        return new File(ChapterPathUtils.getBookPath(bookId), CHAPTER_LIST).exists();
    }

    /** The book's chapters from its chapterInfo.json, null when it has none. */
    public static List<BookChapterBean> getChapterList(String bookId) {
        File file = new File(ChapterPathUtils.getBookPath(bookId), CHAPTER_LIST);
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            // Gson gives null for an empty file. Malformed JSON throws JsonSyntaxException, which
            // is not caught here.
            return new Gson().fromJson(source.readUtf8(), new TypeToken<List<BookChapterBean>>() {
            }.getType());
        } catch (IOException e) {
            // A missing or unreadable file gives null.
            return null;
        }
    }

    public static void showFirstChapterTip(Activity activity) {
        ToastUtils.showToast(activity, "已经是第一章了");
    }

    public static void showLastChapterTip(Activity activity) {
        ToastUtils.showToast(activity, "已经是最后一章了");
    }

    /** Opens the chapter in the flipper and gives where its last page begins. */
    public static int getLastPageOffset(PageFlipper flipper, String bookId, String chapterPath, boolean calcPages) {
        // The result of openChapter is ignored. If the read fails, the offset comes from whatever
        // the flipper already held. On success the flipper is left on the chapter's first page.
        flipper.openChapter(chapterPath, 0, calcPages);
        return flipper.getLastPageOffset();
    }
}
