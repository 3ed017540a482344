// Stand-in for MagicShow's countdown view (com.zero.magicshow.widget), not served: shows seconds counting down, then calls its listener.
package com.zero.magicshow.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class CountdownView extends AppCompatTextView {
    private Function0<Unit> listener;
    private int left;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left--;
            if (left > 0) {
                setText(String.valueOf(left));
                postDelayed(this, 1000);
            } else {
                setText("");
                if (listener != null) {
                    listener.invoke();
                }
            }
        }
    };

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSecond(String second) {
        setText(second);
    }

    public void setListener(Function0<Unit> listener) {
        this.listener = listener;
    }

    /** Counts down from the given seconds, one a second, then calls the listener. */
    public void start(int seconds) {
        removeCallbacks(tick);
        left = seconds;
        setText(String.valueOf(left));
        postDelayed(tick, 1000);
    }
}
