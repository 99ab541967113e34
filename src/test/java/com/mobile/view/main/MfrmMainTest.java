/*
 * Tests of the home screen, built from a user saved through LoginUtils with a chosen list of
 * module ids. The grid shows tiles only for modules it knows, in its own order rather than the
 * granted order, and each tile starts its screen with its extras. The title bar and popup menu
 * open the map, news list, about screen and logout, and the banner loads the newest published news
 * from the stub server. Two tests drive location: one through permission, the location settings
 * prompt and a fix sent by SendGpsLocalService, the other through GPSUtil reading a fix that
 * arrives after the first check.
 */
package com.mobile.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.mobile.R;
import com.mobile.ServerTestCase;
import com.mobile.util.GPSUtil;
import com.mobile.util.LoginUtils;
import com.mobile.view.about.MfrmAboutController;
import com.mobile.view.company.MfrmCompanyListController;
import com.mobile.view.company.exposure.MfrmExposureController;
import com.mobile.view.complaintManager.MfrmComplaintManagerController;
import com.mobile.view.laws.MfrmLawsViewController;
import com.mobile.view.login.MfrmLoginController;
import com.mobile.view.map.MfrmMapController;
import com.mobile.view.news.MfrmNewsDateilController;
import com.mobile.view.news.MfrmNewsListController;
import com.mobile.view.supervision.MfrmSupervisionViewController;
import com.mobile.vo.FucBlock;
import com.mobile.vo.NewsBanner;
import com.mobile.vo.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MfrmMainTest extends ServerTestCase {

    /**
     * Shared prefix of the module ids; each id below appends its own suffix to it.
     */
    private static final String ID = "3fc52f69-660f-49a0-b005-f914892";

    /** The home screen of a saved user holding these modules. */
    private MfrmMain open(User user, String... modules) {
        // Each module id becomes a FucBlock with only its id set.
        List<FucBlock> list = new ArrayList<>();
        for (String id : modules) {
            FucBlock block = new FucBlock();
            block.setFucBlockId(id);
            list.add(block);
        }
        user.setAuthority(list);
        LoginUtils.saveUserInfo(context, user);
        // The user must be saved before the activity is built, because the screen reads the saved
        // user and its module list during setup.
        return Robolectric.buildActivity(MfrmMain.class).setup().get();
    }

    /**
     * Grid items are maps; the tile label is stored under the "ItemText" key.
     */
    private static String tile(GridView grid, int position) {
        return (String) ((Map<?, ?>) grid.getItemAtPosition(position)).get("ItemText");
    }

    /** Taps the tile at position and returns the started intent (null when nothing starts). */
    private static Intent tap(MfrmMain a, int position) {
        GridView grid = a.findViewById(R.id.gr_main);
        grid.performItemClick(grid.getChildAt(position), position, position);
        // Returns null when the tap started nothing, which is how the traceability tile is
        // checked.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void gridShowsExactlyTheGrantedModulesInHomeOrder() {
        // Of four granted ids one adds no tile, and the laws module, granted first, shows last, so
        // the grid follows the screen's own order.
        MfrmMain a = open(loginAsInspector(), ID + "aflaa8-flfg", "2", ID + "aflaa8-bgt", "9");
        GridView grid = a.findViewById(R.id.gr_main);
        assertEquals(3, grid.getCount());
        assertEquals(text(R.string.btn_fuc_medicine), tile(grid, 0));
        assertEquals(text(R.string.btn_fuc_exposures), tile(grid, 1));
        assertEquals(text(R.string.btn_fuc_laws), tile(grid, 2));
        // without the supervision module no location is asked for
        assertNull(shadowOf(a).getLastRequestedPermission());
        // a saved user without an authority list gets no tiles
        loginAsInspector();
        MfrmMain b = Robolectric.buildActivity(MfrmMain.class).setup().get();
        assertEquals(0, ((GridView) b.findViewById(R.id.gr_main)).getCount());
    }

    @Test
    public void tilesOpenTheirScreensWithTheirExtras() {
        // Seven modules are granted in the screen's own order, so tile positions 0 to 6 follow
        // this list.
        MfrmMain a = open(loginAsInspector(), "1", ID + "aflaa4-ydzf", ID + "aflaa8-bgt", ID + "aflaa8-flfg",
                ID + "aflaa4-qyxx", ID + "aflaa8-shipinzhuisu", ID + "aflaa8-tousufankui");
        shadowOf(a).clearNextStartedActivities(); // the location permission request
        Intent food = tap(a, 0);
        assertEquals(MfrmCompanyListController.class.getName(), screen(food));
        assertEquals(text(R.string.btn_fuc_food), food.getStringExtra("title"));
        // The food tile opens the company list filtered to industry "1", while the general
        // companies tile below passes an empty industry type.
        assertEquals("1", food.getStringExtra("industryType"));
        assertEquals(MfrmSupervisionViewController.class.getName(), screen(tap(a, 1)));
        assertEquals(MfrmExposureController.class.getName(), screen(tap(a, 2)));
        assertEquals(MfrmLawsViewController.class.getName(), screen(tap(a, 3)));
        Intent companies = tap(a, 4);
        assertEquals(MfrmCompanyListController.class.getName(), screen(companies));
        assertEquals("", companies.getStringExtra("industryType"));
        assertNull(tap(a, 5)); // food traceability has no screen
        assertEquals(MfrmComplaintManagerController.class.getName(), screen(tap(a, 6)));
    }

    @Test
    public void titleBarAndMenuOpenMapNewsAndAbout() {
        MfrmMain a = open(loginAsInspector(), "1");
        a.findViewById(R.id.ll_title_right).performClick();
        assertEquals(MfrmMapController.class.getName(), screen(shadowOf(a).getNextStartedActivity()));
        a.findViewById(R.id.txt_main_more).performClick();
        assertEquals(MfrmNewsListController.class.getName(), screen(shadowOf(a).getNextStartedActivity()));
        a.findViewById(R.id.ll_title_left).performClick();
        // The menu is a PopupWindow, so it is found through the application's shadow rather than
        // the activity's.
        PopupWindow menu = shadowOf((Application) context).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // The popup lays out after it is shown, so its height is awaited before it is compared
        // with the window's height; the menu has to fit in the screen.
        waitUntil(() -> menu.getContentView().getRootView().getHeight() > 0);
        assertTrue(menu.getContentView().getRootView().getHeight() <= a.getWindow().getDecorView().getHeight());
        // The menu header shows the saved user's name.
        assertEquals("inspector", ((TextView) menu.getContentView().findViewById(R.id.txt_set_user)).getText().toString());
        menu.getContentView().findViewById(R.id.ll_set_about).performClick();
        assertEquals(MfrmAboutController.class.getName(), screen(shadowOf(a).getNextStartedActivity()));
    }

    /** Logs out through the menu's dialog and returns the started screen. */
    private static Intent logOut(MfrmMain a, Application app) {
        a.findViewById(R.id.ll_title_left).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_set_log_out).performClick();
        // Logout is confirmed through the dialog's negative button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Logout finishes the home screen asynchronously, so the wait comes before the started
        // intent is read.
        waitUntil(a::isFinishing);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void logoutGoesBackToLoginWithoutPasswordOrAutoLogin() {
        User user = loginAsInspector();
        // Password and auto login are set so the test can show that logout clears both while
        // keeping the user name.
        user.setPassword("123456");
        user.setAutoLogin(true);
        MfrmMain a = open(user, "1");
        assertEquals(MfrmLoginController.class.getName(), screen(logOut(a, (Application) context)));
        User saved = LoginUtils.getUserInfo(context);
        assertEquals("inspector", saved.getUserName());
        assertEquals("", saved.getPassword());
        assertEquals(false, saved.isAutoLogin());
    }

    @Test
    public void locationIsReportedOnceAllowedAndSwitchedOn() {
        Application app = (Application) context;
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers start off, so after the permission is granted the screen has to send the
        // user to the location settings.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        SendGpsLocalService service = Robolectric.setupService(SendGpsLocalService.class);
        // Binding to SendGpsLocalService now returns this test's service instance, so the report
        // runs in this process and writes the log checked below.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SendGpsLocalService.class), service.onBind(null));

        // a real session: log in through the login screen
        User user = loginAs("", "");
        // The home screen is built only after the login screen has started its next activity, so
        // it reads the user that this login saved.
        MfrmLoginController login = Robolectric.buildActivity(MfrmLoginController.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_user_name)).setText("inspector");
        ((EditText) login.findViewById(R.id.edit_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        MfrmMain a = Robolectric.buildActivity(MfrmMain.class).setup().get();

        // asks for the permission, then for location to be switched on
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // A result of 0 is PackageManager.PERMISSION_GRANTED; since location is still off, the
        // screen answers by opening the location source settings.
        a.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{0});
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.16);
        // GPS is switched on and a fix is fed before the settings result comes back, so when the
        // screen returns from settings location is on and there is a fix to send.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix);
        shadowOf(a).receiveResult(settings, 0, null);
        // The service logs under the tag "mobile" after a successful send, and the message carries
        // the fix's latitude and longitude.
        waitUntil(() -> ShadowLog.getLogsForTag("mobile").stream()
                .anyMatch(l -> l.msg.contains("sendGpsInfo 成功 纬度=30.25, 经度=120.16")));
        service.onDestroy();
    }

    @Test
    public void locationFixAfterAStartWithoutOneIsRead() {
        Application app = (Application) context;
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Permission is granted and GPS is on, so the check passes; the fix simulated after the
        // first read has to be picked up by the second one with no further check.
        GPSUtil.checkGPSPermission(app);
        assertNull(GPSUtil.getGPSConfi(app)); // switched on, no fix yet
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.16);
        shadowOf(lm).simulateLocation(fix);
        // Index 1 of the returned array is the longitude.
        assertEquals(120.16, GPSUtil.getGPSConfi(app)[1], 0);
    }

    @Test
    public void bannerShowsTheNewestNewsAndOpensOne() {
        MfrmMain a = open(loginAsInspector(), "1");
        ViewPager pager = a.findViewById(R.id.cycle_view_pager);
        // The banner adapter is set only once the news reply arrives.
        waitUntil(() -> pager.getAdapter() != null);
        assertEquals(5 + 2, pager.getAdapter().getCount()); // five news and the two looping pads
        // Item 1 is the first news, right after the leading pad.
        assertEquals(1, pager.getCurrentItem());
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The visible page is the child whose left edge equals the pager's scroll position;
            // clicking it opens that news.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(MfrmNewsDateilController.class.getName(), screen(detail));
        // the newest published news (status 1)
        String newest = StubServer.list(server.table("news")).stream().map(JsonElement::getAsJsonObject)
                .filter(n -> "1".equals(n.get("status").getAsString())).max(Comparator.comparing(n -> n.get("dtReleaseTime").getAsString())).get().get("caption").getAsString();
        // The expected title is the caption of the news with the greatest dtReleaseTime, compared
        // as strings, among those with status "1"; the visible banner page must be that one.
        assertEquals(newest, ((NewsBanner) detail.getSerializableExtra("newsDetail")).getNewsTitle());
    }

    @Test
    public void bannerFailureShowsItsToast() {
        // Stopping the server before the screen opens makes the banner request fail.
        server.stop();
        open(loginAsInspector(), "1");
        waitUntil(() -> text(R.string.network_error).equals(latestToast()));
    }
}
