/*
 * Keeps one shared map overlay of guide markers. The array method clears the overlay and packs
 * each point and its icon pair into a Bundle. The Bundle method turns that Bundle into a position
 * and a marker, and the private method renders a two-icon layout into the marker bitmap. The view
 * fields are rewritten on each render and are shared through the single instance.
 */
package com.baidu.platform.comapi.wnplatform.g;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.bikenavi.model.RouteGuideKind;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.baidu.platform.comapi.walknavi.c_2;
import com.baidu.platform.comapi.walknavi.f.a.c;
import com.mobile.R;

public class a extends ItemizedOverlay {

    private  ImageView upIconView;
    private  ImageView downIconView;
    private  View markerView;
    private Context context;

    /**
     * The JVM initializes this holder only when b() first reads it, so the lookup through c_2 in
     * the constructor happens on that first call.
     */
    private static class a_2 {
        static final a a = new a();
    }

    public static a b() {

        return a_2.a;
    }

    private a() {

        super(null, c_2.a().t().a());
    }

    /**
     * 清除所有标注
     */
    public void c() {
        removeAll();
    }

    /**
     * y and iconIndex must be at least as long as x. The one Bundle is reused, and all four keys
     * are rewritten before each add.
     */
    public  void a(Context context, int[] x, int[] y, int[] iconIndex){
        this.context = context;
        Bundle bundle = new Bundle();
        this.removeAll();
        for (int i = 0; i < x.length; i++) {
            bundle.putDouble("x", x[i]);
            bundle.putDouble("y", y[i]);
            // Only the upper bound is checked: an index equal to values().length adds no marker,
            // and indexes must not be negative.
            if(iconIndex[i] < RouteGuideKind.values().length) {
                int[] resIds = c.a(RouteGuideKind.values()[iconIndex[i]]);
                bundle.putInt("upResId", resIds[0]);
                bundle.putInt("downResId", resIds[1]);
                a(context, bundle);
            }
        }
    }


    /**
     * 加入一个item.
     */
    public void a(Context context, Bundle bundle) {
        double lng = bundle.getDouble("x");
        double lat = bundle.getDouble("y");
        int upResId = bundle.getInt("upResId");
        int downResId= bundle.getInt("downResId");
        new GeoPoint(lat, lng);
        LatLng latLng = new LatLng(lat, lng);

        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor bitmapDescriptor = a(context, upResId, downResId);
        // Null means rendering failed, and the point is then dropped without a marker.
        if(bitmapDescriptor != null) {
            markerOptions.icon(bitmapDescriptor);
            markerOptions.position(latLng);
            addItem(markerOptions);
        }
    }

    private BitmapDescriptor a(Context context, int upResId, int downResId) {
        BitmapDescriptor bitmapDescriptor = null;
        try {
            // A Context that is not an Activity fails this cast, and the catch turns that into a
            // null return.
            markerView = ((Activity) context).getLayoutInflater().inflate(
                    2130903048, null);
            upIconView = (ImageView) markerView.findViewById(R.id.edit_login_config_port);
            upIconView.setImageResource(upResId);
            downIconView = (ImageView) markerView.findViewById(R.id.edit_map_search);
            downIconView.setImageResource(downResId);

            markerView.setDrawingCacheEnabled(true);
            // A view that is not attached has zero size, so it is measured unbounded and laid out
            // at that size before the cache can hold an image.
            markerView.measure(
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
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
