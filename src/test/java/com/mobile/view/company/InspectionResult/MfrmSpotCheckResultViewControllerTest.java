/*
 * Tests the company spot-check result screen against the stub server: both inspection tabs, their
 * detail screens, the empty panels of a company with no records, and paging after a failed first
 * load. Each test first saves the inspector as the logged-in user. It then opens the screen with a
 * CompanyInfo that carries only an id, and polls the main looper through waitUntil until the
 * answers from the request threads are on screen. Rows are opened by clicking them; the test
 * builds the next activity from the intent that the shadow recorded.
 */
package com.mobile.view.company.InspectionResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mobile.R;
import com.mobile.ServerTestCase;
import com.mobile.macro.AppMacro;
import com.mobile.view.people.PicturePreviewActivity;
import com.mobile.vo.CompanyInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import stubserver.StubServer;

public class MfrmSpotCheckResultViewControllerTest extends ServerTestCase {

    private MfrmSpotCheckResultViewController open(String id) {
        CompanyInfo companyInfo = new CompanyInfo();
        companyInfo.setId(id);
        Intent intent = new Intent(context, MfrmSpotCheckResultViewController.class);
        intent.putExtra("companyInfo", companyInfo);
        // setup runs create, start and resume, so the first requests are already under way when
        // this returns.
        return Robolectric.buildActivity(MfrmSpotCheckResultViewController.class, intent).setup().get();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the laid-out child at that index, so the row must already be on screen; position and
     * id are both the row. getNextStartedActivity consumes the recorded intent, and the class
     * check fails before the next screen is built.
     */
    private static <T extends Activity> T openRow(Activity a, ListView list, int row, Class<T> cls) {
        list.performItemClick(list.getChildAt(row), row, row);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void showsBothTabsAndRowsOpenTheirDetails() {
        loginAsInspector();
        MfrmSpotCheckResultViewController a = open("e001");
        ListView mobile = (ListView) a.findViewById(R.id.lv_mobile_inspection);
        ListView self = (ListView) a.findViewById(R.id.lv_self_inspection);
        // getChildCount counts laid-out rows, not adapter items, so three children on the mobile
        // list means its page is drawn. The progress bar being gone marks the end of loading.
        waitUntil(() -> mobile.getChildCount() == 3 && self.getAdapter() != null
                && a.findViewById(R.id.circle_progress_bar).getVisibility() == View.GONE);
        assertEquals(2, self.getAdapter().getCount());
        assertEquals(text(R.string.check_inspection_type) + "  1.从业人员未持健康证 2.原料储存不规范 ",
                text(mobile.getChildAt(1), R.id.txt_inspection_content));

        InspectionResultViewController detail = openRow(a, mobile, 1, InspectionResultViewController.class);
        assertEquals("1.从业人员未持健康证\n2.原料储存不规范\n", text(detail.getWindow().getDecorView(), R.id.txt_inspectionresult_violationdetype));
        // the evidence picture can be brought wholly onto the screen
        View evidence = detail.findViewById(R.id.img_inspectionresult_violationevidence);
        // immediate=true scrolls at once rather than smoothly, and the idle lets the scroll settle
        // before the visible rect is measured.
        evidence.requestRectangleOnScreen(new Rect(0, 0, evidence.getWidth(), evidence.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        // The visible rect must cover the picture's full height, not just part of it.
        assertTrue(evidence.getGlobalVisibleRect(shown) && shown.height() == evidence.getHeight());
        evidence.performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The url extra must equal the stub server's address joined with the file path.
        assertEquals(server.url("/files/evidence.png"), preview.getStringExtra("url"));

        a.findViewById(R.id.ll_self_inspection).performClick();
        // This waits on laid-out children of the self list; the earlier wait only needed its
        // adapter.
        waitUntil(() -> self.getChildCount() == 2);
        assertEquals("今日自查：餐具全部消毒，留样齐全，冷库温度正常。", text(self.getChildAt(0), R.id.txt_inspection_content));
        SelfInspectionResultViewController selfDetail = openRow(a, self, 0, SelfInspectionResultViewController.class);
        assertEquals("今日自查：餐具全部消毒，留样齐全，冷库温度正常。",
                text(selfDetail.getWindow().getDecorView(), R.id.txt_selfinspection_checkresult));
        assertEquals("张明", text(selfDetail.getWindow().getDecorView(), R.id.txt_selfinspection_checkperson));
    }

    @Test
    public void companyWithoutRecordsShowsEmptyPanelOnBothTabs() {
        loginAsInspector();
        MfrmSpotCheckResultViewController a = open("e005");
        // No records exist for e005, so once loading ends both tabs show their empty panels
        // instead of lists.
        waitUntil(() -> a.findViewById(R.id.circle_progress_bar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_mobile_inspection_toast).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_self_inspection_toast).getVisibility());
    }

    @Test
    public void loadMoreAfterAFailedFirstPageAndReloadOnReconnectStartAtPageOne() throws Exception {
        loginAsInspector();
        // The server is stopped before the screen opens, so the first page request fails.
        server.stop();
        MfrmSpotCheckResultViewController a = open("e001");
        waitUntil(() -> a.findViewById(R.id.circle_progress_bar).getVisibility() == View.GONE);
        // A new server takes a new free port, so the saved user is written again to point at it.
        server = StubServer.start(0);
        loginAsInspector();
        for (int i = 0; i < 12; i++) { // 15 mobile inspections of e001 in all
            // Each copy keeps every field of the first record except the id, so it still belongs
            // to the same company.
            JsonObject r = server.table("records").get(0).getAsJsonObject().deepCopy();
            r.addProperty("id", "r9" + i);
            server.table("records").add(r);
        }
        ListView mobile = (ListView) a.findViewById(R.id.lv_mobile_inspection);
        BGARefreshLayout refresh = (BGARefreshLayout) a.findViewById(R.id.bga_mobile_inspection);
        // Even though the first page failed, loading more starts at page one and gives 10 rows;
        // the next load adds the last 5.
        loadMore(refresh);
        assertEquals(10, mobile.getAdapter().getCount());
        loadMore(refresh);
        assertEquals(15, mobile.getAdapter().getCount());

        // A network change reloads from page one, so the 15 rows drop back to the first 10.
        a.onNetChange(AppMacro.APP_NETWORK_WIFI);
        waitUntil(() -> mobile.getAdapter().getCount() != 15);
        assertEquals(10, mobile.getAdapter().getCount());
    }
}
