/*
 * Shows one person's qualification details. It reads a People object from the "people" extra and
 * hands it to the detail view. It then answers the view's delegate callbacks by closing the screen
 * or opening a full-image preview.
 */
package com.mobile.view.people;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.R;
import com.mobile.base.BaseController;
import com.mobile.vo.People;

/**
 * 人员资格证详情
 */

public class MfrmPeopleQuaDetailController extends BaseController implements MfrmPeopleQuaDetailView.MfrmPeopleQuaDetailViewDelegate {
    private MfrmPeopleQuaDetailView mfrmPeopleQuaDetailView;
    private People people;

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            people = (People) bundle.getSerializable("people");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_people_qua_detail_controller);
        mfrmPeopleQuaDetailView = (MfrmPeopleQuaDetailView)findViewById(R.id.activity_people_detail_view);
        mfrmPeopleQuaDetailView.setDelegate(this);
        // If no extra was supplied, people is null and initData leaves every field as laid out.
        mfrmPeopleQuaDetailView.initData(people);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void showPeopleDetailimg() {
        // The preview opens only when a person was passed in. The image URL travels as the "url"
        // extra, and the screens swap with fade animations.
        if(people != null){
            Intent intent = new Intent(this,PicturePreviewActivity.class);
            intent.putExtra("url",people.getImgUrl());
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        }
    }
}
