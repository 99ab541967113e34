/*
 * Tests the company search screen. Whatever the name box holds is sent as the search when the
 * search icon is tapped or the list is refreshed, and results come back as CompanyInfo rows,
 * twenty to a page. Between steps the tests edit the server's companies table to check that
 * refresh runs the search again and that load-more appends only new rows. They also check that an
 * empty next page keeps the rows already shown and that a new search starts again at page one. An
 * empty box gives a prompt toast, and a dead connection gives a network-error toast.
 */
package com.mobile.view.supervision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.mobile.R;
import com.mobile.ServerTestCase;
import com.mobile.view.company.MfrmCompanyInfoController;
import com.mobile.vo.CompanyInfo;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MfrmLawRecordSearchControllerTest extends ServerTestCase {

    private MfrmLawRecordSearchController open() {
        loginAsInspector();
        return Robolectric.buildActivity(MfrmLawRecordSearchController.class).setup().get();
    }

    private static ListView list(MfrmLawRecordSearchController a) {
        return a.findViewById(R.id.listview);
    }

    /**
     * Follows the same path as a user. The result arrives later, so callers wait on the adapter.
     */
    private static void search(MfrmLawRecordSearchController a, String name) {
        ((EditText) a.findViewById(R.id.edit_card)).setText(name);
        a.findViewById(R.id.img_card).performClick();
    }

    @Test
    public void searchFindsCompaniesByName() {
        MfrmLawRecordSearchController a = open();
        // An empty name gets the prompt toast.
        search(a, "");
        assertEquals(text(R.string.put_search_name), latestToast());
        search(a, "药");
        waitUntil(() -> list(a).getAdapter() != null);
        assertEquals(2, list(a).getAdapter().getCount());
        assertEquals("康宁大药房", ((CompanyInfo) list(a).getAdapter().getItem(0)).getCaption());
        assertEquals(View.GONE, a.findViewById(R.id.txt_record_search_no_data).getVisibility());
    }

    @Test
    public void noMatchSaysSo() {
        MfrmLawRecordSearchController a = open();
        search(a, "没有这家");
        waitUntil(() -> text(R.string.no_result_about).equals(latestToast()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_record_search_no_data).getVisibility());
    }

    @Test
    public void refreshAndLoadMoreRepeatTheSearch() {
        MfrmLawRecordSearchController a = open();
        search(a, "店");
        waitUntil(() -> list(a).getAdapter() != null && list(a).getAdapter().getCount() == 3);
        BGARefreshLayout refresh = a.findViewById(R.id.rl_record_search_refresh);
        // Renaming the seventh company so that it matches gives load-more one new row to append,
        // making four.
        server.table("companies").get(6).getAsJsonObject().addProperty("caption", "安康医疗器械店");
        refresh.beginLoadingMore();
        waitUntil(() -> list(a).getAdapter().getCount() == 4);
        // With that company removed, a refresh must start over at page one and drop it, back to
        // three.
        server.table("companies").remove(6);
        refresh.beginRefreshing();
        waitUntil(() -> list(a).getAdapter().getCount() == 3);
        // a refresh searches for what the box holds, even before the search button is pressed
        ((EditText) a.findViewById(R.id.edit_card)).setText("药");
        refresh.beginRefreshing();
        waitUntil(() -> list(a).getAdapter().getCount() == 2);
        assertEquals("康宁大药房", ((CompanyInfo) list(a).getAdapter().getItem(0)).getCaption());
        // Clearing earlier toasts makes sure the prompt asserted next comes from this refresh.
        ShadowToast.reset();
        ((EditText) a.findViewById(R.id.edit_card)).setText("");
        refresh.beginRefreshing();
        assertEquals(text(R.string.put_search_name), latestToast());
    }

    @Test
    public void loadMoreAtTheEndAddsNoRepeatsAndANewSearchStartsAtPageOne() {
        // Adds 64 copies: 19 whose captions match the first query and 45 that match only the
        // second. Together with the three seed matches, the first query finds 22.
        for (int i = 0; i < 64; i++) {
            JsonObject c = server.table("companies").get(0).getAsJsonObject().deepCopy();
            c.addProperty("id", "x" + i);
            c.addProperty("caption", i < 19 ? "连锁店" + i : "超市" + (i - 19));
            server.table("companies").add(c);
        }
        MfrmLawRecordSearchController a = open();
        search(a, "店");
        waitUntil(() -> list(a).getAdapter() != null && list(a).getAdapter().getCount() == 20);
        BGARefreshLayout refresh = a.findViewById(R.id.rl_record_search_refresh);
        for (int i = 0; i < 2; i++) {
            // Page two holds the last two rows. The second load-more asks past the end and must
            // add no repeats, so both times the count is 22.
            loadMore(refresh);
            assertEquals(22, list(a).getAdapter().getCount());
        }
        // A new query resets paging: page one brings twenty rows and page two twenty more, kept in
        // server order.
        search(a, "超市");
        waitUntil(() -> list(a).getAdapter().getCount() == 20);
        loadMore(refresh);
        assertEquals(40, list(a).getAdapter().getCount());
        for (int i = 0; i < 40; i++) {
            assertEquals("超市" + i, ((CompanyInfo) list(a).getAdapter().getItem(i)).getCaption());
        }
    }

    @Test
    public void emptyLoadMoreAfterAFullPageKeepsTheRows() {
        // Seventeen extra matches plus the three seed ones fill page one exactly, so the next page
        // comes back empty.
        for (int i = 0; i < 17; i++) {
            JsonObject c = server.table("companies").get(0).getAsJsonObject().deepCopy();
            c.addProperty("id", "x" + i);
            c.addProperty("caption", "连锁店" + i);
            server.table("companies").add(c);
        }
        MfrmLawRecordSearchController a = open();
        search(a, "店");
        waitUntil(() -> list(a).getAdapter() != null && list(a).getAdapter().getCount() == 20);
        BGARefreshLayout refresh = a.findViewById(R.id.rl_record_search_refresh);
        loadMore(refresh);
        // The empty page shows the people_list_refresh toast and leaves the twenty rows in place.
        assertEquals(text(R.string.people_list_refresh), latestToast());
        list(a).performItemClick(null, 19, 0);
        // Row 19 still opens the last copy, so rows and companies still line up after the empty
        // load.
        assertEquals("x16", ((CompanyInfo) shadowOf(a).getNextStartedActivity().getSerializableExtra("CompanyInfo")).getId());
        loadMore(refresh);
        assertEquals(20, list(a).getAdapter().getCount());
    }

    @Test
    public void rowOpensTheCompanyAndBackCloses() {
        MfrmLawRecordSearchController a = open();
        // The first match for this query is the company with id e008.
        search(a, "学府");
        waitUntil(() -> list(a).getAdapter() != null);
        list(a).performItemClick(null, 0, 0);
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(MfrmCompanyInfoController.class.getName(), info.getComponent().getClassName());
        assertEquals("e008", ((CompanyInfo) info.getSerializableExtra("CompanyInfo")).getId());
        // The left item of the title bar closes the screen.
        a.findViewById(R.id.ll_title_left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedConnectionShowsNetworkError() {
        MfrmLawRecordSearchController a = open();
        // The server stops only after the screen has opened, so the search request is the one that
        // fails to connect.
        server.stop();
        search(a, "药");
        waitUntil(() -> text(R.string.network_error).equals(latestToast()));
    }
}
