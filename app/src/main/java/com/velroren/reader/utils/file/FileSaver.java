package com.velroren.reader.utils.file;

import com.velroren.reader.utils.ChapterPathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Saves downloads, and names where a chapter's text is kept. */
public class FileSaver {

    /** Writes the stream to dir/fileName, making the folder. */
    public static void saveToFile(InputStream in, String dir, String fileName) {
        new File(dir).mkdirs();
        // The given stream is closed here too, whether or not writing succeeds; an existing file
        // is overwritten.
        try (InputStream input = in; OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // I/O failures become unchecked, so callers have no checked exception to handle.
            throw new IllegalStateException("Saving " + fileName + " failed", e);
        }
    }

    /** The chapter's text file: "<book folder>/<chapId>.txt". */
    public static String getChapterPath(String bookId, int chapId) {
        // For example, book "12" and chapter 5 give ".../books/12/5.txt".
        return ChapterPathUtils.getBookPath(bookId) + chapId + ".txt";
    }
}
