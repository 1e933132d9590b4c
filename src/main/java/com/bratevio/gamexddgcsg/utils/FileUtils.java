/*
 * File helpers: an existence check that rejects directories, and a write that creates missing
 * parent folders first.
 */
package com.bratevio.gamexddgcsg.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    public static boolean isFileExist(String path) {
        return new File(path).isFile();
    }

    public static void writeFile(File file, byte[] data) {
        file.getParentFile().mkdirs();
        try {
            FileOutputStream os = new FileOutputStream(file);
            os.write(data);
            os.close();
        } catch (IOException e) {
            // Failures are only logged, so callers cannot tell a failed write from a good one.
            Log.e("FileUtils", "write fail:" + file, e);
        }
    }
}
