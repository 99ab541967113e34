package com.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.mobile.util.LoginUtils;
import com.mobile.vo.User;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Tests against the stub back end: a fresh server on a free port, which the saved user points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

    protected StubServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port, so server.port() is only known after start.
        server = StubServer.start(0);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Saves the user as the login screen does after a successful login of that seed user. */
    protected User loginAs(String userId, String userName) {
        User user = new User();
        user.setServerIp("127.0.0.1");
        // Points the saved user at this server's port, so it must run after the server starts and
        // again after any restart.
        user.setServerPort(server.port());
        user.setUserID(userId);
        user.setUserName(userName);
        LoginUtils.saveUserInfo(context, user);
        return user;
    }

    protected User loginAsInspector() {
        return loginAs("u1001", "inspector");
    }

    /** Runs the main looper until the condition holds (answers arrive from the request threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        // 10 s of real time, since the answers come from request threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before checking, so answers that were already posted are handled before the
            // first check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // Sleeping gives the request threads time to post their answers to the main
                // looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Pulls up at the end of the list and waits until the layout has ended loading (300 ms after the answer). */
    protected static void loadMore(BGARefreshLayout refresh) {
        refresh.beginLoadingMore();
        waitUntil(() -> {
            // Each round moves the looper's clock 300 ms ahead, so the layout's delayed end of
            // loading runs without waiting in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return !refresh.isLoadingMore();
        });
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected String text(int resId) {
        return context.getString(resId);
    }
}
