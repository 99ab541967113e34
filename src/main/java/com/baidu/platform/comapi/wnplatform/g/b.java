/*
 * Keeps one shared map overlay of numbered route markers. The array method clears the overlay and
 * forwards each point with its index through a reused Bundle. The Bundle method logs and places
 * the marker, and the bitmap method renders a label layout whose text depends on a mode value. The
 * view fields are rewritten on every render.
 */
package com.baidu.platform.comapi.wnplatform.g;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.baidu.platform.comapi.walknavi.c_2;
import com.baidu.platform.comapi.wnplatform.a_2;
import com.mobile.R;

public class b extends ItemizedOverlay {

    private TextView labelView;
    private ImageView iconView;
    private View markerView;
    private Context context;

    /**
     * Holder class, so the instance is built on the first call to b().
     */
    private static class a {
        static final b a = new b();
    }

    public static b b() {

        return b.a.a;
    }

    private b() {

        super(null, c_2.a().t().a());
    }

    /**
     * x, y and iconIndex are read at the same i, so y and iconIndex must be at least as long as x.
     * Unlike the guide-marker overlay, every index is passed on without a range check.
     */
    public  void a(Context context, int[] x, int[] y, int[] iconIndex){
        this.context = context;
        Bundle bundle = new Bundle();
        this.removeAll();
        for (int i = 0; i < x.length; i++) {
            bundle.putDouble("x", x[i]);
            bundle.putDouble("y", y[i]);
            bundle.putInt("index", iconIndex[i]);
            a(context, bundle);
        }
    }

    /**
     * 加入一个item.
     */
    private void a(Context context, Bundle bundle) {
        double lng = bundle.getDouble("x");
        double lat = bundle.getDouble("y");
        int iconIndex = bundle.getInt("index");
        com.baidu.platform.comapi.wnplatform.c.a.a("tag", "addItem:lng:" + lng + "lat:" + lat + "index:" + iconIndex);
        new GeoPoint(lat, lng);
        LatLng latLng = new LatLng(lat, lng);

        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor bitmapDescriptor = a(context, iconIndex);
        // A null descriptor, from a failed render or from a Context that is not an Activity,
        // leaves the point without a marker.
        if(bitmapDescriptor != null) {
            markerOptions.icon(bitmapDescriptor);
            markerOptions.position(latLng);
            addItem(markerOptions);
        }
    }

    private BitmapDescriptor a(Context context, int index) {
        BitmapDescriptor bitmapDescriptor = null;
        try {
            markerView = ((Activity) context).getLayoutInflater().inflate(
                    2130903047, null);
            labelView = (TextView) markerView.findViewById(R.id.edit_login_config_ip);
            iconView = (ImageView) markerView.findViewById(R.id.edit_inspection_illegal_result);
            // When a_2.a().c() returns 2 the label shows the index, so index 3 gives "3". In any
            // other case it shows one fixed character.
            if(a_2.a().c() == 2) {
                labelView.setText("" + index);
            } else {
                labelView.setText("\u9014");
            }

            markerView.setDrawingCacheEnabled(true);
            markerView.measure(
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            // Measuring unbounded and laying out at the measured size gives the detached view a
            // real size, so buildDrawingCache can draw it.
            markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
            markerView.buildDrawingCache();
            Bitmap bitmap = markerView.getDrawingCache();

            bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmapDescriptor;
    }
}
