/*
 * Shows one law: its name goes into the title bar, and a WebView loads its URL. A click on the
 * back area is forwarded to a MfrmLawsDetailViewDelegate if one is set. initData reads the views
 * set up in initViews, so it must run after them.
 */
package com.mobile.view.laws;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.R;
import com.mobile.base.BaseView;
import com.mobile.vo.LawsInfo;

/**
 * 法律法规详情视图
 */
public class MfrmLawsDetailView extends BaseView {

	private LinearLayout lawsTitleLeftLl;
	private TextView lawsTitleTxt;
	private WebView lawsWebView;

	public MfrmLawsDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_laws_detail_view, this);
	}

	@Override
	protected void initViews() {
		lawsTitleLeftLl = (LinearLayout) view.findViewById(R.id.ll_title_left);
		lawsTitleTxt = (TextView) view.findViewById(R.id.txt_title);
		lawsWebView = (WebView) view.findViewById(R.id.lawsDetailWebView);
		// JavaScript is enabled, and a plain WebViewClient keeps link clicks loading inside this
		// WebView instead of handing them to a browser app.
		lawsWebView.getSettings().setJavaScriptEnabled(true);
		lawsWebView.setWebViewClient(new WebViewClient());
	}

	/**
	 * 显示法规：名称作标题，加载法规网址
	 */
	@Override
	public void initData(Object... params) {
		// params[0] must be a LawsInfo. Any other type throws ClassCastException, and an empty
		// call throws an index error.
		LawsInfo lawsInfo = (LawsInfo) params[0];
		lawsTitleTxt.setText(lawsInfo.getStrLawsName());
		lawsWebView.loadUrl(lawsInfo.getStrLawsUrl());
	}

	@Override
	protected void addListener() {
		lawsTitleLeftLl.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		// Reacts only to the back area, and only when the delegate implements the detail delegate.
		if (v.getId() == R.id.ll_title_left && delegate instanceof MfrmLawsDetailViewDelegate) {
			((MfrmLawsDetailViewDelegate) delegate).onClickBack();
		}
	}

	/**
	 * Implemented by MfrmLawsDetailViewController, which finishes on back.
	 */
	public interface MfrmLawsDetailViewDelegate {
		void onClickBack();
	}
}
