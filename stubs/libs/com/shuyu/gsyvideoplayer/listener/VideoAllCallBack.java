/*
 * Stand-in for GSYVideoPlayer's VideoAllCallBack (not served by any registry): the player's event
 * listener; the app only clears it.
 */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);
}
