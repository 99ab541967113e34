/*
 * Custom view for the news detail screen. It inflates its layout, finds the progress bar, back
 * button, no-data text and WebView, and exposes the WebView and progress bar as public fields so
 * the controller can drive them. The back button is forwarded to a NewsDetailViewDelegate set by
 * the controller.
 */
package com.mobile.view.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.R;
import com.mobile.base.BaseView;
import com.mobile.base.CircleProgressBarView;

/**
 * 文件描述：新闻详情页面view
 */

public class MfrmNewsDetailView extends BaseView {
    public MfrmNewsDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleProgressBarView circleProgressBarView;
    private ImageView backImg;
    public WebView mWebView;
    private LinearLayout newsDetailNoDataLl;
    private TextView newsDetailNoDataTxt;

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_news_detail_view,this);
    }

    @Override
    public void initData(Object... param) {

    }

    @Override
    protected void initViews() {
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleNewsDetailProgressBarView);
        backImg = (ImageView) findViewById(R.id.img_news_detail_back);
        newsDetailNoDataLl = (LinearLayout) view.findViewById(R.id.news_detail_no_data);
        newsDetailNoDataTxt = (TextView) view.findViewById(R.id.txt_news_detail_no_data);
        mWebView = (WebView) findViewById(R.id.news_webView);
        // JavaScript is enabled for the server page, and LOAD_NO_CACHE makes every load come from
        // the network, so server edits appear on the next load.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultFontSize(12);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
      }

    /**
     * 描    述：无数据时显示
     * 参    数：@param isShow
     */
    public void setNoDataView(boolean isShow) {
        // Only the text view is toggled; the surrounding layout keeps its own visibility.
        if(isShow){
            newsDetailNoDataTxt.setVisibility(View.VISIBLE);
        }else {
            newsDetailNoDataTxt.setVisibility(View.GONE);

        }
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()){
            case R.id.img_news_detail_back:
                // The click is dropped if no delegate implementing NewsDetailViewDelegate is set.
                if(delegate instanceof NewsDetailViewDelegate) {
                    ((NewsDetailViewDelegate)delegate).onClickBack();
                }
                break;
        }
    }

    public interface NewsDetailViewDelegate{
        void onClickBack();
    }

}
