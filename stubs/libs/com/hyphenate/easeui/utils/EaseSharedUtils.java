/*
 * Stand-in for the EaseUI helper EaseSharedUtils (EaseUI is not served): per-user chat settings
 * kept in shared preferences.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;

public class EaseSharedUtils {

    private static final String PREFS = "ease_shared";

    /** Whether a group's new messages may ring for the user (true: they ring). */
    public static void setEnableMsgRing(Context context, String uid, String groupId, boolean enable) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(uid + "_" + groupId, enable).apply();
    }
}
