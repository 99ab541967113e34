/*
 * Live-video layout built on BaseView. It inflates a title bar, a SurfaceView for the picture, a
 * message text and a spinner. It hides the title's right image and forwards left-title clicks to a
 * MfrmVideoPlayViewDelegate. The controller hands getSurfaceView to the playback SDK, toggles the
 * public spinner and calls showMessage for player events.
 */
package com.mobile.view.company.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.R;
import com.mobile.base.BaseView;
import com.mobile.base.CircleProgressBarView;

/**
 * 实时视频播放界面：标题栏和视频区域
 */
public class MfrmVideoPlayView extends BaseView {

    private LinearLayout titleLeftLl;
    private ImageView titleRightImg;
    private TextView titleTxt;
    private SurfaceView videoSurfaceView;
    private TextView videoMessageTxt;
    /**
     * Public so the controller can hide it when the first player event arrives.
     */
    public CircleProgressBarView circleProgressBarView;

    public MfrmVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_video_play_view, this);
    }

    @Override
    public void initData(Object... data) {

    }

    @Override
    protected void initViews() {
        titleLeftLl = (LinearLayout) findViewById(R.id.ll_title_left);
        titleRightImg = (ImageView) findViewById(R.id.img_title_right);
        titleTxt = (TextView) findViewById(R.id.txt_title);
        videoSurfaceView = (SurfaceView) findViewById(R.id.surface_video_play);
        videoMessageTxt = (TextView) findViewById(R.id.txt_video_play_message);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleVideoPlayProgressBarView);
        titleRightImg.setVisibility(GONE);
        titleTxt.setText(R.string.btn_fuc_real_kitchen);
    }

    @Override
    protected void addListener() {
        titleLeftLl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Clicks are ignored unless the delegate implements MfrmVideoPlayViewDelegate.
        if (v.getId() == R.id.ll_title_left && delegate instanceof MfrmVideoPlayViewDelegate) {
            ((MfrmVideoPlayViewDelegate) delegate).onClickBack();
        }
    }

    /**
     * The returned surface is the one the controller passes to BusinessController.startRealPlay.
     */
    public SurfaceView getSurfaceView() {
        return videoSurfaceView;
    }

    /**
     * 在视频区域显示提示
     */
    public void showMessage(int resId) {
        videoMessageTxt.setText(resId);
        // The message text stays visible once shown; nothing in this view hides it again.
        videoMessageTxt.setVisibility(VISIBLE);
    }

    public interface MfrmVideoPlayViewDelegate {
        void onClickBack();
    }
}
