/*
 * Reports whether either of two packages is installed by asking the PackageManager for each in
 * turn, returning on the first one found.
 */
package com.dorromex.treevideo.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class Utils {

    private Utils() {
    }

    /**
     * Whether the QQ client (or its lite version) is installed.
     */
    public static boolean isQQClientAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String pkg : new String[]{"com.tencent.mobileqq", "com.tencent.qqlite"}) {
            try {
                // getPackageInfo throws NameNotFoundException for a package that is absent, so
                // reaching the return means this one is present; otherwise the loop goes on to the
                // next name.
                pm.getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }
}
