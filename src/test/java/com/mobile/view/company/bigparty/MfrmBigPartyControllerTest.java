/*
 * Checks a company's big-party event list and its details. open starts the list with a CompanyInfo
 * that holds only an id, under the extra "companyInfo". openRow taps a row and builds the details
 * screen from the intent that tap started. The tests cover a filled list and two detail screens, a
 * company with no events, a stopped server, and a network reconnect during the first load, which
 * must not load or append the first page twice. The counts rest on the server's seeded activities
 * table, where company e001 has three events.
 */
package com.mobile.view.company.bigparty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mobile.R;
import com.mobile.ServerTestCase;
import com.mobile.macro.AppMacro;
import com.mobile.vo.CompanyInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

public class MfrmBigPartyControllerTest extends ServerTestCase {

    private MfrmBigPartyController open(String id) {
        CompanyInfo companyInfo = new CompanyInfo();
        companyInfo.setId(id);
        Intent intent = new Intent(context, MfrmBigPartyController.class);
        intent.putExtra("companyInfo", companyInfo);
        return Robolectric.buildActivity(MfrmBigPartyController.class, intent).setup().get();
    }

    /**
     * Reads a TextView's text by view id in any activity, so one helper serves both the list and
     * the details screens. It overloads the inherited text(int), which reads resource strings.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private MfrmBigPartyInfoController openRow(MfrmBigPartyController a, int row) {
        ListView list = (ListView) a.findViewById(R.id.listview_bigparty_list);
        // The row index is passed as both position and id, and the click must start the details
        // activity that getNextStartedActivity takes from the recorded queue.
        list.performItemClick(list.getChildAt(row), row, row);
        Intent intent = shadowOf(a).getNextStartedActivity();
        // The details screen is built from the exact intent the list sent, so it sees only the
        // extras the list put there.
        return Robolectric.buildActivity(MfrmBigPartyInfoController.class, intent).setup().get();
    }

    @Test
    public void listsEventsAndRowsOpenTheirDetails() {
        loginAsInspector();
        MfrmBigPartyController a = open("e001");
        ListView list = (ListView) a.findViewById(R.id.listview_bigparty_list);
        // getChildCount counts row views that are laid out, so reaching three means the rows are
        // drawn and getChildAt can read them.
        waitUntil(() -> list.getChildCount() == 3);
        assertEquals("和平路社区居委会", ((TextView) list.getChildAt(0).findViewById(R.id.txt_host_unit)).getText().toString());
        // The people count is shown as the number followed by the party_people string, for example
        // 120 followed by that suffix.
        assertEquals("120" + text(R.string.party_people), ((TextView) list.getChildAt(0).findViewById(R.id.txt_people_count)).getText().toString());

        MfrmBigPartyInfoController first = openRow(a, 0);
        assertEquals("和平路放心餐厅", text(first, R.id.txt_organizer));
        assertEquals("和平路12号二楼宴会厅", text(first, R.id.txt_party_adress));
        assertEquals(text(R.string.food_yes), text(first, R.id.txt_bl_sample));
        assertEquals("白切鸡、清蒸鲈鱼、东坡肉、西湖醋鱼、炒时蔬、米饭", text(first, R.id.txt_dish));

        // an event with no sample kept and no menu
        MfrmBigPartyInfoController last = openRow(a, 2);
        // An event without a menu shows the people_list_no_data text instead of an empty dish
        // field.
        assertEquals(text(R.string.food_no), text(last, R.id.txt_bl_sample));
        assertEquals(text(R.string.people_list_no_data), text(last, R.id.txt_dish));
    }

    @Test
    public void companyWithoutEventsShowsNoData() {
        loginAsInspector();
        MfrmBigPartyController a = open("e003");
        // Both conditions are needed: the visible no-data label alone could appear before loading
        // ends, but the hidden spinner shows that the empty answer has been handled.
        waitUntil(() -> a.findViewById(R.id.txt_people_list_no_data).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.circlePeopleProgressBarView).getVisibility() == View.GONE);
    }

    @Test
    public void unreachableServerShowsNetworkErrorAndNoData() {
        loginAsInspector();
        server.stop();
        MfrmBigPartyController a = open("e001");
        // The first load fails against the stopped server, so the screen shows the network_error
        // toast and still shows the no-data label.
        waitUntil(() -> text(R.string.network_error).equals(latestToast()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_people_list_no_data).getVisibility());
    }

    @Test
    public void reconnectDuringTheFirstLoadLoadsThePageOnce() {
        loginAsInspector();
        // The first page holds ten rows and e001 ends up with eleven events, so exactly one row is
        // left for a second page.
        for (int i = 0; i < 8; i++) { // 11 events of e001 in all
            // Row 0 is taken to be an e001 event, so each copy counts toward that company.
            // deepCopy leaves the seeded row untouched, and each copy gets its own id, p90 through
            // p97.
            JsonObject copy = server.table("activities").get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", "p9" + i);
            server.table("activities").add(copy);
        }
        CompanyInfo companyInfo = new CompanyInfo();
        companyInfo.setId("e001");
        ActivityController<MfrmBigPartyController> screen = Robolectric.buildActivity(MfrmBigPartyController.class,
                new Intent(context, MfrmBigPartyController.class).putExtra("companyInfo", companyInfo)).create();
        MfrmBigPartyController a = screen.get();
        // the network comes back while the first page is on its way
        a.onNetChange(AppMacro.APP_NETWORK_WIFI);
        // The lifecycle finishes after the reconnect, so both the first-page answer and any reload
        // the reconnect started reach the same list.
        screen.start().resume().visible();
        ListView list = (ListView) a.findViewById(R.id.listview_bigparty_list);
        // The wait ends at ten or more rows with the spinner hidden, so a page appended twice
        // would already show as a count above ten.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 10
                && a.findViewById(R.id.circlePeopleProgressBarView).getVisibility() == View.GONE);
        // An extra 500 ms gives a late second response time to arrive, and the count must still be
        // exactly 10 after it.
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(10, list.getAdapter().getCount());
        // Loading more adds only the eleventh event, which shows that the reconnect did not shift
        // the next page's offset.
        loadMore((BGARefreshLayout) a.findViewById(R.id.rl_people_refresh));
        assertEquals(11, list.getAdapter().getCount());
    }
}
