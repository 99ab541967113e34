/*
 * Plain stand-in for the Baidu map/location SDK, written for this project from the app's own
 * calls. There is no map rendering, location service or device behind it.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The map widget. It holds two children of its own: index 0 is a plain surface standing where the
 * map would be drawn, index 1 is a small "logo" view (the app removes it with removeViewAt(1)).
 */
public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
        addOwnChildren(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOwnChildren(context);
    }

    private void addOwnChildren(Context context) {
        View surface = new View(context);
        surface.setContentDescription("map");
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View logo = new View(context);
        logo.setContentDescription("logo");
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
    }

    /**
     * Empty here; the SDK's MapView passes these lifecycle calls to its renderer.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
