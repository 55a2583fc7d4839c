package com.dorromex.treevideo.base;

import android.app.Activity;
import android.app.ProgressDialog;

import com.dorromex.treevideo.R;

/**
 * The loading dialog of the base screens; show and hide may be called from any thread, and hide
 * without a show.
 */
final class Loading {

    private final Activity activity;
    private ProgressDialog dialog;

    Loading(Activity activity) {
        this.activity = activity;
    }

    void show() {
        activity.runOnUiThread(() -> {
            if (dialog == null) {
                dialog = new ProgressDialog(activity);
                dialog.setMessage(activity.getString(R.string.connecting));
                dialog.setCanceledOnTouchOutside(false);
            }
            if (!activity.isFinishing() && !dialog.isShowing()) {
                dialog.show();
            }
        });
    }

    void hide() {
        activity.runOnUiThread(() -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }
}
