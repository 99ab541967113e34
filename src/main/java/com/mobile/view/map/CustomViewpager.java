/*
 * ViewPager whose swiping can be switched off with setScrollable(false). Both touch hooks then
 * return false, so swipes are neither intercepted nor handled and children still get their
 * touches; setCurrentItem keeps working from code.
 */
package com.mobile.view.map;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以禁止滑动的 ViewPager
 */
public class CustomViewpager extends ViewPager {

    private boolean scrollable = true;

    public CustomViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The && short-circuits, so when scrolling is off super never sees the event.
        return scrollable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }
}
