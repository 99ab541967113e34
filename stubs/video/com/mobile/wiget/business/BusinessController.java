/*
 * Plain stand-in for the native video-surveillance SDK gateway, written for this project from
 * the app's own calls. There is no native library or video device behind it.
 */
package com.mobile.wiget.business;

import android.view.SurfaceView;

import com.mobile.common.macro.SDKMacro;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Gateway to the video SDK. */
public class BusinessController {

    private static final BusinessController INSTANCE = new BusinessController();

    /** Handles of the live plays started and not yet stopped. */
    private final Set<Integer> playing = Collections.synchronizedSet(new HashSet<Integer>());
    private int lastFd = 0;

    private BusinessController() {
    }

    public static BusinessController getInstance() {
        return INSTANCE;
    }

    /** Initialises the SDK; the stand-in has nothing to set up. Returns 0 (ok). */
    public int ptInitEx() {
        return 0;
    }

    /** SDK events (SDKMacro), delivered on an SDK thread. */
    public interface BusinessNotifyListener {
        void onBusinessNotify(int fd, int eventId);
    }

    /**
     * Starts live play of a channel through the CMS at cmsId / cmsPort, drawn on surface. Returns
     * the play handle. The stand-in has no device behind it: it answers, from its own thread, with
     * CLIENT_EVENT_FRONT_NO_VIDEO (no video at the front end).
     */
    public synchronized int startRealPlay(String cmsId, int cmsPort, String channelId, SurfaceView surface,
                                          final BusinessNotifyListener listener) {
        final int fd = ++lastFd;
        playing.add(fd);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (playing.contains(fd)) {
                    listener.onBusinessNotify(fd, SDKMacro.CLIENT_EVENT_FRONT_NO_VIDEO);
                }
            }
        }).start();
        return fd;
    }

    /** Stops the live play with this handle; no event of it comes after. Returns 0 (ok). */
    public int stopRealPlay(int fd) {
        playing.remove(fd);
        return 0;
    }
}
