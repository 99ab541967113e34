/*
 * Shows a single complaint. getBundleData reads the ComplaintManager extra, onCreateFunc sets the
 * layout, and initView hands that object to the detail view. initView also registers this class as
 * the view's delegate, so a back tap in the view closes the screen.
 */
package com.mobile.view.complaintManager;

import android.os.Bundle;

import com.mobile.R;
import com.mobile.base.BaseController;

public class MfrmComplaintDetailController extends BaseController implements
        MfrmComplaintDetailView.MfrmComplaintDetailViewDelegate {
    private ComplaintManager complaintManager;
    private MfrmComplaintDetailView mfrmComplaintDetailView;

    @Override
    protected void getBundleData() {
        // The key must match the one onClickItem in the list controller uses; an absent extra
        // leaves the field null, which the view only logs.
        complaintManager = (ComplaintManager) getIntent().getSerializableExtra("ComplaintManager");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_complaint_detail_controller);
        initView();
    }

    private void initView() {
        mfrmComplaintDetailView = (MfrmComplaintDetailView) findViewById(R.id.activity_complationDetail_view);
        mfrmComplaintDetailView.setDelegate(this);
        mfrmComplaintDetailView.setComplainDetail(complaintManager);
    }

    @Override
    public void onClickBack() {
        finish();
    }

}
