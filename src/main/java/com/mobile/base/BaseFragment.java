/*
 * Base fragment that fixes the order of view creation: bundle data is read first, then the
 * subclass builds the view.
 */
package com.mobile.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 碎片基类
 */

public abstract class BaseFragment extends Fragment {

    private View currentView;

    protected Context context;

    public BaseFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        getBundleData();
        currentView = onCreateViewFunc(inflater, container, savedInstanceState);
        // context comes from the returned view, so onCreateViewFunc must not return null, and
        // context stays null until this method has run.
        context = currentView.getContext();
        return currentView;
    }

    protected abstract View onCreateViewFunc(LayoutInflater inflater, ViewGroup container,
                                             Bundle savedInstanceState);

    protected abstract void getBundleData();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
