/*
 * Scales a bitmap by a factor on each axis with filtering, truncating each side but never below 1;
 * for example, 100x50 at 0.5 gives 50x25.
 */
package com.dorromex.treevideo.utils.utilcode;

import android.graphics.Bitmap;

public final class ImageUtils {

    private ImageUtils() {
    }

    /** the bitmap scaled by scaleWidth x scaleHeight; recycle frees the source */
    public static Bitmap compressByScale(Bitmap src, float scaleWidth, float scaleHeight, boolean recycle) {
        Bitmap scaled = Bitmap.createScaledBitmap(src, Math.max(1, (int) (src.getWidth() * scaleWidth)),
                Math.max(1, (int) (src.getHeight() * scaleHeight)), true);
        // createScaledBitmap can return the source itself when the size is unchanged, so recycling
        // it then would free the result.
        if (recycle && scaled != src) {
            src.recycle();
        }
        return scaled;
    }
}
