/*
 * Displays one self-inspection record. initViews binds the text fields and images from the
 * inflated layout, and setSelfInspectionResultInfo fills them from an InspectionResult and loads
 * its evidence image with Glide. Taps on the back button or the evidence image are passed to a
 * SelfInspectionResultViewDelegate.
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

public class SelfInspectionResultView extends BaseView {
    private TextView txtCheckPerson;
    private TextView txtCheckTime;
    private TextView txtCheckResult;
    private ImageView imgBack;
    private ImageView imgCheckEvidence;

    public SelfInspectionResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflated with this view as its root, so the findViewById calls in initViews search this
        // layout.
        view = LayoutInflater.from(context).inflate(R.layout.activity_selfinspectionresult_view, this);
    }

    @Override
    public void initData(Object... data) {

    }

    /**
     * A null record is only logged, and every field keeps what the layout set.
     */
    public void setSelfInspectionResultInfo(InspectionResult inspectionResult) {
        if(inspectionResult == null){
            L.e("inspectionResult == null");
        }else{
            txtCheckPerson.setText(inspectionResult.getCommitPerson());
            txtCheckTime.setText(inspectionResult.getCommitTime());
            txtCheckResult.setText(inspectionResult.getContent());
            // DiskCacheStrategy.ALL caches both the source and the resized image on disk, so
            // reopening the same record can load without downloading again.
            Glide.with(context).load(inspectionResult.getResultImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<String, GlideDrawable>() {

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // On a load error the error drawable is shown and the image is made
                            // unclickable, so no preview can be opened from it. Returning true
                            // stops Glide from setting its own error placeholder.
                            imgCheckEvidence.setImageResource(R.mipmap.img_error);
                            imgCheckEvidence.setClickable(false);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning false lets Glide put the loaded drawable into the view
                            // itself.
                            imgCheckEvidence.setClickable(true);
                            return false;
                        }
                    }).into(imgCheckEvidence);
        }
    }

    @Override
    protected void initViews() {
        txtCheckPerson = (TextView)findViewById(R.id.txt_selfinspection_checkperson);
        txtCheckTime = (TextView)findViewById(R.id.txt_selfinspection_checktime);
        txtCheckResult = (TextView)findViewById(R.id.txt_selfinspection_checkresult);
        // Lets long result text scroll inside its TextView.
        txtCheckResult.setMovementMethod(ScrollingMovementMethod.getInstance());
        imgBack = (ImageView)findViewById(R.id.img_company_checkresult_back);
        imgCheckEvidence = (ImageView)findViewById(R.id.img_selfinspection_checkevidence);
    }

    @Override
    protected void addListener() {
        imgBack.setOnClickListener(this);
        imgCheckEvidence.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()){
            case R.id.img_company_checkresult_back:
                // Taps are forwarded only when the delegate implements this interface; otherwise
                // they are ignored.
                if(delegate instanceof SelfInspectionResultViewDelegate){
                    ((SelfInspectionResultViewDelegate)delegate).onClickBack();
                }
                break;
            case R.id.img_selfinspection_checkevidence:
                if(delegate instanceof SelfInspectionResultViewDelegate){
                    ((SelfInspectionResultViewDelegate)delegate).onClickCheckEvidenceImg();
                }
                break;
            default:
                break;
        }
    }

    public interface SelfInspectionResultViewDelegate{
        void onClickBack();
        void onClickCheckEvidenceImg();
    }
}
