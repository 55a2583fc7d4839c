/*
 * Gives helpers such as PhoneUtils the application object kept by MyApplication, so they need no
 * context passed in.
 */
package com.dorromex.treevideo.utils.utilcode;

import android.app.Application;

import com.dorromex.treevideo.MyApplication;

public final class Utils {

    private Utils() {
    }

    /** the running application */
    public static Application getApp() {
        return MyApplication.getInstance();
    }
}
