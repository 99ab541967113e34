/*
 * Tests where the welcome screen sends the user once its timer runs out. It goes to the home
 * screen when a saved auto-login user logs in, or when launch extras give the server and the
 * credentials; otherwise it goes to the login screen. nextScreen builds the screen and returns the
 * class name of the first activity it starts. saveInspector stores a user whose password and
 * auto-login flag shape each case. A wrong password, an authority answer without its module list
 * and a stopped server each count as a failed auto-login.
 */
package com.mobile.view.welcome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mobile.ServerTestCase;
import com.mobile.util.LoginUtils;
import com.mobile.view.login.MfrmLoginController;
import com.mobile.view.main.MfrmMain;
import com.mobile.vo.User;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MfrmWelcomControllerTest extends ServerTestCase {

    /** Starts the welcome screen and returns the screen it goes to after its 1.5 s timer. */
    private static String nextScreen(Intent intent) {
        MfrmWelcomController a = Robolectric.buildActivity(MfrmWelcomController.class, intent).setup().get();
        // peek leaves the intent queued, so getNextStartedActivity can then take it.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private void saveInspector(String password, boolean autoLogin) {
        // Starts from the user loginAs returns and overwrites only the password and the auto-login
        // flag before saving.
        User user = loginAs("", "inspector");
        user.setPassword(password);
        user.setAutoLogin(autoLogin);
        LoginUtils.saveUserInfo(context, user);
    }

    @Test
    public void savedAutoLoginUserIsLoggedInToTheHomeScreen() {
        saveInspector("123456", true);
        assertEquals(MfrmMain.class.getName(), nextScreen(new Intent()));
        User saved = LoginUtils.getUserInfo(context);
        assertEquals("u1001", saved.getUserID());
        // After auto-login the saved user holds the id u1001 and the 21 authority entries from the
        // server.
        assertEquals(21, saved.getAuthority().size());
    }

    @Test
    public void launchExtrasSetTheServerAndLogIn() {
        // The extras carry the test server's own port, which the welcome screen must save on the
        // user with auto-login turned on.
        Intent intent = new Intent()
                .putExtra("username", "inspector")
                .putExtra("password", "123456")
                .putExtra("address", "127.0.0.1")
                .putExtra("port", server.port());
        assertEquals(MfrmMain.class.getName(), nextScreen(intent));
        User saved = LoginUtils.getUserInfo(context);
        assertEquals(server.port(), saved.getServerPort());
        assertEquals(true, saved.isAutoLogin());
    }

    @Test
    public void withoutASavedAutoLoginUserItGoesToLogin() {
        // No saved user at all, then a saved user with auto-login off: both go to login.
        assertEquals(MfrmLoginController.class.getName(), nextScreen(new Intent()));
        saveInspector("123456", false);
        assertEquals(MfrmLoginController.class.getName(), nextScreen(new Intent()));
    }

    @Test
    public void failedAutoLoginGoesToLogin() {
        // Only 123456 logs in below, so 654321 is a wrong password for this account.
        saveInspector("654321", true);
        assertEquals(MfrmLoginController.class.getName(), nextScreen(new Intent()));
        saveInspector("123456", true);
        server.table("users").get(0).getAsJsonObject().remove("modules"); // authority answer without its list
        assertEquals(MfrmLoginController.class.getName(), nextScreen(new Intent()));
        // With the server stopped, the auto-login request cannot connect.
        server.stop();
        assertEquals(MfrmLoginController.class.getName(), nextScreen(new Intent()));
    }
}
