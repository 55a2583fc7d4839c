/*
 * Converts dp to pixels with the system density, rounded to the nearest pixel: 10 dp at density
 * 2.75 gives 27.5 + 0.5, which is 28.
 */
package com.dorromex.treevideo.utils.utilcode;

import android.content.res.Resources;

public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
