package com.dorromex.treevideo.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind a Uri: a plain path or file: Uri as it is, a media content: Uri by its
 * DATA column ("" when unknown).
 */
public final class UriTofilePath {

    private UriTofilePath() {
    }

    public static String getAbsoluteImagePath(Activity activity, Uri uri) {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return "";
    }
}
