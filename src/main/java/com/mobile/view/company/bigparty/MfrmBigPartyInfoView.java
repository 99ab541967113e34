/*
 * Detail screen for one large event. setInflate inflates the layout into this view and sets view,
 * which initViews then reads to find the text fields, so inflation has to come first. initData
 * fills those fields from a BigPartyInfo. Clicks on the title bar's back image or its container go
 * to the delegate as onClickBack.
 */
package com.mobile.view.company.bigparty;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.R;
import com.mobile.base.BaseView;
import com.mobile.base.CircleProgressBarView;
import com.mobile.vo.BigPartyInfo;

/**
 * <大型活动详情view> 
 */
public class MfrmBigPartyInfoView extends BaseView {

    private ImageView partyInfoTitleLiftImg;

    private LinearLayout partyInfoTitleLiftLl;

    private TextView hostUnitTxt;

    private TextView organizerTxt;

    private TextView peopleCountTxt;

    private TextView partyTimeTxt;

    private TextView sampleTxt;

    private TextView dishesTxt;

    private TextView partyAddressTxt;

    public CircleProgressBarView circleProgressBarView;

    public MfrmBigPartyInfoView(Context context, AttributeSet atts) {
        super(context, atts);
    }

    @Override
    protected void setInflate() {
        // This view is used as the root, so the layout's widgets become its children and can be
        // found through view.
        view = LayoutInflater.from(context).inflate(R.layout.activity_company_bigparty_info_view, this);
    }

    @Override
    public void initData(Object... datas) {
        // Only the first argument is read, and it must be a BigPartyInfo for the cast to succeed.
        // A null first argument leaves every field unchanged.
        if (datas[0] != null) {
            BigPartyInfo info = (BigPartyInfo) datas[0];
            if (info != null) {
                hostUnitTxt.setText(info.getHostUnitsName());
                organizerTxt.setText(info.getUndertakeUnitsName());
                // Uses the same format as the list rows: the people number followed by the
                // party_people suffix.
                peopleCountTxt.setText(info.getPeopleNumber() + getResources().getString(R.string.party_people));
                partyTimeTxt.setText(info.getPartyTime());
                partyAddressTxt.setText(info.getPartyAddress());
                // Only the value 1 shows food_yes. Any other value, including the 0 given for a
                // missing isSample, shows food_no.
                if (info.getHasSample() == 1) {
                    sampleTxt.setText(R.string.food_yes);
                } else {
                    sampleTxt.setText(R.string.food_no);
                }
                String strDish = "";
                // A null dish string means the response had no listOfDishes key. The no-data text
                // is shown instead, and centering is applied only in that case.
                if (info.getStrDishes() != null) {
                    strDish = info.getStrDishes();
                } else {
                    strDish = getResources().getString(R.string.people_list_no_data);
                    dishesTxt.setGravity(Gravity.CENTER);
                }
                dishesTxt.setText(strDish);
            }
        }
    }

    @Override
    protected void initViews() {
        hostUnitTxt = (TextView) view.findViewById(R.id.txt_host_unit);
        organizerTxt = (TextView) view.findViewById(R.id.txt_organizer);
        peopleCountTxt = (TextView) view.findViewById(R.id.txt_people_count);
        partyTimeTxt = (TextView) view.findViewById(R.id.txt_party_time);
        sampleTxt = (TextView) view.findViewById(R.id.txt_bl_sample);
        dishesTxt = (TextView) view.findViewById(R.id.txt_dish);
        // Lets a long dish list scroll inside its TextView.
        dishesTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
        partyInfoTitleLiftLl = (LinearLayout) view.findViewById(R.id.ll_title_left);
        partyInfoTitleLiftImg = (ImageView) view.findViewById(R.id.img_title_left);
        // The back icon is set in code to the title_black_selecter drawable.
        partyInfoTitleLiftImg.setImageResource(R.drawable.title_black_selecter);
        partyAddressTxt = (TextView) view.findViewById(R.id.txt_party_adress);

    }

    @Override
    protected void addListener() {
        partyInfoTitleLiftImg.setOnClickListener(this);
        partyInfoTitleLiftLl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // The back icon and its container both produce onClickBack; nothing happens unless the
        // delegate implements the interface.
        switch (v.getId()) {
            case R.id.ll_title_left:
                if (delegate instanceof MfrmBigPartyInfoViewDelegate) {
                    ((MfrmBigPartyInfoViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.img_title_left:
                if (delegate instanceof MfrmBigPartyInfoViewDelegate) {
                    ((MfrmBigPartyInfoViewDelegate) delegate).onClickBack();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Implemented by MfrmBigPartyInfoController, which finishes the activity.
     */
    public interface MfrmBigPartyInfoViewDelegate {
        public void onClickBack();
    }

}
