/*
 * Drives the news list screen and its detail screen against the test server. The tests cover the
 * first page, opening a row, paging, pull-down refresh, reloading a failed detail page when the
 * network returns, and the error shown when the server is down. Most tests call open(), which logs
 * in as an inspector, builds the list activity and waits for rows. A detail screen is then built
 * from the intent the list started, so each step depends on the state the one before left behind.
 */
package com.mobile.view.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.mobile.R;
import com.mobile.ServerTestCase;
import com.mobile.macro.AppMacro;
import com.mobile.vo.NewsBanner;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MfrmNewsListControllerTest extends ServerTestCase {

    /**
     * Set by open(). Every test except the connection-failure one calls open() first, so these
     * fields are null until then.
     */
    private MfrmNewsListController a;
    private ListView list;
    private BGARefreshLayout refresh;

    private void open() {
        loginAsInspector();
        a = Robolectric.buildActivity(MfrmNewsListController.class).setup().get();
        list = a.findViewById(R.id.newsList);
        refresh = a.findViewById(R.id.news_refresh);
        // Returns only after the first page has arrived, so callers can read rows without waiting
        // again.
        waitUntil(() -> list.getCount() > 0);
    }

    private String title(int i) {
        // The cast assumes every adapter row is a NewsBanner.
        return ((NewsBanner) list.getItemAtPosition(i)).getNewsTitle();
    }

    @Test
    public void showsPageOneAndRowOpensDetailWithThatNewsPage() {
        open();
        // Page one holds ten rows, which the load-more test builds on: ten, then twenty after page
        // two.
        assertEquals(10, list.getCount());
        assertEquals("市场监管局开展冬季食品安全专项检查", title(0));

        // Position 3 is the fourth row, so the detail URL asserted below carries the fourth news
        // id.
        list.performItemClick(null, 3, 3);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MfrmNewsDateilController.class.getName(), next.getComponent().getClassName());
        MfrmNewsDateilController detail = Robolectric.buildActivity(MfrmNewsDateilController.class, next).setup().get();
        WebView web = detail.findViewById(R.id.news_webView);
        // The detail screen loads a template page from the same server, with the news id as its
        // query.
        assertEquals(server.url("/FMM/templates/WfrmOneNewsInfo_Test.html?newsId=n004"), shadowOf(web).getLastLoadedUrl());
        detail.findViewById(R.id.img_news_detail_back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void detailReloadsTheFailedPageWhenTheNetworkReturns() {
        open();
        list.performItemClick(null, 3, 3);
        MfrmNewsDateilController detail = Robolectric.buildActivity(MfrmNewsDateilController.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        WebView web = detail.findViewById(R.id.news_webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The calls follow a WebView's own order: started, error, finished. The screen must
        // remember the failed news URL rather than this blank one.
        client.onPageStarted(web, "about:blank", null); // a URL without a dot
        // a link in the news page to another news page, whose load fails while offline
        String next = server.url("/FMM/templates/WfrmOneNewsInfo_Test.html?newsId=n005");
        client.onPageStarted(web, next, null);
        // Error code -2 is WebViewClient.ERROR_HOST_LOOKUP.
        client.onReceivedError(web, -2, "net::ERR_INTERNET_DISCONNECTED", next);
        client.onPageFinished(web, next);
        // A report of a Wi-Fi connection triggers the reload. The failed URL must be loaded again
        // and the no-data text hidden.
        detail.onNetChange(AppMacro.APP_NETWORK_WIFI);
        assertEquals(next, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, detail.findViewById(R.id.txt_news_detail_no_data).getVisibility());
    }

    @Test
    public void loadMoreAppendsPageTwoThenEmptyPageSaysNoMoreAndRefreshReloads() {
        open();
        // Page two appends ten rows, so row 10 is the first row from it.
        loadMore(refresh);
        assertEquals(20, list.getCount());
        assertEquals("春节前食品市场专项整治", title(10));

        // The third page is empty: a toast says there is no more, and the twenty rows stay.
        loadMore(refresh);
        assertEquals(text(R.string.no_more_news), latestToast());
        assertEquals(20, list.getCount());

        // With the first server row gone, a refresh must replace the list with a fresh page one of
        // ten rows. Its first title then differs from before.
        server.table("news").remove(0);
        refresh.beginRefreshing();
        waitUntil(() -> list.getCount() == 10 && "关于发布第四季度食品抽检结果的通告".equals(title(0)));
    }

    @Test
    public void failedConnectionShowsNetworkErrorAndNoData() {
        loginAsInspector();
        // The server is stopped before the activity is built, so the first load fails; the test
        // waits for a toast, not for rows.
        server.stop();
        MfrmNewsListController b = Robolectric.buildActivity(MfrmNewsListController.class).setup().get();
        waitUntil(() -> latestToast() != null);
        assertEquals(text(R.string.network_error), latestToast());
        assertEquals(View.VISIBLE, b.findViewById(R.id.txt_news_list_no_data).getVisibility());
    }
}
