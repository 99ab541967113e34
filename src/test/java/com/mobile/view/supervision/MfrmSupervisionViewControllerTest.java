/*
 * Tests the supervision home screen, which shows four counts (patrolled, unpatrolled, focus and
 * complaint) and a list of companies for the chosen type. Each test fills the records and
 * complaints tables itself. The screen opens on the companies the logged-in inspector patrolled.
 * Tapping a count block switches the list type, pull-down reloads page one, load-more asks for the
 * next page of twenty, and coming back to the screen starts again at page one. Further tests cover
 * a server error, an unreachable port, a stopped server, and two quick type switches where only
 * the last type may show.
 */
package com.mobile.view.supervision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.mobile.R;
import com.mobile.ServerTestCase;
import com.mobile.util.LoginUtils;
import com.mobile.view.company.MfrmCompanyInfoController;
import com.mobile.vo.CompanyInfo;
import com.mobile.vo.User;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;

public class MfrmSupervisionViewControllerTest extends ServerTestCase {

    /** The records and complaints tables hold only what each test adds. */
    @Before
    public void emptyRecordsAndComplaints() {
        // Removing index 0 until the size is zero empties each table whatever its seed length.
        // Otherwise the seed rows would change every count the tests assert.
        for (String table : new String[]{"records", "complaints"}) {
            while (server.table(table).size() > 0) {
                server.table(table).remove(0);
            }
        }
    }

    private MfrmSupervisionViewController open() {
        loginAsInspector();
        MfrmSupervisionViewController a = Robolectric.buildActivity(MfrmSupervisionViewController.class).setup().get();
        // The complaint count is filled once the counts arrive, so non-empty text marks the screen
        // as loaded.
        waitUntil(() -> text(a, R.id.txt_supervision_complain_count).length() > 0);
        return a;
    }

    /**
     * patrolType and userId decide which companies a record marks as patrolled. In the first test,
     * only a type 1 record by u1001, the inspector, counts.
     */
    private void record(String id, String enterpriseId, int patrolType, String userId) {
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("enterpriseId", enterpriseId);
        r.addProperty("patrolType", patrolType);
        r.addProperty("userId", userId);
        server.table("records").add(r);
    }

    /**
     * verifyStatus decides whether a complaint counts: in the first test status 1 counts and
     * status 0 does not.
     */
    private void complaint(String enterpriseId, int verifyStatus) {
        JsonObject c = new JsonObject();
        c.addProperty("enterpriseId", enterpriseId);
        c.addProperty("verifyStatus", verifyStatus);
        server.table("complaints").add(c);
    }

    private static String text(MfrmSupervisionViewController a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ListView list(MfrmSupervisionViewController a) {
        return a.findViewById(R.id.listview);
    }

    private static String caption(MfrmSupervisionViewController a, int position) {
        // The cast assumes CompanyInfo rows, and the position must be within the loaded rows.
        return ((CompanyInfo) list(a).getAdapter().getItem(position)).getCaption();
    }

    @Test
    public void opensWithCountsAndTheCompaniesIPatrolled() {
        record("r1", "e001", 1, "u1001");
        record("r2", "e003", 1, "u9999");
        record("r3", "e002", 2, "u1001");
        complaint("e005", 1);
        complaint("e006", 0);
        MfrmSupervisionViewController a = open();
        // Only r1 is a type 1 patrol by the inspector, giving one patrolled company and seven
        // unpatrolled of the eight seed companies. The focus count of two comes from the seed
        // data, as the next test shows with no records at all.
        assertEquals("1", text(a, R.id.txt_supervision_patrol_count));
        assertEquals("7", text(a, R.id.txt_supervision_unpatrol_count));
        assertEquals("2", text(a, R.id.txt_supervision_focus_count));
        assertEquals("1", text(a, R.id.txt_supervision_complain_count));
        waitUntil(() -> list(a).getAdapter() != null);
        assertEquals(1, list(a).getAdapter().getCount());
        assertEquals("和平路放心餐厅", caption(a, 0));
        assertEquals(text(R.string.patroled_company), text(a, R.id.txt_supervision_show_title));
    }

    @Test
    public void typeBlocksSwitchTheList() {
        complaint("e005", 1);
        MfrmSupervisionViewController a = open();
        // With no records, all eight seed companies are unpatrolled.
        a.findViewById(R.id.rl_supervision_unpatrol).performClick();
        waitUntil(() -> list(a).getAdapter() != null && list(a).getAdapter().getCount() == 8);
        assertEquals(text(R.string.un_patroled_company), text(a, R.id.txt_supervision_show_title));
        a.findViewById(R.id.rl_supervision_focus).performClick();
        waitUntil(() -> list(a).getAdapter().getCount() == 2);
        assertEquals("城东农贸市场熟食店", caption(a, 0));
        a.findViewById(R.id.rl_supervision_complain).performClick();
        // Only the complaint with status 1 was added, so one company is listed.
        waitUntil(() -> list(a).getAdapter().getCount() == 1);
        assertEquals("丽人化妆品专营店", caption(a, 0));
        assertEquals(text(R.string.complain_company), text(a, R.id.txt_supervision_show_title));
    }

    @Test
    public void noPatrolledCompanyShowsNoData() {
        // With no records the default patrolled list is empty, so the no-data text shows.
        MfrmSupervisionViewController a = open();
        waitUntil(() -> a.findViewById(R.id.txt_supervision_no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pullDownReloadsAndLoadMoreKeepsTheShortPage() {
        record("r1", "e001", 1, "u1001");
        MfrmSupervisionViewController a = open();
        waitUntil(() -> list(a).getAdapter() != null);
        BGARefreshLayout refresh = a.findViewById(R.id.rl_supervision_refresh);
        // This record is added after the first page of one row has loaded. Load-more then gives
        // two rows without repeating the first.
        record("r2", "e002", 1, "u1001");
        refresh.beginLoadingMore();
        waitUntil(() -> list(a).getAdapter().getCount() == 2);
        record("r3", "e003", 1, "u1001");
        // Pull-down reloads from page one and must show all three, with the third record's company
        // last.
        refresh.beginRefreshing();
        waitUntil(() -> list(a).getAdapter().getCount() == 3);
        assertEquals("康宁大药房", caption(a, 2));
    }

    @Test
    public void loadMoreAtTheEndAddsNoRepeatsAndReturnStartsAtPageOne() {
        // Eighteen copies plus the eight seed companies make 26 unpatrolled: a full page of twenty
        // and a page of six.
        for (int i = 0; i < 18; i++) {
            JsonObject c = server.table("companies").get(0).getAsJsonObject().deepCopy();
            c.addProperty("id", "x" + i);
            server.table("companies").add(c);
        }
        loginAsInspector();
        ActivityController<MfrmSupervisionViewController> screen = Robolectric.buildActivity(MfrmSupervisionViewController.class).setup();
        MfrmSupervisionViewController a = screen.get();
        a.findViewById(R.id.rl_supervision_unpatrol).performClick();
        waitUntil(() -> list(a).getAdapter() != null && list(a).getAdapter().getCount() == 20);
        BGARefreshLayout refresh = a.findViewById(R.id.rl_supervision_refresh);
        for (int i = 0; i < 2; i++) {
            // The first load-more adds six for 26. The second asks past the end and must add
            // nothing.
            loadMore(refresh);
            assertEquals(26, list(a).getAdapter().getCount());
        }
        // back from a company: the list starts again at page one
        screen.pause().stop().restart().start().resume();
        waitUntil(() -> list(a).getAdapter().getCount() == 20);
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() throws Exception {
        // Adds 26 companies, copied from the seed rows in turn by i % 8, each with a type 1 record
        // by the inspector. That makes 26 patrolled: a page of twenty and a page of six.
        for (int i = 0; i < 26; i++) {
            JsonObject c = server.table("companies").get(i % 8).getAsJsonObject().deepCopy();
            c.addProperty("id", "x" + i);
            server.table("companies").add(c);
            record("r" + i, "x" + i, 1, "u1001");
        }
        MfrmSupervisionViewController a = open();
        waitUntil(() -> list(a).getAdapter() != null && list(a).getAdapter().getCount() == 20);
        BGARefreshLayout refresh = a.findViewById(R.id.rl_supervision_refresh);
        // the server answers 500 while a records row is broken
        server.table("records").add(JsonNull.INSTANCE);
        // The failed load-more shows the get_record_fail toast. The retry after the bad row is
        // gone still reaches 26, so the failure did not move paging past page two.
        loadMore(refresh);
        assertEquals(text(R.string.get_record_fail), latestToast());
        // Index 26 is the null row, added after the 26 records.
        server.table("records").remove(26);
        loadMore(refresh);
        assertEquals(26, list(a).getAdapter().getCount());
        // no connection, then the server is reachable again
        User user = loginAsInspector();
        // Port 0 asks the system for a free port. Closing it at once leaves a port where nothing
        // listens.
        ServerSocket closed = new ServerSocket(0);
        user.setServerPort(closed.getLocalPort());
        closed.close();
        // Saving the user with that port makes the next load-more fail to connect.
        LoginUtils.saveUserInfo(context, user);
        loadMore(refresh);
        assertEquals(text(R.string.network_error), latestToast());
        // Logging in again restores the working port, and the retried page two brings the count to
        // 26.
        loginAsInspector();
        loadMore(refresh);
        assertEquals(26, list(a).getAdapter().getCount());
    }

    @Test
    public void quickTypeChangeShowsOnlyTheNewTypeAndEmptyLoadMoreKeepsTheRows() {
        // Twelve copies plus the eight seed companies make exactly twenty unpatrolled, one full
        // page, so the next page is empty until a 21st company is added.
        for (int i = 0; i < 12; i++) {
            JsonObject c = server.table("companies").get(0).getAsJsonObject().deepCopy();
            c.addProperty("id", "x" + i);
            server.table("companies").add(c);
        }
        MfrmSupervisionViewController a = open();
        waitUntil(() -> a.findViewById(R.id.txt_supervision_no_data).getVisibility() == View.VISIBLE);
        // Two quick taps: only focus rows may end up in the list, even if the unpatrolled answer
        // comes back later.
        a.findViewById(R.id.rl_supervision_unpatrol).performClick();
        a.findViewById(R.id.rl_supervision_focus).performClick();
        // Nothing visible marks when a late answer has been handled, so the test waits a fixed
        // second before asserting.
        long settled = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > settled);
        assertEquals(2, list(a).getAdapter().getCount());
        assertEquals("城东农贸市场熟食店", caption(a, 0));
        a.findViewById(R.id.rl_supervision_unpatrol).performClick();
        waitUntil(() -> list(a).getAdapter().getCount() == 20);
        BGARefreshLayout refresh = a.findViewById(R.id.rl_supervision_refresh);
        loadMore(refresh);
        // The empty page after a full one shows the refresh toast and keeps the twenty rows; row
        // 19 still opens the last copy.
        assertEquals(text(R.string.people_list_refresh), latestToast());
        list(a).performItemClick(null, 19, 0);
        assertEquals("x11", ((CompanyInfo) shadowOf(a).getNextStartedActivity().getSerializableExtra("CompanyInfo")).getId());
        // A 21st unpatrolled company puts one row on page two, which load-more now appends.
        JsonObject c = server.table("companies").get(0).getAsJsonObject().deepCopy();
        c.addProperty("id", "x12");
        server.table("companies").add(c);
        loadMore(refresh);
        assertEquals(21, list(a).getAdapter().getCount());
    }

    @Test
    public void rowOpensTheCompanyAndTitleOpensTheRecordSearch() {
        record("r1", "e001", 1, "u1001");
        MfrmSupervisionViewController a = open();
        waitUntil(() -> list(a).getAdapter() != null);
        list(a).performItemClick(null, 0, 0);
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(MfrmCompanyInfoController.class.getName(), info.getComponent().getClassName());
        assertEquals("e001", ((CompanyInfo) info.getSerializableExtra("CompanyInfo")).getId());
        // The right item of the title bar opens the record search screen, and the left item closes
        // this screen.
        a.findViewById(R.id.ll_title_right).performClick();
        assertEquals(MfrmLawRecordSearchController.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.ll_title_left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedConnectionShowsNetworkError() {
        loginAsInspector();
        // The server is stopped before the screen is built, so its first requests fail.
        server.stop();
        MfrmSupervisionViewController a = Robolectric.buildActivity(MfrmSupervisionViewController.class).setup().get();
        waitUntil(() -> text(R.string.network_error).equals(latestToast()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_supervision_no_data).getVisibility());
    }
}
