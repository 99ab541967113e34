/*
 * Activity for one law's details. getBundleData reads a LawsInfo from the "lawsInfo" intent extra.
 * onCreateFunc then inflates the layout, registers itself as the view's delegate and hands the law
 * to the view. Back simply finishes the activity.
 */
package com.mobile.view.laws;

import android.os.Bundle;

import com.mobile.R;
import com.mobile.base.BaseController;
import com.mobile.vo.LawsInfo;

/**
 * 法律法规详情界面：标题为法规名称，网页显示法规的URL
 */
public class MfrmLawsDetailViewController extends BaseController implements MfrmLawsDetailView.MfrmLawsDetailViewDelegate {

	private LawsInfo lawsInfo;

	@Override
	protected void getBundleData() {
		lawsInfo = (LawsInfo) getIntent().getSerializableExtra("lawsInfo");
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_laws_detail_controller);
		MfrmLawsDetailView lawsDetailView = (MfrmLawsDetailView) findViewById(R.id.activity_laws_detail_view);
		lawsDetailView.setDelegate(this);
		// Passes the law read from the intent; the view casts the first argument to LawsInfo.
		lawsDetailView.initData(lawsInfo);
	}

	@Override
	public void onClickBack() {
		finish();
	}
}
