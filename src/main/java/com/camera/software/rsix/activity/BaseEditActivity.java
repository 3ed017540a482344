package com.camera.software.rsix.activity;

/**
 * Base of the editing screens that keep a history of the picture.
 */
public abstract class BaseEditActivity extends BaseActivity {
}
