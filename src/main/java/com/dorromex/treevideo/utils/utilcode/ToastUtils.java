/*
 * Builds each toast on the application context and shows it at once on the main thread, or posts
 * it to a main-looper handler from any other thread.
 */
package com.dorromex.treevideo.utils.utilcode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorromex.treevideo.MyApplication;

/**
 * Short toasts from any thread; an empty text shows nothing.
 */
public final class ToastUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showShort(CharSequence text) {
        showShortToast(MyApplication.getInstance(), text);
    }

    public static void showShortToast(Context context, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Taking the application context means the toast does not hold on to whatever context was
        // passed, for example an activity.
        Context app = context.getApplicationContext();
        Runnable show = () -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
        // Toasts must be made on a looper thread, so a call from a background thread is moved onto
        // the main one instead of running here.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            HANDLER.post(show);
        }
    }
}
