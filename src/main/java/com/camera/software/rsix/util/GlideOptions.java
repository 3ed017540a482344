package com.camera.software.rsix.util;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions {

    /**
     * For local edit results: each is a new file, so nothing is worth caching on disk.
     */
    public static final RequestOptions options = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.NONE);

    private GlideOptions() {
    }
}
