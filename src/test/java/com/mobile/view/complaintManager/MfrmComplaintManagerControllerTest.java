/*
 * Tests the complaint list screen against the server's complaints table. open logs in, builds the
 * screen and waits for the first rows, and the fields a and list keep that screen for the row and
 * search helpers. addComplaint appends bare rows to the table so that paging can be checked. The
 * cases cover opening a row's detail and enlarging its picture, a complaint without a picture,
 * search with and without a match, load more and pull-down, the rows a user without the complaint
 * module sees, failed reloads and searches, and a failed connection.
 */
package com.mobile.view.complaintManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.mobile.R;
import com.mobile.ServerTestCase;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MfrmComplaintManagerControllerTest extends ServerTestCase {

    /**
     * Set by open, or directly by a test, before row, search or list are used.
     */
    private MfrmComplaintManagerController a;
    private ListView list;

    private void open() {
        loginAsInspector();
        a = Robolectric.buildActivity(MfrmComplaintManagerController.class).setup().get();
        list = a.findViewById(R.id.listview_complaint);
        // The wait is only for a first row, so tests that need an exact count check it themselves.
        waitUntil(() -> list.getCount() > 0);
    }

    private ComplaintManager row(int i) {
        // Reads the adapter item rather than a row view, so it also works for rows that are not
        // drawn.
        return (ComplaintManager) list.getItemAtPosition(i);
    }

    private void search(String name) {
        ((EditText) a.findViewById(R.id.edit_complaint_search)).setText(name);
        // The name is set before the tap, so the search runs with the new name.
        a.findViewById(R.id.txt_complaint_search).performClick();
    }

    private void addComplaint(String userId, String caption, String time) {
        JsonObject c = new JsonObject();
        c.addProperty("userId", userId);
        c.addProperty("enterpriseCaption", caption);
        c.addProperty("dtTime", time);
        // The added row holds only userId, enterpriseCaption and dtTime.
        server.table("complaints").add(c);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listsComplaintsAndRowOpensDetailWithEnlargeablePicture() {
        open();
        // The six seeded complaints are all listed, and the first one is 城东农贸市场熟食店.
        assertEquals(6, list.getCount());
        assertEquals("城东农贸市场熟食店", row(0).getStrName());

        // No row view is passed, only position and id 0.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        MfrmComplaintDetailController detail = Robolectric.buildActivity(MfrmComplaintDetailController.class, next).setup().get();
        View root = detail.getWindow().getDecorView();
        assertEquals("城东农贸市场熟食店", text(root, R.id.detail_company_name_txt));
        assertEquals("熟食柜没有防蝇设施，售卖人员未戴口罩和手套。", text(root, R.id.detail_complaint_content_txt));
        assertEquals("2026-12-08 18:20:00", text(root, R.id.detail_complaint_time_txt));
        assertEquals(text(R.string.food_yes), text(root, R.id.detail_complaint_verify));
        ImageView picture = detail.findViewById(R.id.img_picture);
        // The picture arrives after setup, so the test waits for a drawable.
        waitUntil(() -> picture.getDrawable() != null);

        View overlay = detail.findViewById(R.id.rl_complaint_result_picture_bg);
        // Tapping the picture shows the overlay, whose large image also loads later; tapping the
        // overlay hides it again.
        picture.performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        ImageView big = detail.findViewById(R.id.img_complaint_result_picture_bg);
        waitUntil(() -> big.getDrawable() != null);
        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void complaintWithoutPictureShowsDefaultAndDoesNotEnlarge() {
        open();
        // Row 2 has no picture, so its detail shows level_default_bg and tapping the picture must
        // not open the overlay.
        list.performItemClick(null, 2, 2);
        MfrmComplaintDetailController detail = Robolectric.buildActivity(MfrmComplaintDetailController.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(text(R.string.food_no), text(detail.getWindow().getDecorView(), R.id.detail_complaint_verify));
        ImageView picture = detail.findViewById(R.id.img_picture);
        assertEquals(R.mipmap.level_default_bg, shadowOf(picture.getDrawable()).getCreatedFromResId());
        picture.performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.rl_complaint_result_picture_bg).getVisibility());

        // A detail screen built with no intent extras must also keep the overlay hidden when the
        // picture is tapped.
        MfrmComplaintDetailController none = Robolectric.buildActivity(MfrmComplaintDetailController.class).setup().get();
        none.findViewById(R.id.img_picture).performClick();
        assertEquals(View.GONE, none.findViewById(R.id.rl_complaint_result_picture_bg).getVisibility());
    }

    @Test
    public void searchListsOnlyThatCompanyAndNoMatchShowsNoData() {
        open();
        // A search by part of a name lists the two complaints of that company.
        search("仁和");
        waitUntil(() -> list.getCount() == 2);
        assertEquals("仁和医药连锁店", row(0).getStrName());
        assertEquals("仁和医药连锁店", row(1).getStrName());

        // A name with no match empties the list, shows the no_data toast and shows the no-data
        // label.
        search("没有这家店");
        waitUntil(() -> list.getCount() == 0);
        assertEquals(text(R.string.no_data), latestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_complaint_no_data).getVisibility());
    }

    @Test
    public void loadMoreOnAShortPageKeepsEachRowOnceAndPullDownReloads() {
        open();
        BGARefreshLayout refresh = a.findViewById(R.id.rl_complaint_refresh);
        // Six rows make a short first page, so loading more must not add any row twice, and the
        // count stays 6.
        loadMore(refresh);
        assertEquals(6, list.getCount());

        // After the first seeded row is removed, pull-down reloads from the start, giving five
        // rows that begin with 仁和医药连锁店.
        server.table("complaints").remove(0);
        refresh.beginRefreshing();
        waitUntil(() -> list.getCount() == 5);
        assertEquals("仁和医药连锁店", row(0).getStrName());
    }

    @Test
    public void pullUpAndPullDownListOnlyTheUsersOwnAndAFilledShortPageOnce() {
        // the guest lacks the complaint module, so the server lists only the guest's own complaints
        loginAs("u2001", "游客");
        a = Robolectric.buildActivity(MfrmComplaintManagerController.class).setup().get();
        list = a.findViewById(R.id.listview_complaint);
        // The guest also sees six rows at first.
        waitUntil(() -> list.getCount() == 6);
        // One row for another user and four for the guest are added; loading more must bring in
        // only the guest's four, so 6 plus 4 gives 10.
        addComplaint("u1001", "别人投诉的店", "2026-12-10 08:00:00");
        for (int i = 1; i <= 4; i++) {
            addComplaint("u2001", "和平路放心餐厅", "2026-11-0" + i + " 08:00:00");
        }
        BGARefreshLayout refresh = a.findViewById(R.id.rl_complaint_refresh);
        loadMore(refresh);
        assertEquals(10, list.getCount());
        assertEquals("城东农贸市场熟食店", row(0).getStrName());

        // After the first row is removed, the reload lists 10 minus 1, that is 9, rows.
        server.table("complaints").remove(0);
        refresh.beginRefreshing();
        waitUntil(() -> list.getCount() == 9);
        assertEquals("仁和医药连锁店", row(0).getStrName());
    }

    @Test
    public void failedReloadOrSearchEmptiesTheShownList() {
        open();
        server.table("complaints").add(JsonNull.INSTANCE); // the server fails on it and answers 500
        ((BGARefreshLayout) a.findViewById(R.id.rl_complaint_refresh)).beginRefreshing();
        // A failed reload clears the list instead of keeping the old rows, and shows
        // complaint_manager_request_fail.
        waitUntil(() -> list.getCount() == 0);
        assertEquals(text(R.string.complaint_manager_request_fail), latestToast());

        // Index 6 is the JsonNull appended after the six seeded rows, and removing it lets the
        // next search succeed again.
        server.table("complaints").remove(6);
        search("仁和");
        waitUntil(() -> list.getCount() == 2);
        // Adding the failing row again makes the next search fail, and that failure clears the two
        // rows shown.
        server.table("complaints").add(JsonNull.INSTANCE);
        search("丽人");
        waitUntil(() -> list.getCount() == 0);
    }

    @Test
    public void failedConnectionShowsNetworkError() {
        loginAsInspector();
        server.stop();
        Robolectric.buildActivity(MfrmComplaintManagerController.class).setup();
        // The test waits for any toast and then checks that it is network_error, so a different
        // message fails the test instead of timing out.
        waitUntil(() -> latestToast() != null);
        assertEquals(text(R.string.network_error), latestToast());
    }
}
