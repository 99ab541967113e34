/*
 * Robolectric tests of the laws list screen against the stub server. The list fills from the
 * server's news table, tapping a row starts the detail screen carrying that row's law, and a
 * pull-down refresh loads the list again. Each test saves the inspector as the user first, then
 * opens the list through open, which waits for rows because loading is asynchronous.
 */
package com.mobile.view.laws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.R;
import com.mobile.ServerTestCase;
import com.mobile.vo.LawsInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MfrmLawsViewControllerTest extends ServerTestCase {

    /**
     * The activity goes back through the one-element array so the caller gets both the activity
     * and its list; the wait keeps assertions from running before the first rows arrive.
     */
    private ListView open(MfrmLawsViewController[] out) {
        out[0] = Robolectric.buildActivity(MfrmLawsViewController.class).setup().get();
        ListView list = out[0].findViewById(R.id.listview_laws);
        waitUntil(() -> list.getCount() > 0);
        return list;
    }

    @Test
    public void listsItemsAndRowOpensDetailWithThatLaw() {
        loginAsInspector();
        MfrmLawsViewController[] a = new MfrmLawsViewController[1];
        ListView list = open(a);
        assertEquals(10, list.getCount());
        assertEquals("市场监管局开展冬季食品安全专项检查", list.getItemAtPosition(0));

        // A null view is enough for this call; the position and id of 2 select the third row.
        list.performItemClick(null, 2, 2);
        Intent next = shadowOf(a[0]).getNextStartedActivity();
        LawsInfo law = (LawsInfo) next.getSerializableExtra("lawsInfo");
        assertEquals(list.getItemAtPosition(2), law.getStrLawsName());

        MfrmLawsDetailViewController detail = Robolectric.buildActivity(MfrmLawsDetailViewController.class, next).setup().get();
        // The detail screen shows the law's name in its title bar and loads the law's URL into its
        // web view; the left title button then closes it.
        assertEquals(law.getStrLawsName(), ((TextView) detail.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(law.getStrLawsUrl(), shadowOf((WebView) detail.findViewById(R.id.lawsDetailWebView)).getLastLoadedUrl());
        detail.findViewById(R.id.ll_title_left).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void pullDownReloadsTheList() {
        loginAsInspector();
        MfrmLawsViewController[] a = new MfrmLawsViewController[1];
        ListView list = open(a);
        // Dropping the first row of the server's news table means the reloaded list starts with a
        // different title, which is what the wait below detects; the count still comes back as
        // ten.
        server.table("news").remove(0);
        ((MfrmLawsView) a[0].findViewById(R.id.activity_laws_view)).onBGARefreshLayoutBeginRefreshing(null);
        waitUntil(() -> "关于发布第四季度食品抽检结果的通告".equals(list.getItemAtPosition(0)));
        assertEquals(10, list.getCount());
    }
}
