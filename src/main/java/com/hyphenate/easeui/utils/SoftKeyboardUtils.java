/*
 * Hides the soft keyboard by asking the InputMethodManager to stop input for the window that holds
 * the activity's decor view.
 */
package com.hyphenate.easeui.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public  class SoftKeyboardUtils {

    /**
     * 关闭软件盘
     * @param activity
     */
    public static void closeInoutDecorView(Activity activity) {
        // peekDecorView does not create the decor view, so call this only after the activity's
        // content has been set up.
        View focus = activity.getWindow().peekDecorView();
        InputMethodManager mInputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

}
