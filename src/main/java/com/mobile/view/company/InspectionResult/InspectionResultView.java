/*
 * Shows the details of one spot-check result and passes taps on to a delegate. setInflate inflates
 * the layout into this view, initViews looks up the widgets, and addListener routes the back
 * button and the evidence image to onClickListener. onClickListener forwards a tap only if the
 * delegate implements InspectionResultViewDelegate. setInspectionResultInfo fills the text fields
 * from an InspectionResult and loads the evidence image with Glide, and the load outcome decides
 * whether the image stays clickable.
 */
package com.mobile.view.company.InspectionResult;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mobile.R;
import com.mobile.base.BaseView;
import com.mobile.util.L;

/**
 * @ClassName InspectionResultView
 * @Description 抽查结果详情View
 */
@SuppressWarnings("ALL")
public class InspectionResultView extends BaseView {

    private ImageView imgBack;

    private TextView txtSupervisor;// 监督员

    private TextView txtCommitTime;// 抽查时间

    private TextView txtViolationType;// 违反规定代码

    private TextView txtViolationDetails;// 具体内容

    private ImageView imgViolationImg;// 违法证据

    public InspectionResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // With this view as the root, the inflated children are attached directly under this view.
        view = LayoutInflater.from(context).inflate(R.layout.activity_inspectionresult_view,
                this);
    }

    @Override
    public void initData(Object... objects) {

    }

    @Override
    protected void initViews() {
        txtSupervisor = (TextView) findViewById(R.id.txt_inspectionresult_supervisor);
        txtCommitTime = (TextView) findViewById(R.id.txt_inspectionresult_committime);
        txtViolationType = (TextView) findViewById(R.id.txt_inspectionresult_violationdetype);
        //内容可滑动
        txtViolationType.setMovementMethod(ScrollingMovementMethod.getInstance());
        txtViolationDetails = (TextView) findViewById(R.id.txt_inspectionresult_violationdetails);
        imgBack = (ImageView) findViewById(R.id.img_company_inspectionresult_back);
        imgViolationImg = (ImageView) findViewById(R.id.img_inspectionresult_violationevidence);
    }

    @Override
    protected void addListener() {
        // Setting a click listener also makes the image clickable, so it can be tapped before its
        // load finishes; the Glide listener below adjusts that afterwards.
        imgBack.setOnClickListener(this);
        imgViolationImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Each branch checks the delegate with instanceof first, so with no delegate, or one of
        // another type, the tap is silently dropped.
        switch (v.getId()) {
            case R.id.img_company_inspectionresult_back:
                //返回
                if (delegate instanceof InspectionResultViewDelegate) {
                    ((InspectionResultViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.img_inspectionresult_violationevidence:
                //证据图片
                if (delegate instanceof InspectionResultViewDelegate) {
                    ((InspectionResultViewDelegate) delegate).onClickViolationImg();
                }
                break;
        }
    }

    /**
     * 加载数据
     *
     * @param inspectionResult
     */
    public void setInspectionResultInfo(InspectionResult inspectionResult) {
        // A null result only logs and returns, leaving whatever the widgets already showed.
        if (inspectionResult == null) {
            L.e("inspectionResult == null");
            return;
        } else {
            txtSupervisor.setText(inspectionResult.getCommitPerson());
            txtCommitTime.setText(inspectionResult.getCommitTime());
            // Builds a numbered block, e.g. two types described "A" and "B" give "1.A\n2.B\n"; an
            // empty list gives an empty string.
            String violationTypes = "";
            for (int i = 0; i < inspectionResult.getViolationTypeArr().size(); i++) {
                violationTypes = violationTypes + (i + 1) + "."
                        + inspectionResult.getViolationTypeArr().get(i).getDescription() + "\n";
            }
            txtViolationType.setText(violationTypes);
            txtViolationDetails.setText(inspectionResult.getContent());
            // Glide loads the URL asynchronously and, with DiskCacheStrategy.ALL, keeps both the
            // source and the transformed image on disk.
            Glide.with(context)
                    .load(inspectionResult.getResultImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning true marks the failure as handled, so Glide does not set
                            // its own error drawable; the local error image is shown and the tap
                            // is disabled, so no preview opens for a failed image.
                            imgViolationImg.setImageResource(R.mipmap.img_error);
                            //不可点击
                            imgViolationImg.setClickable(false);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            //可点击
                            imgViolationImg.setClickable(true);
                            // Returning false lets Glide put the loaded drawable into the
                            // ImageView itself; this callback only turns clicking back on.
                            return false;
                        }
                    })
                    .into(imgViolationImg);
        }
    }

    /**
     * Implemented by the hosting controller. onClickViolationImg stops arriving once a failed load
     * has made the image unclickable.
     */
    public interface InspectionResultViewDelegate {
        void onClickViolationImg();

        void onClickBack();
    }
}
