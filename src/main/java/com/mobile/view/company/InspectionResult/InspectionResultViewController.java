/*
 * Runs the result detail screen. getBundleData takes the InspectionResult from the intent extras.
 * onCreateFunc sets the layout, registers this controller as the view's delegate and passes the
 * result to the view. The delegate callbacks close the screen or open a full-size preview of the
 * evidence image. inspectionResult is filled only in getBundleData, so if that has not run before
 * onCreateFunc the view gets null and only logs it.
 */
package com.mobile.view.company.InspectionResult;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.R;
import com.mobile.base.BaseController;
import com.mobile.util.L;
import com.mobile.view.people.PicturePreviewActivity;

/**
 * @ClassName InspectionResultViewController
 * @Description 抽查结果详情Controller层
 */
@SuppressWarnings("ALL")
public class InspectionResultViewController extends BaseController implements InspectionResultView.InspectionResultViewDelegate {

    private InspectionResultView inspectionResultView;// v层实例

    private InspectionResult inspectionResult = null;

    @Override
    protected void onCreateFunc(Bundle bundle) {
        setContentView(R.layout.activity_inspectionresult_controller);
        inspectionResultView = (InspectionResultView) findViewById(R.id.activity_inspectionresult_view);
        // The delegate is set before data is loaded, so taps that arrive after the image loads
        // reach this controller.
        inspectionResultView.setDelegate(this);
        inspectionResultView.setInspectionResultInfo(inspectionResult);
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null || "".equals(bundle)) {
            L.e("bundle == null || .equals(bundle)");
        } else {
            inspectionResult = (InspectionResult) bundle.get("InspectionResult");
        }
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickViolationImg() {
        //打开大图预览
        Intent intent=new Intent(InspectionResultViewController.this, PicturePreviewActivity.class);
        // The preview activity receives only the image URL, under the key "url".
        intent.putExtra("url",inspectionResult.getResultImageUrl());
        startActivity(intent);
        // Replaces the default activity transition with a fade in and fade out.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
