/*
 * Stand-in for EaseUI's generated R (no EaseUI AAR here): the ids the app names through it, the same
 * ids as the app's own R.id entries of those names.
 */
package com.hyphenate.easeui;

public final class R {
    public static final class id {
        public static final int tv_nickname = com.dorromex.treevideo.R.id.tv_nickname;
    }
}
