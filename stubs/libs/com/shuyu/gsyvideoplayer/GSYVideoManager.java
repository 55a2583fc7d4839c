/*
 * Stand-in for GSYVideoPlayer's GSYVideoManager (not served by any registry): the players of the
 * process; releasing stops every one of them.
 */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class GSYVideoManager {

    static final List<StandardGSYVideoPlayer> PLAYERS = new ArrayList<StandardGSYVideoPlayer>();

    public static void register(StandardGSYVideoPlayer player) {
        PLAYERS.add(player);
    }

    public static void releaseAllVideos() {
        for (StandardGSYVideoPlayer player : new ArrayList<StandardGSYVideoPlayer>(PLAYERS)) {
            player.release();
        }
        PLAYERS.clear();
    }
}
