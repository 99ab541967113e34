/*
 * Base LinearLayout whose constructor runs setInflate, initViews and addListener in that order,
 * and which forwards every click to onClickListener.
 */
package com.mobile.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 视图基类
 */

public abstract class BaseView extends LinearLayout implements View.OnClickListener {

    protected Context context;
    protected View view;
    /**
     * Set only through setDelegate, so it stays null until that is called.
     */
    protected Object delegate;

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // These hooks are called from this constructor, so they run before a subclass's own field
        // initializers.
        setInflate();
        initViews();
        addListener();
    }

    protected abstract void setInflate();

    protected abstract void initViews();

    protected abstract void addListener();

    public abstract void initData(Object... data);

    protected abstract void onClickListener(View v);

    @Override
    public void onClick(View v) {
        onClickListener(v);
    }

    public void setDelegate(Object delegate) {
        this.delegate = delegate;
    }

}
