/*
 * Keeps the device position from the Baidu location SDK in one shared instance. initContext stores
 * a Context and builds the instance, whose constructor starts a LocationClient that reports every
 * 5000 ms. Each report passes through onLocationChanged, which stores the raw fix along with an
 * adjusted latitude and longitude that the getters read. Until the first report arrives, the
 * getters give 0.0 and getAddress gives null.
 */
package com.mobile.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

/**
 * 第一次初始化这个类之前先初始化Context
 */
public class BaidDuLocation {
	private static BaidDuLocation instance;

	private static Context sContext;
	private BDLocation location;

	private double latitude; // 纬度
	private double longitude; // 经度

	/**
	 * Returns null until initContext has run.
	 */
	public static BaidDuLocation getInstance() {
		return instance;
	}

	public static void initContext(Context context) {
		sContext = context;
		instance = new BaidDuLocation(sContext);
	}

	/**
	 * When called directly without initContext, this keeps the application context; initContext
	 * sets sContext first, so the context it was given is used as is.
	 */
	public BaidDuLocation(Context context) {
		if (sContext == null) {
			sContext = context.getApplicationContext();
		}
		getBaiduLoaction();
	}

	private void getBaiduLoaction() {
		LocationClient mLocationClient;
		mLocationClient = new LocationClient(sContext); // 声明LocationClient类实例并配置定位参数
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				onLocationChanged(location);
			}

			@Override
			public void onConnectHotSpotMessage(String message, int type) {

			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll"); // 设置返回经纬度类型为百度经纬度
		option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		option.setOpenGps(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	/**
	 * 定位SDK监听函数
	 */
	private void onLocationChanged(BDLocation location) {
		if (location != null) {
			double bdLatitude = location.getLatitude();
			double bdLongitude = location.getLongitude();
			this.location = location;

			CoordinateConverter converter = new CoordinateConverter();
			converter.from(CoordinateConverter.CoordType.GPS);
			LatLng sourceLatLng = new LatLng(bdLatitude, bdLongitude);
			converter.coord(sourceLatLng);
			LatLng desLatLng = converter.convert();

			// The converter treats the Baidu fix as a GPS point and shifts it; subtracting that
			// shift from the fix moves the point the other way, e.g. a latitude of 30.0 converted
			// to 30.003 yields 60.0 - 30.003 = 29.997.
			latitude = 2*bdLatitude - desLatLng.latitude;
			longitude = 2*bdLongitude - desLatLng.longitude;

			L.d("bdLatitude : " + bdLatitude + ", bdLongitude : " + bdLongitude
			 + ", latitude : " + latitude + ", longitude : " + longitude);
		}
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddress() {
		return location != null ? location.getAddress().address : null;
	}
}
