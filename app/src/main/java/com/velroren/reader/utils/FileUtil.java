package com.velroren.reader.utils;

import java.io.File;
import java.io.FilenameFilter;

public class FileUtil {

    /** Deletes the folder's files the filter accepts (all when it is null) and then the folder if empty. */
    public static void deleteDir(File dir, FilenameFilter filter) {
        // Folder names pass through the filter too; a rejected subfolder is kept with all its
        // contents.
        File[] files = dir.listFiles(filter);
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDir(file, filter);
                } else {
                    file.delete();
                }
            }
        }
        // This delete fails quietly while rejected files remain inside.
        dir.delete();
    }
}
