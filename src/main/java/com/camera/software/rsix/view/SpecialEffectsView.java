package com.camera.software.rsix.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The light-effect layer laid over the picture: the effect image stretched over the view, drawn
 * with an adjustable alpha.
 */
public class SpecialEffectsView extends AppCompatImageView {

    public SpecialEffectsView(Context context) {
        this(context, null);
    }

    public SpecialEffectsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    /**
     * Alpha of the effect image, 0 (invisible) to 255 (opaque).
     */
    public void setEffectAlpha(int alpha) {
        setImageAlpha(alpha);
    }

    public void refreshEffect() {
        invalidate();
    }
}
