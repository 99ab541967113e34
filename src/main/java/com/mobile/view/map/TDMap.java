/*
 * Wraps a Baidu MapView, inflated from a layout, into a reusable view that draws markers,
 * polylines and info windows, switches map type and zoom, and shows the device's own position. The
 * constructor builds the map, a LocationClient with its options and an orientation sensor
 * listener, then wires them together. Nothing is tracked until initMyLocation starts the client
 * and startMyLocationOrientation starts the sensor. Each fix flows through MyLocationListener,
 * which stamps it with the latest heading in mCurrentX and stores it for toMyLocation; on the
 * first fix after initMyLocation it centers the map at zoom 16, unless updateMiddleLocation has
 * already set a center. Marker icons are loaded once per drawable id and shared through a cache,
 * and the host must forward onPause, onResume and onDestory.
 */
package com.mobile.view.map;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.mobile.R;
import com.mobile.util.OrientationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TDMap extends RelativeLayout {

    /* 我的定位模式 */
    /**
     * 跟随定位模式
     */
    public static final int LOCATION_MODE_FOLLOWING = 0;
    /**
     * 普通定位模式
     */
    public static final int LOCATION_MODE_NORMAL = 1;
    /**
     * 罗盘定位模式
     */
    public static final int LOCATION_MODE_COMPASS = 2;
    /**
     * 自定义首标
     */
    public static final int LOCATION_MODE_CUSTOM = 3;


    /* Zoom 缩放动作 */
    /**
     * 放大
     */
    public static final int ZOOM_ADD = 0;
    /**
     * 缩小
     */
    public static final int ZOOM_REDUCE = 1;

    /* Map Type */
    /**
     * 普通地图
     */
    public static final int NORMAL_MAP = 0;
    /**
     * 无图地图
     */
    public static final int NONE_MAP = 1;
    /**
     * 卫星地图
     */
    public static final int SATELLITE_MAP = 2;
    /**
     * 实时交通地图
     */
    public static final int TRAFFIC_MAP = 3;


    private final String TAG = "TDMap";

    private Context context;
    private BaiduMap myBaiduMap;
    private MapView myMapView;
    private UiSettings uiSettings;
    private MyLocationListener myLocationListener = null;
    private LocationClient mLocClient = null;
    /**
     * Applied to mLocClient in addListener; the bd09ll coordinate type means fixes arrive in the
     * map's own coordinate system, so they need no convertBaiduCoorFromGPS step.
     */
    private LocationClientOption option = null;
    /**
     * Set by addMyLocationMarker; while it is null, LOCATION_MODE_CUSTOM leaves the my-location
     * style untouched.
     */
    private BitmapDescriptor myLocationMarkerImg = null; // 我的定位图标
    private LatLng myLocationLatLng; // 我的位置
    private OrientationListener orientationListener;
    /**
     * Used only for the automatic centering on the first fix; setMapZoom and updateMiddleLocation
     * take their own levels.
     */
    private final int zoom = 16; // 定位的缩放级别
    /**
     * Raised by initMyLocation and cleared either by the fix that recenters the map or by
     * onDestory.
     */
    private boolean firstLocation = false; // 是否第一次定位
    /**
     * Icon cache keyed by drawable id, created lazily in findBitmap and never emptied, so every
     * marker with the same id shares one descriptor.
     */
    private Map<Integer, BitmapDescriptor> markerImgsMap = null;
    /**
     * Last heading from the orientation sensor, copied into each location fix; it keeps this
     * starting value until the sensor first reports.
     */
    private float mCurrentX = 100;
    /**
     * Set when a center is chosen through updateMiddleLocation, including via toMyLocation; while
     * true, the first fix no longer moves the camera, and nothing here resets it.
     */
    public boolean isHaveLocation = false;


    /**
     * initView must run before addListener, which registers on the location client and sensor
     * listener that initView creates.
     */
    public TDMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.td_map_view, this);
        initView();
        addListener();
    }

    /**
     * 初始化View
     */
    private void initView() {
        myMapView = (MapView) findViewById(R.id.map_view);
        myBaiduMap = myMapView.getMap();
        uiSettings = myBaiduMap.getUiSettings();
        myBaiduMap.setMaxAndMinZoomLevel(0.1f, 0.1f);
        myMapView.showScaleControl(false);
        myMapView.removeViewAt(1);
        mLocClient = new LocationClient(context);
        myLocationListener = new MyLocationListener();
        option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setAddrType("all");
        // The span is in milliseconds, so a started client reports about one fix per second.
        option.setScanSpan(1000);  // 定位刷新速率
        orientationListener = new OrientationListener(context);        // 方向传感器监听
    }

    /**
     * 添加监听器
     */
    private void addListener() {
        mLocClient.registerLocationListener(myLocationListener);
        orientationListener.setmOnOrientationListener(myOrientationListener);    // 方向监听器
        mLocClient.setLocOption(option);
    }

    /**
     * Only records the heading; it reaches the map when the next location fix is built.
     */
    OrientationListener.OnOrientationListener myOrientationListener = new OrientationListener.OnOrientationListener() {
        @Override
        public void onOrientationChanged(float x) {
            mCurrentX = x;
        }
    };

    /**
     * 添加标记点的监控器 mapView
     *
     * @param listener
     */
    public void setMarkerClick(BaiduMap.OnMarkerClickListener listener) {
        if (myBaiduMap == null || listener == null) {
            Log.e(TAG, "myBaiduMap == null || listener == null");
            return;
        }
        myBaiduMap.setOnMarkerClickListener(listener);
    }

    /**
     * 设置地图状态监听器
     *
     * @param listener
     */
    public void setOnMapStatusChangeListener(BaiduMap.OnMapStatusChangeListener listener) {
        if (myBaiduMap == null || listener == null) {
            Log.e(TAG, "myBaiduMap == null || listener == null");
            return;
        }
        myBaiduMap.setOnMapStatusChangeListener(listener);
    }

    /**
     * 设置地图类型
     *
     * @param type
     */
    public void setMapType(int type) {
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return;
        }
        switch (type) {
            case NORMAL_MAP:    // 普通地图
                myBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                break;
            case SATELLITE_MAP: // 卫星地图
                myBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                break;
            case NONE_MAP: // 无图地图
                myBaiduMap.setMapType(BaiduMap.MAP_TYPE_NONE);
                break;
            // Traffic only switches on the live traffic layer over the current map type; choosing
            // another type here does not turn it off again.
            case TRAFFIC_MAP: // 实时交通地图
                myBaiduMap.setTrafficEnabled(true);
                break;
            default:
                myBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        }
    }

    /**
     * 设置我的位置显示类型
     *
     * @param type
     */
    public void setMyLocationType(int type) {
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return;
        }
        // The my-location layer is switched on at every call, even when the custom branch below
        // changes nothing.
        myBaiduMap.setMyLocationEnabled(true);
        switch (type) {
            case LOCATION_MODE_COMPASS:    // 罗盘定位模式
                myBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration
                        (MyLocationConfiguration.LocationMode.COMPASS, true, null));
                break;
            case LOCATION_MODE_NORMAL: // 普通定位模式
                myBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration
                        (MyLocationConfiguration.LocationMode.NORMAL, true, null));
                break;
            case LOCATION_MODE_FOLLOWING: // 跟随定位模式
                myBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration
                        (MyLocationConfiguration.LocationMode.FOLLOWING, true, null));
                break;
            // Custom mode shows the icon from addMyLocationMarker in normal mode; without that
            // icon, the previous configuration stays.
            case LOCATION_MODE_CUSTOM:
                if (myLocationMarkerImg != null) {
                    myBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration
                            (MyLocationConfiguration.LocationMode.NORMAL, true, myLocationMarkerImg));
                }
                break;
            default:
                myBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration
                        (MyLocationConfiguration.LocationMode.NORMAL, true, null));
        }
    }

    /**
     * 比例尺信息
     */
    public void showScaleControl(boolean bolShow) {
        if (myMapView == null) {
            Log.e(TAG, "myMapView == null");
            return;
        }
        myMapView.showScaleControl(bolShow);
    }

    /**
     * 地图缩放控制按钮
     */
    public void showDefaultZoomControls(boolean bolShow) {
        if (myMapView == null) {
            Log.e(TAG, "myMapView == null");
            return;
        }
        myMapView.showZoomControls(bolShow);
    }

    /**
     * 设置转动手势
     */
    public void setRotateGesturesEnabled(boolean bol) {
        if (uiSettings == null) {
            Log.e(TAG, "uiSettings == null");
            return;
        }
        uiSettings.setRotateGesturesEnabled(bol);
    }

    /**
     * 指南针
     */
    public void setCompassEnabled(boolean bol) {
        if (uiSettings == null) {
            Log.e(TAG, "uiSettings == null");
            return;
        }
        uiSettings.setCompassEnabled(bol);
    }

    /**
     * 设置俯视手势
     */
    public void setOverlookingGesturesEnabled(boolean bol) {
        if (uiSettings == null) {
            Log.e(TAG, "uiSettings == null");
            return;
        }
        uiSettings.setOverlookingGesturesEnabled(bol);
    }

    /**
     * 设置地图缩放值
     *
     * @param zoom
     */
    public void setMapZoom(int zoom) {
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return;
        }
        MapStatus mapStatus = new MapStatus
                .Builder()
                .zoom(zoom)
                .build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        myBaiduMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * 获得地图的缩放值
     *
     * @return
     */
    public int getMapZoom() {
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
        }
        // The SDK reports a float zoom and the cast truncates it, so 16.8 is returned as 16.
        return (int) myBaiduMap.getMapStatus().zoom;
    }

    /**
     * 以动画将地图缩小一级
     */
    public void setMaxMyMapZoom() {
        // Zooms out one level from the truncated zoom with animation: at zoom 15.7 the target is
        // 14.
        MapStatus mapStatus = new MapStatus.Builder().zoom(getMapZoom()-1).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        myBaiduMap.animateMapStatus(mapStatusUpdate);
    }
    /**
     * 修改缩放级别
     *
     * @param action (放大,缩小)
     */
    public void updateZoom(int action) {
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return;
        }
        // 先获得当前的缩放值
        int zoom = getMapZoom();
        // The start is the truncated zoom, so 18.6 becomes 18 and ZOOM_ADD gives 19. Only the
        // upper bound is clamped: 19 plus one is stored as 19, while lower values pass straight to
        // setMapZoom.
        if (action == ZOOM_ADD) { // 增加
            zoom += 1;
        } else if (action == ZOOM_REDUCE) { // 减少
            zoom -= 1;
        }
        if (zoom > 19) { // 如果超过限制，就赋值为19
            zoom = 19;
        }
        // 设置新的缩放状态
        setMapZoom(zoom);
    }

    /**
     * 转换为百度坐标
     *
     * @param sourceLatLng
     * @return
     */
    public LatLng convertBaiduCoorFromGPS(LatLng sourceLatLng) {
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(sourceLatLng);
        // Points taken as standard GPS coordinates must pass through here before drawing, since
        // the map and its fixes use Baidu coordinates.
        return converter.convert();
    }

    /**
     * 跳转到指定的经纬度
     */
    public void updateMiddleLocation(double longitude, double latitude, int zoom) {
        // Arguments come longitude first, but LatLng takes latitude first, so the order is swapped
        // here.
        LatLng middleLocation = new LatLng(latitude, longitude); // 中心点
        MapStatus mapStatus = new MapStatus
                .Builder()
                .target(middleLocation) // 描点
                .zoom(zoom) // 缩放级别
                .build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return;
        }
        // Marks that a center has been chosen, which stops the first location fix from overriding
        // it.
        isHaveLocation = true;
        myBaiduMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * 添加marker
     *
     * @param longitude
     * @param latitude
     * @param resId     图标资源
     */
    public Marker addMarker(double longitude, double latitude, @DrawableRes int resId) {
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return null;
        }
        LatLng latLng = new LatLng(latitude, longitude);
        // Icons come from the shared cache, so a repeated id loads its drawable only once.
        BitmapDescriptor markerImg = findBitmap(resId);
        if (markerImg == null) {
            Log.e(TAG, "markerImg == null");
            return null;
        }
        // Flat markers lie on the map plane and turn with it; the 0.5 anchors center the icon on
        // the point rather than placing its bottom edge there.
        OverlayOptions overlayOption = new MarkerOptions()
                .flat(true)
                .anchor(0.5f, 0.5f)
                .icon(markerImg)
                .position(latLng);
        return (Marker) myBaiduMap.addOverlay(overlayOption);
    }

    /**
     * 添加我的定位图标
     *
     * @param resId
     */
    public void addMyLocationMarker(@DrawableRes int resId) {
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return;
        }
        // Only stores the icon; it takes effect when setMyLocationType is called with
        // LOCATION_MODE_CUSTOM.
        myLocationMarkerImg = findBitmap(resId);
    }

    /**
     * 添加覆盖物
     *
     * @param latLngs
     * @param resIds
     * @return
     */
    public List<Marker> addMarkers(List<LatLng> latLngs, List<Integer> resIds) {
        List<Marker> markers = null;
        if (latLngs == null || latLngs.size() < 0) {
            Log.e(TAG, "latLngs == null");
            return null;
        }
        // At least one icon id is needed, because points past the end of resIds borrow the last
        // id.
        if (resIds == null || resIds.size() <= 0) {
            Log.e(TAG, "latLngs == null");
            return null;
        }
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return null;
        }
        markers = new ArrayList<>();
        for (int i=0;i< latLngs.size(); i++) {
            LatLng latLng = latLngs.get(i);
            int resId = 0;
            // When there are fewer icon ids than points, every extra point reuses the last id; for
            // 5 points and ids [a, b], points 2 to 4 all get b.
            if (i>=resIds.size()) {
                resId = resIds.get(resIds.size()-1);
            } else {
                resId = resIds.get(i);
            }
            BitmapDescriptor markerImg = findBitmap(resId);
            if (markerImg == null) {
                Log.e(TAG, "markerImg == null");
                // A failed icon skips only that point, so the returned list can be shorter than
                // latLngs.
                continue;
            }
            OverlayOptions overlayOption = new MarkerOptions()
                    .flat(true)
                    .anchor(0.5f, 0.5f)
                    .icon(markerImg)
                    .position(latLng);
            Marker marker = (Marker) myBaiduMap.addOverlay(overlayOption);
            // The title is the point's index in latLngs, not its place in the returned list; if
            // point 1 is skipped, the titles run 0, 2, 3, which lets a click handler map a marker
            // back to its input point.
            marker.setTitle("" + i);
            markers.add(marker);
        }
        return markers;
    }

    /**
     * 获得   Image bitmap ，如果缓存里面有就使用缓存里面的，否则从资源加载并缓存
     *
     * @param resId
     * @return
     */
    private BitmapDescriptor findBitmap(@DrawableRes int resId) {
        BitmapDescriptor markerImage;
        if (markerImgsMap == null) {
            markerImgsMap = new HashMap<>();
        }
        // A cached id is returned at once; only a miss loads from resources.
        if (markerImgsMap.get(resId) != null) {
            markerImage = markerImgsMap.get(resId);
            return markerImage;
        }
        markerImage = BitmapDescriptorFactory.fromResource(resId);
        // A failed load is not cached, so the next call with the same id tries again.
        if (markerImage == null) {
            Log.e(TAG, "markerImg == null");
            return null;
        }
        markerImgsMap.put(resId, markerImage);
        return markerImage;
    }

    /**
     * 添加覆盖物
     *
     * @param latLngs
     * @param resId
     * @return
     */
    public List<Marker> addMarkers(List<LatLng> latLngs, @DrawableRes int resId) {
        List<Marker> markers = null;
        if (latLngs == null || latLngs.size() < 0) {
            Log.e("setMarkers", "latLngs == null");
            return null;
        }
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return null;
        }
        // All points share one descriptor, loaded before the loop, so a bad id fails the whole
        // call rather than single markers.
        BitmapDescriptor markerImage = findBitmap(resId);
        if (markerImage == null) {
            Log.e(TAG, "markerImage == null");
            return null;
        }
        markers = new ArrayList<>();
        for (int i = 0; i < latLngs.size(); i++) {
            LatLng latLng = latLngs.get(i);
            OverlayOptions overlayOption = new MarkerOptions()
                    .flat(true)
                    .anchor(0.5f, 0.5f)
                    .icon(markerImage)
                    .position(latLng);
            Marker marker = (Marker) myBaiduMap.addOverlay(overlayOption);
            // Titles run from 0 to n-1 in input order and match positions in the returned list,
            // since no point is skipped here.
            marker.setTitle("" + i);
            markers.add(marker);
        }
        return markers;
    }

    /**
     * 更改覆盖物图片
     *
     * @param marker
     * @param resId
     */
    public void updateMarkerImg(Marker marker, @DrawableRes int resId) {
        BitmapDescriptor markerImg = findBitmap(resId);
        if (markerImg == null) {
            Log.e(TAG, "markerImg == null");
            return;
        }
        // Uses the same cache as the add methods, so switching a marker among a few icons loads
        // each one only once.
        marker.setIcon(markerImg);
    }

    /**
     * 去除覆盖物
     *
     * @param marker
     */
    public void removeMarker(Marker marker) {
        if (marker == null) {
            Log.e(TAG, "maker == null");
            return;
        }
        marker.remove();
    }

    /**
     * 去除覆盖物
     *
     * @param markers
     */
    public void removeMarkers(List<Marker> markers) {
        if (markers == null) {
            Log.e(TAG, "markers == null");
            return;
        }
        // Null entries are skipped, so one missing marker does not stop the removal of the rest.
        for (Marker marker : markers) {
            if (marker == null) {
                continue;
            }
            marker.remove();
        }
    }

    /**
     * 去掉全部的覆盖物
     */
    public void removeAll() {
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return;
        }
        // Clears every overlay on the map, markers and drawLine polylines alike; the icon cache is
        // kept.
        myBaiduMap.clear();
    }


    /**
     * 画线
     *
     * @param mPoints
     * @param colorId
     * @param width
     * @return
     */
    public Polyline drawLine(List<LatLng> mPoints, @ColorRes int colorId, int width) {
        // A polyline needs at least two points, so a shorter list returns null.
        if (mPoints == null || mPoints.size() < 2) {
            Log.e(TAG, "mPoints == null");
            return null;
        }
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return null;
        }
        OverlayOptions  overlayOptions = new PolylineOptions()
                .width(width)
                .color(getResources().getColor(colorId))
                .points(mPoints);
        return (Polyline) myBaiduMap.addOverlay(overlayOptions);
    }

    /**
     * 移除线条
     *
     * @param polyline
     */
    public void removeLine(Polyline polyline) {
        if (polyline == null) {
            Log.i(TAG, "polyline == null");
            return;
        }
        polyline.remove();
    }

    /**
     * 初始化我的位置
     */
    public void initMyLocation() {
        if (mLocClient == null) {
            Log.e(TAG, "mLocClient == null");
            return;
        }
        // Raised before starting, so the next fix recenters the map unless a center was already
        // set through updateMiddleLocation.
        firstLocation = true;
        // Calling again while the client runs only re-arms the first-fix recentering.
        if (!mLocClient.isStarted()) {
            mLocClient.start();
        }
    }

    /**
     * 跳转到我的位置
     */
    public void toMyLocation() {
        // After onDestory mLocClient is null, so this also does nothing then.
        if (mLocClient == null || myLocationLatLng == null) { // 还没有定位结果时不动
            Log.e(TAG,"mLocClient == null");
            return;
        }
        // Keeps the current truncated zoom; going through updateMiddleLocation also sets
        // isHaveLocation.
        updateMiddleLocation(myLocationLatLng.longitude, myLocationLatLng.latitude, getMapZoom());
    }

    /**
     * 开始方向定位
     */
    public void startMyLocationOrientation() {
        // Until this runs, mCurrentX keeps its starting value and every fix carries that heading.
        orientationListener.start();
    }

    /**
     * 显示InfoWindow
     *
     * @param view
     * @param position  屏幕的坐标
     * @param toBottomMargin
     */
    public void showInfoWindow(View view,LatLng position,int toBottomMargin) {
        if (view == null) {
            Log.e(TAG, "view == null");
            return;
        }
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return;
        }
        // position is a map coordinate, not a screen point; the view is drawn there, shifted
        // vertically by toBottomMargin.
        myBaiduMap.showInfoWindow(new InfoWindow(view,position,toBottomMargin));
    }

    /**
     * 同步地图控件的生命周期
     */
    public void onPause() {
        // The host activity or fragment must forward its own lifecycle calls here, as MapView
        // needs them.
        if (myMapView != null) {
            myMapView.onPause();
        }
    }

    public void onResume() {
        if (myMapView != null) {
            myMapView.onResume();
        }
    }

    /**
     * The my-location layer is switched off before the MapView is destroyed; the location client
     * is then stopped and nulled, so later initMyLocation and toMyLocation calls return early
     * instead of starting it again.
     */
    public void onDestory() {
        firstLocation = false;
        if (myBaiduMap != null) {
            myBaiduMap.setMyLocationEnabled(false);
        }
        if (myMapView != null) {
            myMapView.onDestroy();
        }
        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient = null;
        }
        if (orientationListener != null) {
            orientationListener.stop();
        }
    }

    /**
     * Receives fixes from mLocClient, about once a second after initMyLocation starts it.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if(bdLocation == null || myBaiduMap == null) {
                Log.e(TAG, "myBaiduMap == null");
                return;
            }
            MyLocationData locationData = new MyLocationData
                    .Builder()
                    .accuracy(0)    // 误差半径
                    .direction(mCurrentX)         // 方向
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude())
                    .build();
            // myLocationLatLng is only written here; toMyLocation does nothing before the first
            // fix has arrived.
            myLocationLatLng = new LatLng(bdLocation.getLatitude(),bdLocation.getLongitude());
            // The on-map position is updated on every fix, whether or not the branch below
            // recenters.
            myBaiduMap.setMyLocationData(locationData); // 设置定位数据
            // Recentering happens once per initMyLocation and only if no explicit center was set;
            // later fixes do not recenter through this branch.
            if (firstLocation && !isHaveLocation) { // 第一次定位
                firstLocation = false;
                MapStatus mapStatus = new MapStatus
                        .Builder()
                        .target(myLocationLatLng)   // 经纬度
                        .zoom(zoom) // 缩放级别
                        .build();
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
                myBaiduMap.setMapStatus(mapStatusUpdate);
            }
        }
        @Override
        public void onConnectHotSpotMessage(String message, int type) {
        }
    }
}
