/*
 * Callback through which a chosen VideoModel is passed on.
 */
package com.camera.software.rsix.util;

import com.camera.software.rsix.entity.VideoModel;

public interface VideoSelectListener {

    void onVideoSelected(VideoModel video);
}
