/*
 * Robolectric tests of the package's overlay classes a and b. Each test feeds parallel arrays of
 * x, y and kind values, or a Bundle, then reads private fields by reflection: the ItemizedOverlay
 * item list, each item's position and icon bitmap, and the drawables on the image-view fields. No
 * getters are needed, because the checks go straight to the fields.
 */
package com.baidu.platform.comapi.wnplatform.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.model.LatLng;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Calls the route overlays as the walking-navigation SDK does (x = longitude, y = latitude) and
 * reads back what they put on the overlay.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteOverlayTest {

    /**
     * One activity, taken through its full lifecycle, serves as the Context in every overlay call.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void guideOverlayAddsArrowMarkersAndSkipsUnknownKinds() throws Exception {
        // The three points carry kinds 1, 9 and 4, and the test expects markers only for the first
        // and third.
        a overlay = a.b();
        // kind 9 is past the last RouteGuideKind: that point gets no marker
        overlay.a(activity, new int[] {116, 117, 118}, new int[] {39, 40, 41}, new int[] {1, 9, 4});
        // This reference is read once and re-checked after the Bundle call, so the test expects
        // items to be appended to the same list, with the size going from 2 to 3.
        List<?> items = (List<?>) field(ItemizedOverlay.class, overlay, "items");
        assertEquals(2, items.size());
        // LatLng takes latitude first, so the point with y=39 and x=116 is expected at LatLng(39,
        // 116).
        assertMarker(items.get(0), new LatLng(39, 116));
        assertMarker(items.get(1), new LatLng(41, 118));
        assertEquals(android.R.drawable.arrow_up_float, iconOf(overlay, "upIconView"));
        assertEquals(android.R.drawable.arrow_down_float, iconOf(overlay, "downIconView"));

        // The Bundle form takes double coordinates and two resource ids. The test expects a third
        // marker at (39.5, 116.5) and the up and down icons switched to star_on and star_off.
        Bundle bundle = new Bundle();
        bundle.putDouble("x", 116.5);
        bundle.putDouble("y", 39.5);
        bundle.putInt("upResId", android.R.drawable.star_on);
        bundle.putInt("downResId", android.R.drawable.star_off);
        overlay.a(activity, bundle);
        assertEquals(3, items.size());
        assertMarker(items.get(2), new LatLng(39.5, 116.5));
        assertEquals(android.R.drawable.star_on, iconOf(overlay, "upIconView"));
        assertEquals(android.R.drawable.star_off, iconOf(overlay, "downIconView"));
    }

    @Test
    public void pointOverlayAddsOneLabelledMarkerPerPoint() throws Exception {
        b overlay = b.b();
        // Both points, with kinds 1 and 2, are expected to produce markers in input order.
        overlay.a(activity, new int[] {116, 117}, new int[] {39, 40}, new int[] {1, 2});
        List<?> items = (List<?>) field(ItemizedOverlay.class, overlay, "items");
        assertEquals(2, items.size());
        assertMarker(items.get(0), new LatLng(39, 116));
        assertMarker(items.get(1), new LatLng(40, 117));
        // navigation mode is not 2 in the stand-in, so the label is the fixed character, not the index
        assertEquals("\u9014", ((TextView) field(b.class, overlay, "labelView")).getText().toString());
    }

    /** The marker sits at the point and its icon is a non-empty bitmap of the inflated layout. */
    private static void assertMarker(Object markerOptions, LatLng position) throws Exception {
        assertEquals(position, field(markerOptions.getClass(), markerOptions, "position"));
        Object icon = field(markerOptions.getClass(), markerOptions, "icon");
        // Reads the icon's private bitmap field. A non-null bitmap with positive width and height
        // rules out an empty rendering.
        Bitmap bitmap = (Bitmap) field(icon.getClass(), icon, "bitmap");
        assertNotNull(bitmap);
        assertTrue(bitmap.getWidth() > 0 && bitmap.getHeight() > 0);
    }

    private static int iconOf(a overlay, String imageViewField) throws Exception {
        ImageView view = (ImageView) field(a.class, overlay, imageViewField);
        // Robolectric's shadow records the resource id a drawable was created from, so icons are
        // compared by id rather than by pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static Object field(Class<?> cls, Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared on cls itself, not inherited ones. That is
        // why callers pass ItemizedOverlay.class when reading "items".
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
