// Stand-in for NiceVideoPlayer's NiceVideoPlayerManager (com.xiao.nicevideoplayer), not served: holds/releases the player.
package com.xiao.nicevideoplayer;

public class f_2 {
    private static final f_2 INSTANCE = new f_2();
    private NiceVideoPlayer current;

    /** instance() */
    public static f_2 a() {
        return INSTANCE;
    }

    /** releaseNiceVideoPlayer() */
    public void b() {
        if (current != null) {
            current.release();
            current = null;
        }
    }

    // A player that starts becomes the current one; an earlier one is released first.
    void setCurrent(NiceVideoPlayer player) {
        if (current != player) {
            b();
            current = player;
        }
    }
}
