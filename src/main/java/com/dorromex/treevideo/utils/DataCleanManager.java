/*
 * Measures and empties the internal and external cache directories by walking their trees
 * recursively. size counts missing or unlistable entries as zero. clear empties subdirectories
 * before deleting them, so each directory is already empty when its own delete runs.
 */
package com.dorromex.treevideo.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's caches (internal and external cache directories): their size, as "x.xxMB", and
 * clearing them.
 */
public final class DataCleanManager {

    private DataCleanManager() {
    }

    public static String getTotalCacheSize(Context context) {
        long size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        // Bytes to MB with two decimals, e.g. 3,145,728 bytes gives 3.00MB; Locale.US keeps a dot
        // as the separator.
        return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024.0);
    }

    public static void clearAllCache(Context context) {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += size(child);
            }
        }
        return size;
    }

    /** deletes what the directory holds, keeping the directory */
    private static void clear(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        // A null directory, or a listing that fails, counts as nothing to clear.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                clear(child);
            }
            child.delete();
        }
    }
}
