// Stand-in for NiceVideoPlayer's NiceVideoPlayerManager, not served: holds/releases the player.
package com.xiao.nicevideoplayer;

public class NiceVideoPlayerManager {
    private static final NiceVideoPlayerManager INSTANCE = new NiceVideoPlayerManager();
    private NiceVideoPlayer current;

    public static NiceVideoPlayerManager instance() {
        return INSTANCE;
    }

    public void releaseNiceVideoPlayer() {
        if (current != null) {
            current.release();
            current = null;
        }
    }

    // A player that starts becomes the current one; an earlier one is released first.
    void setCurrent(NiceVideoPlayer player) {
        if (current != player) {
            releaseNiceVideoPlayer();
            current = player;
        }
    }
}
