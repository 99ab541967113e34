/*
 * Exercises the staff qualification screen for one company. It lists staff by company id, pages
 * with load-more, and opens a person's detail and the certificate preview. It also covers a person
 * with no issue time and a company with no staff. open() passes the company as a CompanyInfo extra
 * under the key companyInfo, and the tests edit the server's people table in place to shape each
 * case. The refresh layout ends its footer after a delay on the main looper, so the paging checks
 * keep that clock running with idledFor until loading has ended.
 */
package com.mobile.view.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mobile.R;
import com.mobile.ServerTestCase;
import com.mobile.vo.CompanyInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

public class MfrmPeopleQualificationControllerTest extends ServerTestCase {

    /**
     * Only the id and caption are set. The caption is what the detail screen shows as the company
     * name.
     */
    private MfrmPeopleQualificationController open(String id) {
        CompanyInfo companyInfo = new CompanyInfo();
        companyInfo.setId(id);
        companyInfo.setCaption("和平路放心餐厅");
        Intent intent = new Intent(context, MfrmPeopleQualificationController.class);
        intent.putExtra("companyInfo", companyInfo);
        return Robolectric.buildActivity(MfrmPeopleQualificationController.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lets the main looper's clock run on (the refresh layout ends its footer after a delay). */
    private static boolean idledFor(long ms) {
        // Returning true lets this call sit first in a waitUntil condition joined with &&, so the
        // clock advances on every check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return true;
    }

    @Test
    public void listsStaffAndLoadMoreAppendsNextPage() {
        loginAsInspector();
        MfrmPeopleQualificationController a = open("e001");
        ListView list = (ListView) a.findViewById(R.id.listview_people_list);
        // The adapter can still be null while the first request is pending, hence the null check
        // before counting. Page one for e001 holds ten rows.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        assertEquals("李建国", ((TextView) list.getChildAt(0).findViewById(R.id.txt_people_item_name)).getText().toString());

        BGARefreshLayout refresh = (BGARefreshLayout) a.findViewById(R.id.rl_people_refresh);
        refresh.beginLoadingMore();
        // Page two is short, adding two rows for twelve in all.
        waitUntil(() -> list.getAdapter().getCount() == 12);
        // asking again for the short last page replaces its rows instead of doubling them
        waitUntil(() -> idledFor(100) && !refresh.isLoadingMore());
        refresh.beginLoadingMore();
        waitUntil(() -> idledFor(100) && !refresh.isLoadingMore());
        // Still twelve: fetching the short page two again replaced its two rows instead of
        // appending them.
        assertEquals(12, list.getAdapter().getCount());

        // staff added meanwhile fill that page: its two old rows give way to the full page
        for (int i = 0; i < 8; i++) {
            // Eight copies of the first person raise the company's staff from twelve to twenty, so
            // page two now holds a full ten.
            server.table("people").add(((JsonObject) server.table("people").get(0)).deepCopy());
        }
        refresh.beginLoadingMore();
        waitUntil(() -> idledFor(100) && !refresh.isLoadingMore());
        // Twenty rows: the two old page-two rows were dropped and the ten of the now full page
        // took their place.
        assertEquals(20, list.getAdapter().getCount());
    }

    @Test
    public void rowOpensDetailWhoseCertificateOpensPreview() {
        loginAsInspector();
        MfrmPeopleQualificationController a = open("e001");
        ListView list = (ListView) a.findViewById(R.id.listview_people_list);
        waitUntil(() -> list.getChildCount() > 1);
        // The second row opens a detail whose sex field is shown from a string resource, not from
        // a raw value.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent intent = shadowOf(a).getNextStartedActivity();
        MfrmPeopleQuaDetailController detail = Robolectric.buildActivity(MfrmPeopleQuaDetailController.class, intent).setup().get();
        assertEquals("王芳", text(detail, R.id.txt_people_detail_name));
        assertEquals(text(R.string.people_list_woman), text(detail, R.id.txt_people_detail_sex));
        assertEquals("2023-02-15", text(detail, R.id.txt_people_detail_time));
        assertEquals("和平路放心餐厅", text(detail, R.id.txt_people_detail_com_name));

        detail.findViewById(R.id.img_people_detail_qua).performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        // The preview gets the certificate as a full URL on the test server, in its url extra.
        assertEquals(server.url("/files/cert.png"), preview.getStringExtra("url"));
        PicturePreviewActivity p = Robolectric.buildActivity(PicturePreviewActivity.class, preview).setup().get();
        // Tapping the image itself closes the preview.
        p.findViewById(R.id.img_picture_preview).performClick();
        assertTrue(p.isFinishing());
    }

    @Test
    public void personWithoutIssueTimeIsListedWithNoDate() {
        loginAsInspector();
        // A copy of the first person, moved to e002 and stripped of its time field, becomes the
        // only staff row for that company.
        JsonObject person = ((JsonObject) server.table("people").get(0)).deepCopy();
        person.addProperty("enterpriseId", "e002");
        person.remove("time");
        server.table("people").add(person);
        MfrmPeopleQualificationController a = open("e002");
        ListView list = (ListView) a.findViewById(R.id.listview_people_list);
        waitUntil(() -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        MfrmPeopleQuaDetailController detail = Robolectric.buildActivity(MfrmPeopleQuaDetailController.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("李建国", text(detail, R.id.txt_people_detail_name));
        // A missing issue time shows as an empty string on the detail screen.
        assertEquals("", text(detail, R.id.txt_people_detail_time));
    }

    @Test
    public void companyWithoutStaffShowsNoData() {
        loginAsInspector();
        // e002 has no staff in the unchanged table. Checking that the progress bar is gone as well
        // keeps the test from passing while the request is still loading.
        MfrmPeopleQualificationController a = open("e002");
        waitUntil(() -> a.findViewById(R.id.txt_people_list_no_data).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.circlePeopleProgressBarView).getVisibility() == View.GONE);
    }
}
