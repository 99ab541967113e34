/*
 * About screen showing the title and the BuildConfig version name inserted into the about_version
 * format string. The title bar's left area is the only view given a click listener, so any click
 * closes the screen.
 */
package com.mobile.view.about;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mobile.BuildConfig;
import com.mobile.R;
import com.mobile.base.BaseController;

/**
 * 关于：应用名与版本号
 */
public class MfrmAboutController extends BaseController implements View.OnClickListener {

    @Override
    protected void getBundleData() {
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_controller);
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.about_title);
        ((TextView) findViewById(R.id.txt_about_version)).setText(getString(R.string.about_version, BuildConfig.VERSION_NAME));
        findViewById(R.id.ll_title_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 返回
        finish();
    }
}
