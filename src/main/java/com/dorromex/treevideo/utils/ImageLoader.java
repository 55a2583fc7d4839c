/*
 * Wraps Glide loads for the app's image views. One helper picks the request manager, and two
 * option sets cover round avatars and centre-cropped pictures; both show the shared colour while
 * loading and on failure. Each public method pairs a source, a url string or a File, with an
 * option set. The dynamic variants crop to 300 by 300 or fit the whole image.
 */
package com.dorromex.treevideo.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Glide loads: avatars round over a grey placeholder, pictures centre-cropped, dynamic pictures
 * small (list) or whole (detail); the *Local forms take a file path.
 */
public final class ImageLoader {

    /**
     * ARGB colour used for both the placeholder and the error drawables.
     */
    private static final int PLACEHOLDER = 0xFFE0E0E0;

    private ImageLoader() {
    }

    /**
     * A reply may come back after its screen is gone: its images then load for the app.
     */
    private static RequestManager with(Context context) {
        // Glide refuses to start a load for a destroyed activity, so such a context falls back to
        // the application.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return Glide.with(context.getApplicationContext());
        }
        return Glide.with(context);
    }

    private static RequestOptions head() {
        return RequestOptions.circleCropTransform()
                .placeholder(new ColorDrawable(PLACEHOLDER)).error(new ColorDrawable(PLACEHOLDER));
    }

    private static RequestOptions picture() {
        return RequestOptions.centerCropTransform()
                .placeholder(new ColorDrawable(PLACEHOLDER)).error(new ColorDrawable(PLACEHOLDER));
    }

    public static void loadHead(Context context, ImageView imageView, String url) {
        with(context).load(url).apply(head()).into(imageView);
    }

    public static void loadHeadLocal(Context context, ImageView imageView, String path) {
        // new File(path) throws on a null path before Glide is reached; the same holds for
        // loadImageLocal.
        with(context).load(new File(path)).apply(head()).into(imageView);
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        with(context).load(url).apply(picture()).into(imageView);
    }

    public static void loadImageLocal(Context context, ImageView imageView, String path) {
        with(context).load(new File(path)).apply(picture()).into(imageView);
    }

    public static void loadDynamicSmailImage(Context context, ImageView imageView, String url) {
        // Loads and crops to a fixed 300 by 300 px instead of the view's size, keeping list
        // thumbnails small.
        with(context).load(url).apply(picture().override(300, 300)).into(imageView);
    }

    public static void loadDynamicBigImage(Context context, ImageView imageView, String url) {
        // Fit-centre keeps the whole picture visible; unlike the other loads, this one sets no
        // error drawable.
        with(context).load(url).apply(RequestOptions.fitCenterTransform()
                .placeholder(new ColorDrawable(PLACEHOLDER))).into(imageView);
    }
}
