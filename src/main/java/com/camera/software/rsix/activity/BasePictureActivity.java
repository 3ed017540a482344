package com.camera.software.rsix.activity;

/**
 * Base of the screens that edit the picture passed in the "Picture" extra.
 */
public abstract class BasePictureActivity extends BaseActivity {
}
