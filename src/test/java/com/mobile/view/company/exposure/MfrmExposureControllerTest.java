/*
 * Checks that the exposure screen loads, in its WebView, the page named by a system parameter read
 * from the server. When that parameter is empty, the screen must instead show its no-data label
 * and a toast and load nothing.
 */
package com.mobile.view.company.exposure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.mobile.R;
import com.mobile.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MfrmExposureControllerTest extends ServerTestCase {

    @Test
    public void loadsThePageTheSystemParameterNames() {
        loginAsInspector();
        MfrmExposureController a = Robolectric.buildActivity(MfrmExposureController.class).setup().get();
        WebView web = a.findViewById(R.id.lawsDetailWebView);
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The expected URL is the test server's address joined with the page path.
        assertEquals(server.url("/NetVideo/exposure/blackList.html"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void noUrlShowsNoDataAndToast() {
        loginAsInspector();
        ((JsonObject) server.table("systemInfo").get(0)).addProperty("sParam", "");
        // sParam in the first systemInfo row is blanked before the screen starts, so the screen
        // sees an empty URL from its first request.
        MfrmExposureController a = Robolectric.buildActivity(MfrmExposureController.class).setup().get();
        View noData = a.findViewById(R.id.txt_exposure_detail_no_data);
        waitUntil(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(text(R.string.exposure_no_data), latestToast());
        // No page may be loaded at all, so the last loaded URL stays null.
        assertEquals(null, shadowOf((WebView) a.findViewById(R.id.lawsDetailWebView)).getLastLoadedUrl());
    }
}
