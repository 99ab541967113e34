/*
 * Displays one complaint's name, description, time, verified flag and picture, and opens a
 * full-size overlay when the picture is tapped. setComplainDetail fills the views found in
 * initViews and stores the complaint that later clicks read. Until it receives a non-null
 * complaint, taps on the picture do nothing. Clicks from the back bar, the picture and the overlay
 * all arrive in onClickListener, which routes them by view id to the delegate, to opening the
 * overlay or to closing it.
 */
package com.mobile.view.complaintManager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.R;
import com.mobile.base.BaseView;
import com.mobile.util.L;

public class MfrmComplaintDetailView extends BaseView {
    private TextView companyNameTxt;
    private TextView complaintContentTxt;
    private TextView complaintTime;
    private TextView isVerify;
    private LinearLayout backLl;
    private ComplaintManager complaintManager;
    private ImageView showImg;
    private ImageView imgBg;
    private RelativeLayout complaintResultPictureBgRl;
    /**
     * Set only by setComplainDetail with a non-null value; the click handlers read it to decide
     * whether the overlay may open.
     */
    private ComplaintManager complainDetail;
    public MfrmComplaintDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_complaint_detail_view, this);
    }

    @Override
    public void initData(Object... params) {

    }

    @Override
    protected void initViews() {
        companyNameTxt = (TextView) findViewById(R.id.detail_company_name_txt);
        complaintContentTxt = (TextView) findViewById(R.id.detail_complaint_content_txt);
        complaintTime = (TextView) findViewById(R.id.detail_complaint_time_txt);
        isVerify = (TextView) findViewById(R.id.detail_complaint_verify);
        backLl = (LinearLayout) findViewById(R.id.ll_title_left);
        showImg = (ImageView) findViewById(R.id.img_picture);
        complaintResultPictureBgRl = (RelativeLayout) findViewById(R.id.rl_complaint_result_picture_bg);
        imgBg = (ImageView) findViewById(R.id.img_complaint_result_picture_bg);
    }

    @Override
    protected void addListener() {
        backLl.setOnClickListener(this);
        complaintResultPictureBgRl.setOnClickListener(this);
        showImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left:
                // The instanceof test is also false for a null delegate, so without one the back
                // tap does nothing.
                if (delegate instanceof MfrmComplaintDetailViewDelegate) {
                    ((MfrmComplaintDetailViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.img_picture:
                // The overlay opens only when an image URL exists; with none, or with no complaint,
                // the default picture stays and the tap does nothing.
                if(complainDetail == null || complainDetail.getImageURL() == null || "".equals(complainDetail.getImageURL())){

                } else{
                    setBgVisibility();
                }

                break;
            case R.id.rl_complaint_result_picture_bg:
                // Any tap on the overlay hides it again; the loaded image stays in imgBg until the
                // next open replaces it.
                setBgGone();
                break;
        }
    }

    private void setBgGone() {
        complaintResultPictureBgRl.setVisibility(GONE);
    }

    private void setBgVisibility() {
        if (complainDetail == null || "".equals(complainDetail)) {

        } else {
            // The overlay becomes visible first and Glide fills imgBg asynchronously, so the
            // picture can appear after a short delay.
            complaintResultPictureBgRl.setVisibility(VISIBLE);
            Glide.with(context).load(complainDetail.getImageURL()).into(imgBg);
        }
    }

    public void setComplainDetail(ComplaintManager complaintManager) {
        // A null complaint is only logged; the earlier texts, image and stored complaint stay as
        // they were.
        if(complaintManager == null){
            L.e("complainDetail == null");
        }else {
            this.complainDetail = complaintManager;
            companyNameTxt.setText(complainDetail.getStrName());
            complaintContentTxt.setText(complainDetail.getComplaintContent());
            complaintTime.setText(complainDetail.getStrTime());
            // The verified flag is shown as the food_yes or food_no string rather than as a
            // boolean.
            if(complainDetail.isHasCheck()){
                isVerify.setText(getResources().getString(R.string.food_yes));
            }else{
                isVerify.setText(getResources().getString(R.string.food_no));
            }
            // Without a URL the thumbnail shows level_default_bg, and the picture click keeps the
            // overlay closed.
            if(complainDetail.getImageURL() == null || "".equals(complainDetail.getImageURL())){
                showImg.setImageResource(R.mipmap.level_default_bg);
            }else {
                Glide.with(context).load(complainDetail.getImageURL()).into(showImg);
            }
        }
    }

    /**
     * Implemented by the detail controller, which finishes the activity on onClickBack.
     */
    public interface MfrmComplaintDetailViewDelegate {
        void onClickBack();
    }
}
