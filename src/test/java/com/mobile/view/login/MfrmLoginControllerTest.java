/*
 * Tests of the login screen against the stub server. open saves the stub's address and port as the
 * server before building the screen, so requests reach it. login fills both fields and taps the
 * button, and nextScreen waits for the asynchronous login to start the next activity. The tests
 * cover an inspector login that saves the user's id, password, auto-login flag, CMS id, session
 * and module list; the guest button; wrong and unknown credentials; empty fields refused before
 * any request; and an unreachable server. The failure paths show their own toasts and leave the
 * progress view hidden.
 */
package com.mobile.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.mobile.R;
import com.mobile.ServerTestCase;
import com.mobile.util.LoginUtils;
import com.mobile.view.main.MfrmMain;
import com.mobile.vo.User;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MfrmLoginControllerTest extends ServerTestCase {

    /** The login screen with the test server saved as the server address (as the settings screen saves it). */
    private MfrmLoginController open() {
        User user = new User();
        user.setServerIp("127.0.0.1");
        // The stub server's own port, so the login request reaches it.
        user.setServerPort(server.port());
        LoginUtils.saveUserInfo(context, user);
        return Robolectric.buildActivity(MfrmLoginController.class).setup().get();
    }

    private static void login(MfrmLoginController a, String name, String password) {
        ((EditText) a.findViewById(R.id.edit_user_name)).setText(name);
        ((EditText) a.findViewById(R.id.edit_password)).setText(password);
        a.findViewById(R.id.btn_login).performClick();
    }

    private static String nextScreen(MfrmLoginController a) {
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent off the queue; the class name of its target is
        // returned.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void inspectorLogsInToTheHomeScreenWithModulesAndAutoLogin() {
        MfrmLoginController a = open();
        // Turning on auto login before logging in is what makes the saved user's flag true below.
        a.findViewById(R.id.ll_auto_login).performClick();
        login(a, "inspector", "123456");
        assertEquals(MfrmMain.class.getName(), nextScreen(a));
        assertTrue(a.isFinishing());
        User saved = LoginUtils.getUserInfo(context);
        assertEquals("u1001", saved.getUserID());
        assertEquals("123456", saved.getPassword());
        assertTrue(saved.isAutoLogin());
        assertEquals("cms-1", saved.getStrCmsId());
        assertNotNull(saved.getStrSessionUuid());
        // The inspector's module list comes back saved with the user, 21 entries, and the one at
        // index 6 is checked by its full id.
        assertEquals(21, saved.getAuthority().size());
        assertEquals("3fc52f69-660f-49a0-b005-f914892aflaa4-ydzf", saved.getAuthority().get(6).getFucBlockId());
    }

    @Test
    public void wrongPasswordAndUnknownUserShowTheirToasts() {
        MfrmLoginController a = open();
        login(a, "inspector", "654321");
        waitUntil(() -> text(R.string.password_is_error).equals(latestToast()));
        // The progress view is GONE again once the failed reply is handled, before the second
        // attempt.
        assertEquals(View.GONE, a.findViewById(R.id.circleProgressBarView).getVisibility());
        login(a, "nobody", "123456");
        waitUntil(() -> text(R.string.username_is_error).equals(latestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        // Neither failed attempt saved a user id.
        assertNull(LoginUtils.getUserInfo(context).getUserID());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        MfrmLoginController a = open();
        login(a, "", "123456");
        // These toasts are checked without waiting, since the empty-field check runs on the click
        // itself, before any request.
        assertEquals(text(R.string.username_is_empty), latestToast());
        login(a, "inspector", "");
        assertEquals(text(R.string.password_is_empty), latestToast());
        assertEquals(View.GONE, a.findViewById(R.id.circleProgressBarView).getVisibility());
    }

    @Test
    public void guestButtonLogsInAsTheGuest() {
        MfrmLoginController a = open();
        a.findViewById(R.id.txt_public_login).performClick();
        assertEquals(MfrmMain.class.getName(), nextScreen(a));
        User saved = LoginUtils.getUserInfo(context);
        assertEquals("u2001", saved.getUserID());
        assertEquals(8, saved.getAuthority().size());
    }

    @Test
    public void unreachableServerShowsLoginFailed() {
        MfrmLoginController a = open();
        // With the server stopped the request cannot connect, and the screen reports that with the
        // general login-failed toast.
        server.stop();
        login(a, "inspector", "123456");
        waitUntil(() -> text(R.string.login_failed).equals(latestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.circleProgressBarView).getVisibility());
    }
}
