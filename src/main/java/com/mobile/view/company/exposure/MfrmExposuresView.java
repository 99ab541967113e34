/*
 * Layout for the exposure page: a title bar with back controls, a no-data text, a WebView and a
 * circular progress bar. initViews finds these views and configures the WebView for JavaScript,
 * zoom and an 18-point default font. The controller reaches the WebView and progress bar directly
 * through their public fields and toggles the no-data text through setNoDataView. Taps on either
 * back control reach the delegate's onClickBack.
 */
package com.mobile.view.company.exposure;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.R;
import com.mobile.base.BaseView;
import com.mobile.base.CircleProgressBarView;

/**
 * description:  黑榜曝光资料页面的视图
 */

public class MfrmExposuresView extends BaseView {

    private TextView noDataTxt;
    // 返回按钮
    private ImageView exposureTitleLeftImg;
    // 返回按钮+文本交互
    private LinearLayout exposureTitleLeftLl;
    /**
     * Public so the controller can load pages into it, attach its clients and read its progress.
     */
    public WebView exposureWebView;
    public CircleProgressBarView circleProgressBarView;

    public MfrmExposuresView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflates into this view itself, and initViews looks up the children from the returned
        // view.
        view = LayoutInflater.from(context).inflate(R.layout.activity_exposure_view, this);
    }

    @Override
    public void initData(Object... data) {
    }

    @Override
    protected void initViews() {
        noDataTxt = (TextView) view.findViewById(R.id.txt_exposure_detail_no_data);
        exposureTitleLeftImg = (ImageView) view.findViewById(R.id.img_title_back);
        exposureTitleLeftLl = (LinearLayout) view.findViewById(R.id.ll_title_left);

        // JavaScript and zoom settings are applied here once, before the controller loads any
        // page.
        exposureWebView = (WebView) view.findViewById(R.id.lawsDetailWebView);
        exposureWebView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        exposureWebView.getSettings().setJavaScriptEnabled(true); // 设置WebView是否支持使用JavaScript
        exposureWebView.getSettings().setSupportZoom(true); // 设置WebView是否支持变焦
        exposureWebView.getSettings().setBuiltInZoomControls(true); // 设置WebView是否使用其内置的变焦机制

        exposureWebView.getSettings().setDefaultFontSize(18); // 设置WebView字体的大小

        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
    }

    /**
     * 是否显示无数据的界面
     */
    public void setNoDataView(boolean isShow) {
        // VISIBLE and GONE are used, so a hidden message takes no layout space.
        if (isShow) {
            noDataTxt.setVisibility(VISIBLE);
        } else {
            noDataTxt.setVisibility(GONE);
        }
    }

    @Override
    protected void addListener() {
        // Both the icon and its surrounding row report to onClickListener, which treats them the
        // same.
        exposureTitleLeftImg.setOnClickListener(this);
        exposureTitleLeftLl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_title_back:
            case R.id.ll_title_left:
                // The click is ignored unless the delegate set through setDelegate implements
                // MfrmExposureViewDelegate.
                if (delegate instanceof MfrmExposureViewDelegate) {
                    ((MfrmExposureViewDelegate) delegate).onClickBack();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callback the host implements to close the page when either back control is tapped.
     */
    public interface MfrmExposureViewDelegate {
        void onClickBack();
    }
}
