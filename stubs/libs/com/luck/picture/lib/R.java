/*
 * Stand-in for PictureSelector v2's generated R (no PictureSelector AAR here): the one id the app
 * names through it, the same id as the app's own R.id.recyclerView.
 */
package com.luck.picture.lib;

public final class R {
    public static final class id {
        public static final int recyclerView = com.dorromex.treevideo.R.id.recyclerView;
    }
}
