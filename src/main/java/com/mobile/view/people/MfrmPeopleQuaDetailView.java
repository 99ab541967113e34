/*
 * Custom view for the qualification detail screen that inflates its own layout and fills its text
 * fields and certificate image from a People object passed to initData. Clicks on the back
 * controls and on the certificate image go to a delegate implementing
 * MfrmPeopleQuaDetailViewDelegate, which the hosting activity sets. The certificate image loads
 * through Glide. A request listener swaps in an error picture and disables clicks when loading
 * fails, so the preview cannot be opened for an image that never loaded.
 */
package com.mobile.view.people;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mobile.R;
import com.mobile.base.BaseView;
import com.mobile.base.CircleProgressBarView;
import com.mobile.vo.People;

/**
 * 人员资格证详情View
 */

public class MfrmPeopleQuaDetailView extends BaseView{
    private PeopleListAdapter peopleListAdapter;

    private ImageView peopleQuaDetailImg;
    private ImageView peopleTitleLiftImg;
    private ImageView peopleTitleRightImg;
    private TextView peopleTitleTxt;
    private TextView peopleQuaDetailComNameTxt;
    private TextView peopleDetailNameTxt;
    private TextView peopleDetailSexTxt;
    private TextView peopleDetailTitleInfoTxt;
    private TextView peopleDetailTimeTxt;
    private TextView peopleDetailIssuingTxt;
    private TextView peopleDetailAgeTxt;
    private LinearLayout peopleTitleLiftLl;
    /**
     * Public, so code outside this view can reach the circular progress indicator directly.
     */
    public CircleProgressBarView circleProgressBarView;

    public MfrmPeopleQuaDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the inflated layout as children of this view, so later
        // lookups go through view.
        view = LayoutInflater.from(context).inflate(R.layout.activity_people_qua_detail_view,this);
    }

    @Override
    public void initData(Object... data) {
        // Only data[0] is read, and it is cast to People. A null value leaves every field
        // unchanged.
        if(data[0] != null){
            People people = (People)data[0];
            if(people != null){
                peopleDetailNameTxt.setText(people.getStrName());
                peopleDetailSexTxt.setText(people.getStrSex());
                peopleDetailTitleInfoTxt.setText(people.getStrTitleInfo());
                peopleDetailTimeTxt.setText(people.getDateOfIssue());
                peopleDetailIssuingTxt.setText(people.getStrIssuingUnit());
                // Age is an int, so it is turned into a string first; TextView.setText(int) would
                // otherwise treat it as a string resource id.
                peopleDetailAgeTxt.setText(String.valueOf(people.getAge()));
                peopleQuaDetailComNameTxt.setText(people.getStrComName());
                reloadPeopleDetailImg(people.getImgUrl());
            }
        }
    }

    @Override
    protected void initViews() {
        peopleQuaDetailComNameTxt = (TextView) view.findViewById(R.id.txt_people_detail_com_name);
        peopleDetailNameTxt = (TextView) view.findViewById(R.id.txt_people_detail_name);
        peopleDetailSexTxt = (TextView) view.findViewById(R.id.txt_people_detail_sex);
        peopleDetailTitleInfoTxt = (TextView) view.findViewById(R.id.txt_people_detail_title);
        peopleDetailTimeTxt = (TextView) view.findViewById(R.id.txt_people_detail_time);
        peopleDetailIssuingTxt = (TextView) view.findViewById(R.id.txt_people_detail_issuing_unit);
        peopleDetailAgeTxt = (TextView) view.findViewById(R.id.txt_people_detail_age);
        peopleQuaDetailImg = (ImageView)view.findViewById(R.id.img_people_detail_qua);
        circleProgressBarView = (CircleProgressBarView)view.findViewById(R.id.circleProgressBarView);

        peopleTitleLiftImg = (ImageView)view.findViewById(R.id.img_title_left);
        peopleTitleRightImg = (ImageView)view.findViewById(R.id.img_title_right);
        peopleTitleTxt = (TextView)view.findViewById(R.id.txt_title);
        peopleTitleLiftLl = (LinearLayout)view.findViewById(R.id.ll_title_left);

        // The left title icon becomes the back selector drawable and the right icon is removed
        // from layout.
        peopleTitleLiftImg.setImageResource(R.drawable.title_black_selecter);
        peopleTitleRightImg.setVisibility(GONE);

        peopleTitleTxt.setText(getResources().getText(R.string.people_detail_title));
    }

    @Override
    protected void addListener() {
        peopleTitleLiftImg.setOnClickListener(this);
        peopleQuaDetailImg.setOnClickListener(this);
        peopleTitleLiftLl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Each case forwards the click only when the delegate implements this view's delegate
        // interface. A host that does not implement it gets no callback.
        switch (v.getId()){
            case R.id.img_people_detail_qua:
                if(this.delegate instanceof MfrmPeopleQuaDetailViewDelegate){
                    ((MfrmPeopleQuaDetailViewDelegate)this.delegate).showPeopleDetailimg();
                }
                break;
            case R.id.ll_title_left:
                if(this.delegate instanceof MfrmPeopleQuaDetailViewDelegate){
                    ((MfrmPeopleQuaDetailViewDelegate)this.delegate).onClickBack();
                }
            case R.id.img_title_left:
                if(this.delegate instanceof MfrmPeopleQuaDetailViewDelegate){
                    ((MfrmPeopleQuaDetailViewDelegate)this.delegate).onClickBack();
                }
                break;
        }
    }

    /**
     * Shared by every certificate load started in reloadPeopleDetailImg.
     */
    private RequestListener<String, GlideDrawable> mRequestListener = new RequestListener<String, GlideDrawable>() {
        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            // Disabling clicks stops a tap on the error picture from opening the preview.
            // Returning true tells Glide the failure is handled, so it skips its own failure
            // handling on the target.
            peopleQuaDetailImg.setClickable(false);
            peopleQuaDetailImg.setImageResource(R.mipmap.img_error);
            return true;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            // Returning false lets Glide put the loaded drawable into the ImageView as usual.
            return false;
        }
    };

    public void reloadPeopleDetailImg(String url){
        // A null or empty URL skips Glide entirely, shows the default picture and makes the image
        // unclickable.
        if(url == null || "".equals(url)){
            peopleQuaDetailImg.setImageResource(R.mipmap.img_default);
            peopleQuaDetailImg.setClickable(false);
        }
        else{
            // The default picture shows while loading. DiskCacheStrategy.ALL caches both the
            // source and the transformed image on disk, so showing the same URL again can skip the
            // download.
            Glide.with(context)
                    .load(url)
                    .placeholder(R.mipmap.img_default)
                    .listener(mRequestListener)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(peopleQuaDetailImg);
        }
    }

    /**
     * onClickBack is called for the back controls and showPeopleDetailimg for taps on the
     * certificate image.
     */
    public interface MfrmPeopleQuaDetailViewDelegate{
        void onClickBack();

        void showPeopleDetailimg();
    }

}
