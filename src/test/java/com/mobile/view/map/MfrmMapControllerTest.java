/*
 * Tests of the map screen, opened the way the company list, the company details and the home
 * screen open it. When opened from the list the map gets the list's companies. It shows one marker
 * per company and gives the selected one the hover icon, centres on it and keeps the card strip on
 * the matching page; marker taps, strip swipes and the details button are checked to keep these in
 * step. Other tests cover name search, the TDMap helpers, HorizontalTumbleView's automatic paging,
 * the zoom buttons and centring on the device's location. Reflection reads MfrmMapView's private
 * marker list and a Polyline's colour.
 */
package com.mobile.view.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.mobile.R;
import com.mobile.ServerTestCase;
import com.mobile.view.company.MfrmCompanyInfoController;
import com.mobile.view.company.MfrmCompanyListController;
import com.mobile.vo.CompanyInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MfrmMapControllerTest extends ServerTestCase {

    /** Opens the map the way the company list's map button does, for one industry. */
    private MfrmMapController openFromList(String industryType) {
        loginAsInspector();
        Intent intent = new Intent(context, MfrmCompanyListController.class);
        intent.putExtra("title", "");
        intent.putExtra("industryType", industryType);
        Activity list = Robolectric.buildActivity(MfrmCompanyListController.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.listview);
        // The list must hold rows before its map button is tapped, or the map would be opened with
        // nothing to show.
        waitUntil(() -> rows.getAdapter().getCount() > 0);
        list.findViewById(R.id.ll_title_right).performClick();
        // The map is built from the intent the list's map button started, so it receives exactly
        // the extras the list puts on it.
        return Robolectric.buildActivity(MfrmMapController.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** Opens the map the way the home screen does (no extras). */
    private MfrmMapController openFromHome() {
        loginAsInspector();
        return Robolectric.buildActivity(MfrmMapController.class).setup().get();
    }

    private static BaiduMap map(Activity a) {
        return ((MapView) a.findViewById(R.id.map_view)).getMap();
    }

    @SuppressWarnings("unchecked")
    private static List<Marker> markers(Activity a) throws Exception {
        // markers is a private field of MfrmMapView, read by reflection so the tests can index the
        // markers the view added.
        Field f = MfrmMapView.class.getDeclaredField("markers");
        f.setAccessible(true);
        return (List<Marker>) f.get(a.findViewById(R.id.activity_map_view));
    }

    private static CustomViewpager strip(Activity a) {
        return a.findViewById(R.id.scv_horizontaltumbleview_pager);
    }

    private static void search(Activity a, String name) {
        ((EditText) a.findViewById(R.id.edit_map_search)).setText(name);
        a.findViewById(R.id.img_map_search).performClick();
    }

    /** The "details" button of the strip card of this company. */
    private static View more(View v, String companyId) {
        // Walks the view tree depth first for the details button whose tag is this company's
        // CompanyInfo; returns null when none matches.
        if (v.getId() == R.id.map_tumble_item_more && companyId.equals(((CompanyInfo) v.getTag()).getId())) {
            return v;
        }
        // The instanceof check in the loop condition ends the walk at leaf views.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = more(((ViewGroup) v).getChildAt(i), companyId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void assertCentredOn(Activity a, double latitude, double longitude) {
        MapStatus status = map(a).getMapStatus();
        // The 1e-9 tolerance means centring must land on the company's own coordinates.
        assertEquals(latitude, status.target.latitude, 1e-9);
        assertEquals(longitude, status.target.longitude, 1e-9);
    }

    @Test
    public void fromTheListItShowsEveryCompanyAndCentresOnTheFirst() throws Exception {
        MfrmMapController a = openFromList("1");
        assertEquals(View.VISIBLE, a.findViewById(R.id.map_tumble_view).getVisibility());
        // Industry "1" gives three companies; the first is selected on open, so only it has the
        // hover icon.
        assertEquals(3, markers(a).size());
        assertEquals(R.mipmap.img_food_hover, markers(a).get(0).getIcon().getResourceId());
        assertEquals(R.mipmap.img_food, markers(a).get(1).getIcon().getResourceId());
        assertCentredOn(a, 30.274, 120.155);
        // Company index i sits at strip item i + 1, as the marker tap (2 to 3) and swipe (2 to 1)
        // tests below also show.
        assertEquals(1, strip(a).getCurrentItem());
    }

    @Test
    public void markerTapSelectsItsCompany() throws Exception {
        MfrmMapController a = openFromList("1");
        // performMarkerClick hands the marker to the map's click listener as a user tap would.
        map(a).performMarkerClick(markers(a).get(2));
        assertEquals(R.mipmap.img_food_hover, markers(a).get(2).getIcon().getResourceId());
        assertEquals(R.mipmap.img_food, markers(a).get(0).getIcon().getResourceId());
        assertCentredOn(a, 30.301, 120.121);
        assertEquals(3, strip(a).getCurrentItem());
    }

    @Test
    public void swipingTheStripSelectsItsCompany() throws Exception {
        MfrmMapController a = openFromList("1");
        strip(a).setCurrentItem(2);
        // The page change reaches the map through the main looper, so it is idled before the
        // markers are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.img_food_hover, markers(a).get(1).getIcon().getResourceId());
        assertCentredOn(a, 30.286, 120.201);
    }

    @Test
    public void companyWithoutPositionIsNotCentred() throws Exception {
        MfrmMapController a = openFromList("2");
        // The company at index 1 of industry "2" has no position; tapping it shows the toast and
        // leaves the strip on the first company.
        map(a).performMarkerClick(markers(a).get(1));
        assertEquals(text(R.string.get_company_location_failed), latestToast());
        assertEquals(1, strip(a).getCurrentItem());
    }

    @Test
    public void stripDetailsOpensTheCompany() {
        MfrmMapController a = openFromList("2");
        // The button is found through its tag, and it starts the company details with
        // JUMP_FROM_MAP set.
        more(strip(a), "e003").performClick();
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(MfrmCompanyInfoController.class.getName(), info.getComponent().getClassName());
        assertTrue(info.getBooleanExtra("JUMP_FROM_MAP", false));
        assertEquals("e003", ((CompanyInfo) info.getSerializableExtra("CompanyInfo")).getId());
    }

    @Test
    public void openedFromTheDetailsItHandsThePickedCompanyBack() {
        loginAsInspector();
        CompanyInfo shown = new CompanyInfo();
        shown.setId("e001");
        shown.setIndustryType("1");
        shown.setCaption("和平路放心餐厅");
        Intent intent = new Intent(context, MfrmMapController.class);
        intent.putExtra("JUMP_FROM_INFO", true);
        intent.putExtra("companyInfo", shown);
        MfrmMapController a = Robolectric.buildActivity(MfrmMapController.class, intent).setup().get();
        // Opened with JUMP_FROM_INFO, the map returns the picked company under "Info" as its
        // result and finishes instead of starting another screen.
        more(strip(a), "e001").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("e001", ((CompanyInfo) shadowOf(a).getResultIntent().getSerializableExtra("Info")).getId());
        assertTrue(a.isFinishing());
    }

    @Test
    public void companyWithoutIndustryTypeIsShownAndSelectable() throws Exception {
        loginAsInspector();
        CompanyInfo shown = new CompanyInfo();
        shown.setId("e001");
        // An empty industry type still gets a marker, and selecting it switches that marker to the
        // food hover icon.
        shown.setIndustryType("");
        shown.setLatitude(30.274);
        shown.setLongitude(120.155);
        Intent intent = new Intent(context, MfrmMapController.class);
        intent.putExtra("JUMP_FROM_INFO", true);
        intent.putExtra("companyInfo", shown);
        MfrmMapController a = Robolectric.buildActivity(MfrmMapController.class, intent).setup().get();
        map(a).performMarkerClick(markers(a).get(0));
        assertEquals(R.mipmap.img_food_hover, markers(a).get(0).getIcon().getResourceId());
        assertCentredOn(a, 30.274, 120.155);
    }

    @Test
    public void linesTakeTheColourOfTheirResourceAndMarkersWithoutIconsAreRefused() throws Exception {
        MfrmMapController a = openFromHome();
        TDMap tdMap = a.findViewById(R.id.tdmap_map_view);
        List<LatLng> points = Arrays.asList(new LatLng(30.27, 120.15), new LatLng(30.28, 120.16));
        // An empty icon list makes addMarkers return null instead of adding markers.
        assertNull(tdMap.addMarkers(points, new ArrayList<Integer>()));
        Polyline line = tdMap.drawLine(points, R.color.black, 4);
        Field color = Polyline.class.getDeclaredField("color");
        color.setAccessible(true);
        // R.color.black resolves to opaque black, 0xff000000, so the line holds the resolved
        // colour rather than the resource id.
        assertEquals(0xff000000, color.getInt(line));
    }

    @Test
    public void tumblingStripStopsWhileDetachedAndWhenEmptied() throws Exception {
        MfrmMapController a = openFromHome();
        // Tumbling is on with a 100 ms delay, so the strip pages by itself soon after it has
        // content.
        HorizontalTumbleView tumble = new HorizontalTumbleView(a, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tumbling, "true").addAttribute(R.attr.tumbleDelay, "100").build());
        // The count lives in an array so the anonymous adapter reads its current value and the
        // test can later set it to zero.
        int[] count = {3};
        tumble.setAdapter(new HorizontalTumbleView.TumbleAdapter() {
            public int getCount() {
                return count[0];
            }

            public View getContentView(int position, View convertView, ViewGroup parent) {
                return new View(a);
            }
        });
        ViewGroup root = a.findViewById(android.R.id.content);
        root.addView(tumble);
        tumble.notifyDataSetChanged();
        CustomViewpager pager = tumble.findViewById(R.id.scv_horizontaltumbleview_pager);
        // Reaching item 2 with no swipe shows the strip pages on its own.
        waitUntil(() -> pager.getCurrentItem() == 2);
        root.removeView(tumble);
        shadowOf(Looper.getMainLooper()).idle();
        int detachedAt = pager.getCurrentItem();
        // 500 ms is five times the delay, so the unchanged page after it shows that detaching
        // stopped the paging.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(detachedAt, pager.getCurrentItem());
        root.addView(tumble);
        // Attaching the view again restarts the paging.
        waitUntil(() -> pager.getCurrentItem() != detachedAt);
        count[0] = 0;
        tumble.notifyDataSetChanged();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The measure pass runs on the emptied strip before its adapter count is checked.
        tumble.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        assertEquals(0, pager.getAdapter().getCount());
    }

    @Test
    public void searchByNamePutsTheFoundCompaniesOnTheMap() throws Exception {
        MfrmMapController a = openFromHome();
        // Opened from home with no companies, the strip stays hidden until a search finds some.
        assertEquals(View.GONE, a.findViewById(R.id.map_tumble_view).getVisibility());
        search(a, "");
        // An empty name is refused at once with a toast, without a request, so no wait is needed.
        assertEquals(text(R.string.put_search_name), latestToast());
        search(a, "店");
        waitUntil(() -> a.findViewById(R.id.map_tumble_view).getVisibility() == View.VISIBLE);
        assertEquals(3, markers(a).size());
        // a company without a position gets a made-up one in 30-40 N, 120-130 E
        double latitude = MfrmMapController.companyInfos.get(1).getLatitude();
        assertTrue(latitude >= 30 && latitude <= 40);
        search(a, "没有这家");
        waitUntil(() -> text(R.string.map_search_result_empty).equals(latestToast()));
        // An empty result hides the strip again.
        assertEquals(View.GONE, a.findViewById(R.id.map_tumble_view).getVisibility());
    }

    @Test
    public void failedSearchShowsNetworkError() {
        MfrmMapController a = openFromHome();
        server.stop();
        search(a, "店");
        waitUntil(() -> text(R.string.network_error).equals(latestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.map_tumble_view).getVisibility());
    }

    @Test
    public void firstFixCentresOnMeAndZoomButtonsStep() {
        // The fine-location grant and a last known GPS location let the map centre on the device
        // at zoom 16 once the first fix is delivered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location me = new Location(LocationManager.GPS_PROVIDER);
        me.setLatitude(30.25);
        me.setLongitude(120.17);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, me);
        MfrmMapController a = openFromHome();
        // Idling the main looper delivers the first fix.
        shadowOf(Looper.getMainLooper()).idle();
        assertCentredOn(a, 30.25, 120.17);
        assertEquals(16f, map(a).getMapStatus().zoom, 0f);
        // Each zoom button changes the level by one: 16 to 17, then two steps down to 15.
        a.findViewById(R.id.img_zoom_add).performClick();
        assertEquals(17f, map(a).getMapStatus().zoom, 0f);
        a.findViewById(R.id.img_zoom_reduce).performClick();
        a.findViewById(R.id.img_zoom_reduce).performClick();
        assertEquals(15f, map(a).getMapStatus().zoom, 0f);
        search(a, "学府");
        waitUntil(() -> a.findViewById(R.id.map_tumble_view).getVisibility() == View.VISIBLE);
        // A search moves the centre to the found company, and the location button then brings it
        // back to the device's fix.
        assertCentredOn(a, 30.301, 120.121);
        a.findViewById(R.id.img_my_location).performClick();
        assertCentredOn(a, 30.25, 120.17);
    }

    @Test
    public void myLocationBeforeAnyFixLeavesTheMapWhereItIs() {
        MfrmMapController a = openFromList("1");
        // This test grants no permission and sets no known location, so there is no fix and the
        // map stays centred on the first listed company.
        a.findViewById(R.id.img_my_location).performClick();
        assertCentredOn(a, 30.274, 120.155);
    }
}
