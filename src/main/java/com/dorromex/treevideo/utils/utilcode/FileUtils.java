/*
 * Draws a view onto a canvas over a new ARGB_8888 bitmap; a width or height below 1 is raised to 1
 * because createBitmap refuses zero or negative sizes.
 */
package com.dorromex.treevideo.utils.utilcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public final class FileUtils {

    private FileUtils() {
    }

    /** the view drawn into a width x height bitmap */
    public static Bitmap saveBit(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
