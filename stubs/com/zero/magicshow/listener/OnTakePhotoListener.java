// Stand-in for MagicShow's take-photo listener (not served): receives the photo taken.
package com.zero.magicshow.listener;

import android.graphics.Bitmap;

public interface OnTakePhotoListener {
    void onTakePhoto(Bitmap bitmap);
}
