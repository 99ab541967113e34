/*
 * A custom view inflates the photo-selection layout into itself and forwards taps on the cancel
 * row, the gallery option and the camera option to a delegate through the nested interface.
 * initViews looks up child views, so it needs the layout that setInflate attaches.
 */
package com.mobile.view.company.SecurityRating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.R;
import com.mobile.base.BaseView;

/**
 * 拍照/从图库中选择
 */
public class MfrmPhotoSelectionView extends BaseView {
    MfrmPhotoSelectionViewDalegate delegate;
    private LinearLayout llCancel;
    private TextView txtSelectPicture;
    private TextView txtTakePicture;

    public MfrmPhotoSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the inflated children directly to the view.
        view = LayoutInflater.from(context).inflate(R.layout.activity_photo_selection_view, this);
    }

    @Override
    protected void initViews() {
        llCancel = (LinearLayout) findViewById(R.id.ll_cancel);
        txtSelectPicture = (TextView) findViewById(R.id.txt_select_picture);
        txtTakePicture = (TextView) findViewById(R.id.txt_take_picture);
    }

    @Override
    public void initData(Object... data) {
    }

    @Override
    protected void addListener() {
        // All three controls share this view as their listener, and onClickListener tells them
        // apart by id.
        llCancel.setOnClickListener(this);
        txtSelectPicture.setOnClickListener(this);
        txtTakePicture.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.ll_cancel:
                // If the delegate is unset or of another type, instanceof is false and the tap is
                // ignored without an exception.
                if (super.delegate instanceof MfrmPhotoSelectionViewDalegate) {
                    ((MfrmPhotoSelectionViewDalegate) super.delegate).onClickCancel();
                }
                break;
            case R.id.txt_select_picture:
                if (super.delegate instanceof MfrmPhotoSelectionViewDalegate) {
                    ((MfrmPhotoSelectionViewDalegate) super.delegate).onClickSelectPicture();
                }
                break;
            case R.id.txt_take_picture:
                if (super.delegate instanceof MfrmPhotoSelectionViewDalegate) {
                    ((MfrmPhotoSelectionViewDalegate) super.delegate).onClickTakePicture();
                }
                break;
        }
    }

    /**
     * MfrmPhotoSelectionController implements these callbacks to cancel, open the gallery or start
     * the camera.
     */
    public interface MfrmPhotoSelectionViewDalegate {
        void onClickCancel();
        void onClickSelectPicture();
        void onClickTakePicture();

    }
}
