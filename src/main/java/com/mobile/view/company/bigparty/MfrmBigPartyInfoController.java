/*
 * Shows one event's details: it takes the BigPartyInfo passed under the "BigParty" extra, hands it
 * to MfrmBigPartyInfoView, and closes when the view reports a back click.
 */
package com.mobile.view.company.bigparty;

import android.os.Bundle;

import com.mobile.R;
import com.mobile.base.BaseController;
import com.mobile.vo.BigPartyInfo;

/**
 * <大型活动详情> 
 */
public class MfrmBigPartyInfoController extends BaseController
        implements MfrmBigPartyInfoView.MfrmBigPartyInfoViewDelegate {

    private MfrmBigPartyInfoView partyInfoView;

    private BigPartyInfo partyInfo;

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, partyInfo stays null and initData then leaves every field as the
            // layout set it.
            partyInfo = (BigPartyInfo) bundle.getSerializable("BigParty");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_company_bigparty_info_controller);
        partyInfoView = (MfrmBigPartyInfoView) findViewById(R.id.activity_bigparty_info_view);
        partyInfoView.setDelegate(this);
        partyInfoView.initData(partyInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClickBack() {
        finish();
    }

}
