/*
 * Tests the company details screen against the stub server: the caption, address and rating it
 * shows, the module grid the user may use, and where the modules, the description arrows and the
 * map button lead. open logs in the inspector and waits until both the details and the grid have
 * arrived. tap sleeps past the screen's 400 ms tap guard, finds the grid cell by its label, clicks
 * it and returns the intent that was recorded. Results from the rating and map screens are fed
 * back through the shadow's receiveResult.
 */
package com.mobile.view.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mobile.R;
import com.mobile.ServerTestCase;
import com.mobile.util.DateUtils;
import com.mobile.util.SaveGeneralDataUtil;
import com.mobile.view.company.InspectionResult.MfrmSpotCheckResultViewController;
import com.mobile.view.company.SecurityRating.MfrmSecurityRatingController;
import com.mobile.view.company.bigparty.MfrmBigPartyController;
import com.mobile.view.company.companyAlarm.MfrmCompanyAlarmController;
import com.mobile.view.company.complaint.MfrmComplaintController;
import com.mobile.view.company.selfinspection.MfrmSelfInspectionController;
import com.mobile.view.company.video.MfrmVideoListController;
import com.mobile.view.map.MfrmComplaintSaveTime;
import com.mobile.view.map.MfrmMapController;
import com.mobile.view.people.MfrmPeopleQualificationController;
import com.mobile.vo.CompanyInfo;
import com.mobile.vo.SecurityLevel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

public class MfrmCompanyInfoControllerTest extends ServerTestCase {

    private static CompanyInfo company(String id) {
        // Only the id is set; the caption and the other details come from the server once the
        // screen loads.
        CompanyInfo info = new CompanyInfo();
        info.setId(id);
        return info;
    }

    private static Intent intent(String id) {
        Intent intent = new Intent();
        // The key here is "CompanyInfo" with a capital C, while the module intents checked below
        // carry "companyInfo".
        intent.putExtra("CompanyInfo", company(id));
        return intent;
    }

    /** Opens the details as the company list does and waits for the details and the module grid. */
    private MfrmCompanyInfoController open(Intent intent) {
        loginAsInspector();
        // The class is set here, so callers can build the intent without a context and add extras
        // such as JUMP_FROM_MAP first.
        intent.setClass(context, MfrmCompanyInfoController.class);
        MfrmCompanyInfoController a = Robolectric.buildActivity(MfrmCompanyInfoController.class, intent).setup().get();
        // The details and the module list arrive as separate answers, so the wait needs both a
        // non-empty grid and a non-empty caption.
        waitUntil(() -> grid(a).getCount() > 0 && text(a, R.id.txt_company_info_caption).length() > 0);
        return a;
    }

    private static GridView grid(Activity a) {
        return a.findViewById(R.id.gr_company_info);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the grid module with this name; returns the screen it started, or null. */
    private Intent tap(Activity a, int nameRes) throws InterruptedException {
        Thread.sleep(410); // taps closer than 400 ms are ignored
        for (int i = 0; i < grid(a).getCount(); i++) {
            // getView builds a fresh cell from the adapter, so this works whether or not the grid
            // has laid out that position; the same cell is handed to performItemClick.
            View cell = grid(a).getAdapter().getView(i, null, grid(a));
            // Matching is by label, so the order of modules in the grid does not matter; every
            // cell with that label is clicked.
            if (((TextView) cell.findViewById(R.id.txt_company_info_item)).getText().equals(text(nameRes))) {
                grid(a).performItemClick(cell, i, i);
            }
        }
        // Null when the tap started nothing, for instance when it only showed a toast.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void showsTheCompanyAndTheModulesOfTheUser() {
        MfrmCompanyInfoController a = open(intent("e001"));
        assertEquals("和平路放心餐厅", text(a, R.id.txt_company_info_caption));
        assertEquals("和平路12号", text(a, R.id.txt_company_info_address));
        assertEquals("良好 笑脸：今日检查无问题", text(a, R.id.txt_safety_rating));
        assertEquals(11, grid(a).getCount());
    }

    @Test
    public void guestGetsNoModules() {
        // open is not used here because it saves the inspector and waits for a grid that stays
        // empty for the guest.
        loginAs("u2001", "游客");
        Robolectric.buildActivity(MfrmCompanyInfoController.class, intent("e001").setClass(context, MfrmCompanyInfoController.class)).setup();
        waitUntil(() -> text(R.string.company_get_fuc_failed).equals(latestToast()));
    }

    @Test
    public void failedConnectionReportsTheDetailsFailed() {
        loginAsInspector();
        // With the server stopped the details request cannot connect, and the toast reports the
        // details, not the modules.
        server.stop();
        Robolectric.buildActivity(MfrmCompanyInfoController.class, intent("e001").setClass(context, MfrmCompanyInfoController.class)).setup();
        waitUntil(() -> text(R.string.company_get_info_failed).equals(latestToast()));
    }

    @Test
    public void longDescriptionExpandsAndCollapses() {
        MfrmCompanyInfoController a = open(intent("e008"));
        // e008 has a description long enough to expand; 600 ms of looper time covers the animation
        // that pushes the grid down.
        a.findViewById(R.id.ll_description_right).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(grid(a).getTranslationY() > 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_description_up).getVisibility());
        a.findViewById(R.id.img_description_up).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Collapsing brings the grid back to translation 0 and hides the up arrow again.
        assertEquals(0f, grid(a).getTranslationY(), 0f);
        assertEquals(View.GONE, a.findViewById(R.id.ll_description_up).getVisibility());
    }

    @Test
    public void oneLineDescriptionDoesNotExpand() {
        // The first stored company gets a one-line description before the screen loads e001, so
        // open already sees the short text.
        server.table("companies").get(0).getAsJsonObject().addProperty("description", "餐饮服务");
        MfrmCompanyInfoController a = open(intent("e001"));
        // Here the arrow image is tapped rather than its row; with a single line, nothing moves
        // either way.
        a.findViewById(R.id.img_description_right).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0f, grid(a).getTranslationY(), 0f);
    }

    @Test
    public void modulesOpenTheirScreensForThisCompany() throws Exception {
        MfrmCompanyInfoController a = open(intent("e003"));
        int[] names = {R.string.btn_fuc_employee_qualification, R.string.btn_fuc_company_qualification,
                R.string.btn_fuc_spot_result, R.string.btn_fuc_company_inspection, R.string.btn_fuc_large_activity,
                R.string.btn_fuc_mobile_enforcement};
        Class<?>[] screens = {MfrmPeopleQualificationController.class, MfrmCompanyQualifitionController.class,
                MfrmSpotCheckResultViewController.class, MfrmSelfInspectionController.class, MfrmBigPartyController.class,
                MfrmInspectionController.class};
        // names and screens pair by index; each of these modules passes the company under
        // "companyInfo".
        for (int i = 0; i < names.length; i++) {
            Intent next = tap(a, names[i]);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals("e003", ((CompanyInfo) next.getSerializableExtra("companyInfo")).getId());
        }
        Intent video = tap(a, R.string.btn_fuc_real_kitchen);
        assertEquals(MfrmVideoListController.class.getName(), video.getComponent().getClassName());
        // The video module passes only the id string, under "id".
        assertEquals("e003", video.getStringExtra("id"));
        Intent alarms = tap(a, R.string.btn_fuc_census_alarm);
        assertEquals(MfrmCompanyAlarmController.class.getName(), alarms.getComponent().getClassName());
        // The alarm module passes the id as a serializable extra under "companyId".
        assertEquals("e003", alarms.getSerializableExtra("companyId"));
        // This module starts nothing; it only shows a toast with its own name.
        assertNull(tap(a, R.string.btn_fuc_sample_reserved));
        assertEquals("样品留样", latestToast());
    }

    @Test
    public void quickSecondTapIsIgnored() throws Exception {
        MfrmCompanyInfoController a = open(intent("e003"));
        tap(a, R.string.btn_fuc_company_qualification);
        // This second click falls within 400 ms of tap's click, so no screen starts; tap has
        // already consumed the first intent.
        grid(a).performItemClick(null, 1, 1);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void complaintIsOfferedOnceInThirtyMinutes() throws Exception {
        MfrmCompanyInfoController a = open(intent("e002"));
        Intent complaint = tap(a, R.string.btn_fuc_sec_new_report);
        assertEquals(MfrmComplaintController.class.getName(), complaint.getComponent().getClassName());
        MfrmComplaintSaveTime last = new MfrmComplaintSaveTime();
        last.setCompanyId("e002");
        // A complaint stored 29 minutes ago is still inside the 30-minute window, so the next tap
        // is refused with a toast. The time uses the yyyy-MM-dd HH:mm:ss layout.
        last.setComplaintTime(DateUtils.format(new Date(System.currentTimeMillis() - 29 * 60000), "yyyy-MM-dd HH:mm:ss"));
        SaveGeneralDataUtil.saveTimeInfo(context, last);
        assertNull(tap(a, R.string.btn_fuc_sec_new_report));
        assertEquals(text(R.string.complaint_enable_no), latestToast());
    }

    @Test
    public void ratingIsOfferedOncePerDayAndItsResultIsShown() throws Exception {
        MfrmCompanyInfoController a = open(intent("e005"));
        tap(a, R.string.btn_fuc_security_rating);
        // The rating screen only starts after an answer from the server, and it is started for a
        // result, hence this wait.
        waitUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult rating = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MfrmSecurityRatingController.class.getName(), rating.intent.getComponent().getClassName());
        assertEquals("e005", ((CompanyInfo) rating.intent.getSerializableExtra("CompanyInfo")).getId());
        SecurityLevel level = new SecurityLevel();
        level.setLevel("A");
        level.setLevelName("优秀");
        // An OK result carrying a SecurityLevel rewrites the rating as level and name joined by a
        // space: "A" and "优秀" give "A 优秀".
        shadowOf(a).receiveResult(rating.intent, Activity.RESULT_OK, new Intent().putExtra("upLoadSucceed", level));
        assertEquals("A 优秀", text(a, R.id.txt_safety_rating));

        JsonObject appraisal = new JsonObject();
        appraisal.addProperty("userId", "u1001");
        appraisal.addProperty("enterpriseId", "e005");
        appraisal.addProperty("time", DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        // An appraisal by this user for e005 dated now makes the second tap refuse with a toast
        // instead of starting the rating screen.
        server.table("appraisals").add(appraisal);
        // Clearing toasts keeps the wait from matching a toast shown earlier.
        ShadowToast.reset();
        tap(a, R.string.btn_fuc_security_rating);
        waitUntil(() -> text(R.string.security_rating_is_checked).equals(latestToast()));
    }

    @Test
    public void mapShowsThisCompanyAndAnotherPickedThereIsLoaded() {
        MfrmCompanyInfoController a = open(intent("e001"));
        a.findViewById(R.id.img_map_location).performClick();
        ShadowActivity.IntentForResult map = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MfrmMapController.class.getName(), map.intent.getComponent().getClassName());
        assertTrue(map.intent.getBooleanExtra("JUMP_FROM_INFO", false));
        // industryTypeId "1" goes with e001 in the stub data, and JUMP_FROM_INFO marks that the
        // map was opened from the details.
        assertEquals("1", map.intent.getStringExtra("industryTypeId"));
        assertEquals("e001", ((CompanyInfo) map.intent.getSerializableExtra("companyInfo")).getId());
        // A company picked on the map comes back under "Info" with only its id, so the screen
        // loads e003's details; the wait is on their caption.
        shadowOf(a).receiveResult(map.intent, Activity.RESULT_OK, new Intent().putExtra("Info", company("e003")));
        waitUntil(() -> text(a, R.id.txt_company_info_caption).equals("康宁大药房"));
    }

    @Test
    public void openedFromTheMapItPutsThisCompanyOnTheMapAndCloses() {
        // companyInfos is a static list on the map screen, so it is reset here to hold one other
        // company.
        MfrmMapController.companyInfos = new ArrayList<>();
        MfrmMapController.companyInfos.add(company("e002"));
        MfrmCompanyInfoController a = open(intent("e001").putExtra("JUMP_FROM_MAP", true));
        // When the screen was opened from the map, the location button replaces the map's list
        // with this company and finishes instead of starting a new map.
        a.findViewById(R.id.img_map_location).performClick();
        assertEquals("e001", MfrmMapController.companyInfos.get(0).getId());
        assertEquals(1, MfrmMapController.companyInfos.size());
        assertTrue(a.isFinishing());
    }
}
