/*
 * Drives the company-licence screen under Robolectric against the test server. Each test logs in
 * as the inspector and opens the activity with a CompanyInfo built by open. It then checks either
 * the licence list and the preview launch, or the toast shown when the company is unknown or the
 * server is down. label reads a row's text by asking the adapter to build that row's view, so it
 * works for any row.
 */
package com.mobile.view.company;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.R;
import com.mobile.ServerTestCase;
import com.mobile.view.people.PicturePreviewActivity;
import com.mobile.vo.CompanyInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MfrmCompanyQualifitionControllerTest extends ServerTestCase {

    private MfrmCompanyQualifitionController open(String id, String caption) {
        CompanyInfo companyInfo = new CompanyInfo();
        companyInfo.setId(id);
        companyInfo.setCaption(caption);
        Intent intent = new Intent(context, MfrmCompanyQualifitionController.class);
        // "companyInfo" is the extra key the screen reads the company from; setup() runs create,
        // start and resume in one call before get() returns the activity.
        intent.putExtra("companyInfo", companyInfo);
        return Robolectric.buildActivity(MfrmCompanyQualifitionController.class, intent).setup().get();
    }

    private static String label(ListView list, int row) {
        // Passing a null convertView makes the adapter build a fresh row, so the label can be read
        // even for rows the ListView has not laid out.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.txt_company_qualifition_license)).getText().toString();
    }

    @Test
    public void listsLicencesWithNamesAndOpensPreviewOfTappedOne() {
        loginAsInspector();
        MfrmCompanyQualifitionController a = open("e008", "学府路学生食堂");
        ListView list = (ListView) a.findViewById(R.id.lv_campany_qualifition_list);
        // The adapter only appears once the licence list comes back from the server, so the counts
        // below would fail if read right after setup.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("学府路学生食堂", ((TextView) a.findViewById(R.id.txt_company_name)).getText().toString());
        assertEquals(text(R.string.company_qualifition_business_license_text), label(list, 0));
        assertEquals(text(R.string.permit_service), label(list, 1));
        assertEquals(text(R.string.permit_hygiene), label(list, 2));

        // Tapping the image in the second row must start PicturePreviewActivity with that
        // licence's file URL resolved against the test server.
        list.getChildAt(1).findViewById(R.id.img_company_license).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.url("/files/permit_catering.png"), next.getStringExtra("url"));
    }

    @Test
    public void unknownCompanyShowsLoadingFailed() {
        loginAsInspector();
        open("nope", "");
        waitUntil(() -> text(R.string.loading_failed).equals(latestToast()));
    }

    @Test
    public void unreachableServerShowsNetworkError() {
        loginAsInspector();
        // With the server stopped before the screen opens, the request fails at the connection,
        // which must give the network-error toast rather than the loading-failed one.
        server.stop();
        open("e001", "和平路放心餐厅");
        waitUntil(() -> text(R.string.network_error).equals(latestToast()));
    }
}
