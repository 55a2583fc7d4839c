/*
 * Stand-in for PictureSelector v2 (the served PictureSelector is AndroidX): starts a pick
 * (PictureSelectionModel.forResult) and reads its result. obtainMultipleResult takes, in order,
 * the extra PictureConfig.EXTRA_RESULT_SELECTION (an ArrayList<String> of local file paths), the
 * picker's ClipData / data Uri (file: or media content: Uris), or a camera's "data" thumbnail
 * (saved as a JPEG under PictureFileUtils.cacheDir). No cropping or compressing is done: each
 * media's cutPath and compressPath are the picked file itself; isCut/isCompressed tell whether the
 * pick asked for them.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.ImagePreview;

public final class PictureSelector {

    static PictureSelectionModel lastRequest;
    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    /**
     * Ignored: the library applies this theme to its screens, but here nothing is themed.
     */
    public PictureSelector themeStyle(int themeStyleId) {
        return this;
    }

    /** shows the picked pictures, from position */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        List<String> paths = new ArrayList<>();
        for (LocalMedia media : medias) {
            paths.add(media.getPath());
        }
        // The library opens its own preview screen for LocalMedia items. This builds a list of
        // plain paths and hands it to ImagePreview instead.
        ImagePreview.getInstance().setContext(activity).setIndex(position).setImageList(paths).start();
    }

    public void externalPictureVideo(String path) {
        view(path, "video/*");
    }

    public void externalPictureAudio(String path) {
        view(path, "audio/*");
    }

    private void view(String path, String type) {
        // Hands the file to whichever installed app handles the type, where the library plays it
        // in its own screen.
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), type));
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<String> paths = new ArrayList<>();
        ArrayList<String> extra = data.getStringArrayListExtra(com.luck.picture.lib.config.PictureConfig.EXTRA_RESULT_SELECTION);
        // The library's result intent carries the picked media itself. Here the context needed to
        // resolve content Uris comes from the last pick started through forResult, so it is null
        // if no pick has been started.
        Context context = lastRequest == null ? null : lastRequest.selectorContext();
        if (extra != null) {
            paths.addAll(extra);
        } else if (data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                addUri(context, clip.getItemAt(i).getUri(), paths);
            }
        } else if (data.getData() != null) {
            addUri(context, data.getData(), paths);
        } else if (data.getParcelableExtra("data") instanceof Bitmap && context != null) {
            // Only the camera's small thumbnail exists here, so it is saved as a new JPEG. The
            // library returns the full-size shot it asked the camera to write.
            File file = new File(PictureFileUtils.cacheDir(context), "IMG_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                paths.add(file.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        for (String path : paths) {
            LocalMedia media = new LocalMedia(path);
            media.setCutPath(path);
            media.setCompressPath(path);
            media.setCut(lastRequest != null && lastRequest.crop);
            media.setCompressed(lastRequest != null && lastRequest.compress);
            result.add(media);
        }
        return result;
    }

    private static void addUri(Context context, Uri uri, List<String> paths) {
        if (uri == null) {
            return;
        }
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            paths.add(uri.getPath());
        } else if (context != null) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    paths.add(cursor.getString(0));
                }
            }
        }
    }
}
