package com.example.yhbj.util;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * Deletes a file, or a folder with everything in it. A missing file is ignored.
     */
    public static void DeleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first, because File.delete fails on a non-empty folder.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error; the folder then stays, as delete results are
            // ignored.
            if (files != null) {
                for (File child : files) {
                    DeleteFile(child);
                }
            }
        }
        file.delete();
    }
}
