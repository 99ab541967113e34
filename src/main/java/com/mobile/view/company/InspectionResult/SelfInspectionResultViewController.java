/*
 * Shows one self-inspection record. getBundleData reads the record passed under "InspectionResult"
 * by the spot-check list, and onCreateFunc hands it to SelfInspectionResultView. Tapping the
 * evidence image opens PicturePreviewActivity with the image URL.
 */
package com.mobile.view.company.InspectionResult;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.R;
import com.mobile.base.BaseController;
import com.mobile.view.people.PicturePreviewActivity;

public class SelfInspectionResultViewController extends BaseController implements SelfInspectionResultView.SelfInspectionResultViewDelegate{
    private SelfInspectionResultView selfInspectionResultView;
    private InspectionResult inspectionResult = null;
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_selfinspectionresult_controller);
        selfInspectionResultView = (SelfInspectionResultView)findViewById(R.id.activity_selfinspectionresult_view);
        selfInspectionResultView.setDelegate(this);
        // Null when no extras arrived, in which case the view only logs it.
        selfInspectionResultView.setSelfInspectionResultInfo(inspectionResult);
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null&&!"".equals(bundle)){
            inspectionResult = (InspectionResult)bundle.get("InspectionResult");
        }

    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickCheckEvidenceImg() {
        Intent intent = new Intent(this, PicturePreviewActivity.class);
        intent.putExtra("url", inspectionResult.getResultImageUrl());
        startActivity(intent);
        // Fades the preview in and this screen out instead of using the default transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
