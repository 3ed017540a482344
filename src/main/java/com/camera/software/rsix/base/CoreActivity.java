package com.camera.software.rsix.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plain base: sets the layout from getLayoutId(), then calls initViews().
 */
public abstract class CoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();
}
