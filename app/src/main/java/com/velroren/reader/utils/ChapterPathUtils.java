package com.velroren.reader.utils;

import com.velroren.reader.app.App;

import java.io.File;

/** Where books' files are kept: one folder a book under the app's own files folder. */
public class ChapterPathUtils {

    /** Makes the books folder. */
    public static void init() {
        // mkdirs also makes missing parents; its result is ignored.
        new File(getRoot()).mkdirs();
    }

    /**
     * Ends in "/", so names can be appended directly.
     */
    static String getRoot() {
        return App.getAppContext().getFilesDir().getAbsolutePath() + "/books/";
    }

    /** The book's folder, with a trailing "/". */
    public static String getBookPath(String bookId) {
        return getRoot() + bookId + "/";
    }
}
