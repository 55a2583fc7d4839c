/*
 * Stand-in for PictureSelector v2's PictureFileUtils (the served one takes other arguments): the
 * picker's own files (camera shots) and their clean-up.
 */
package com.luck.picture.lib.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class PictureFileUtils {

    private PictureFileUtils() {
    }

    /** where the picker keeps the pictures it makes */
    public static File cacheDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getCacheDir(), "picture");
        }
        dir.mkdirs();
        return dir;
    }

    /** deletes the picker's files */
    public static void deleteCacheDirFile(Context context) {
        File[] files = cacheDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
