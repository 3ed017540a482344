package com.camera.software.rsix.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;

import java.io.File;

public final class ShareUtils {

    private ShareUtils() {
    }

    /**
     * Opens the system share sheet for an image file.
     */
    public static void share(Context context, String path) {
        // A file:// Uri needs no provider; the default VM policy would refuse it from Android 7 on.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        context.startActivity(Intent.createChooser(intent, null));
    }
}
