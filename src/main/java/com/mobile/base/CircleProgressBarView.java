/*
 * Wraps a platform ProgressBar, centered in a FrameLayout that starts hidden. Callers call
 * showProgressBar before a load and hideProgressBar after it, and both only change visibility.
 */
package com.mobile.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 加载中的转圈提示
 */
public class CircleProgressBarView extends FrameLayout {

    public CircleProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // WRAP_CONTENT with CENTER keeps the spinner at its own size in the middle of whatever
        // area this frame fills.
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void showProgressBar() {
        setVisibility(VISIBLE);
    }

    public void hideProgressBar() {
        setVisibility(GONE);
    }
}
