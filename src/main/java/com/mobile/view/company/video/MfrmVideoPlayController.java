/*
 * Live-video screen. onCreateFunc sets up MfrmVideoPlayView and asks the BusinessController
 * singleton to play the intent's channelId into the view's SurfaceView, using the CMS id and port
 * from the saved login. The returned handle is kept in playFd and passed to stopRealPlay in
 * onDestroy. SDK events arrive through onBusinessNotify.
 */
package com.mobile.view.company.video;

import android.os.Bundle;

import com.mobile.R;
import com.mobile.base.BaseController;
import com.mobile.common.macro.SDKMacro;
import com.mobile.util.L;
import com.mobile.util.LoginUtils;
import com.mobile.vo.User;
import com.mobile.wiget.business.BusinessController;

/**
 * 实时视频播放：通过登录时保存的CMS地址播放 "channelId" 通道，离开界面时停止播放
 */
public class MfrmVideoPlayController extends BaseController implements MfrmVideoPlayView.MfrmVideoPlayViewDelegate,
        BusinessController.BusinessNotifyListener {

    private MfrmVideoPlayView mfrmVideoPlayView;
    private String channelId;
    /**
     * Stays -1 when no playback was started.
     */
    private int playFd = -1;//播放句柄

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            L.e("bundle == null");
        } else {
            channelId = bundle.getString("channelId");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_play_controller);
        mfrmVideoPlayView = (MfrmVideoPlayView) findViewById(R.id.mfrm_video_play_view);
        mfrmVideoPlayView.setDelegate(this);
        startRealPlay();
    }

    private void startRealPlay() {
        User user = LoginUtils.getUserInfo(this);
        if (user == null) {
            L.e("user == null");
            return;
        }
        mfrmVideoPlayView.circleProgressBarView.showProgressBar();
        playFd = BusinessController.getInstance().startRealPlay(user.getStrCmsId(), user.getCmsPort(), channelId,
                mfrmVideoPlayView.getSurfaceView(), this);
    }

    @Override
    public void onBusinessNotify(int fd, final int eventId) {
        // SDK 线程回调，切到主线程处理
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any event ends the wait; only the front-end no-video event also shows a message.
                mfrmVideoPlayView.circleProgressBarView.hideProgressBar();
                if (eventId == SDKMacro.CLIENT_EVENT_FRONT_NO_VIDEO) {
                    mfrmVideoPlayView.showMessage(R.string.video_front_no_video);
                }
            }
        });
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a positive handle is stopped, so -1 from a screen that never started, or a
        // non-positive result, is skipped.
        if (playFd > 0) {
            BusinessController.getInstance().stopRealPlay(playFd);
        }
    }
}
