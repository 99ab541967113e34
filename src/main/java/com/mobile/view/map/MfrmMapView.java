/*
 * Custom view that holds a map, a search box, zoom and location buttons, and a horizontally
 * scrolling strip of company cards. initValues turns a company list into one marker per company,
 * with an icon chosen by industry type, and into the strip's adapter data, so position i in the
 * list, in markers and in the strip is the same company. Tapping a marker or scrolling the strip
 * leads to setCurrentItem, which resets all icons, highlights one and centres the map on it. Back,
 * search, detail and marker taps are forwarded to the delegate when it implements
 * MfrmMapViewDelegate.
 */
package com.mobile.view.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.mobile.R;
import com.mobile.base.BaseView;
import com.mobile.base.CircleProgressBarView;
import com.mobile.util.KeyBoardUtil;
import com.mobile.util.L;
import com.mobile.util.T;
import com.mobile.vo.CompanyInfo;

import java.util.ArrayList;
import java.util.List;

public class MfrmMapView extends BaseView implements BaiduMap.OnMarkerClickListener,
		BaiduMap.OnMapStatusChangeListener {

	/**
	 * Callbacks the host implements; onClickMarkerImg must return an industry type from 1 to 5,
	 * because onMarkerClick indexes markImgs with that value minus 1.
	 */
	public interface MfrmMapViewDelegate {
		public void onClickBack();

		public void onClickSearch(String companyName);

		public void onClickCompanyMore(CompanyInfo companyInfo);

		public int onClickMarkerImg(int index);
	}

	public MfrmMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private TDMap tdMap;

	private ImageView backImg;
	private ImageView imgMapSearch;

	/**
	 * 定位我的位置
	 */
	private ImageView myLocationImg;

	/**
	 * 放大缩小
	 */
	private ImageView zoomAddImg, zoomReduceImg;

	/**
	 * 搜索
	 */
	private EditText searchEdit;

	/**
	 * Indexed by industryType minus 1, see industryType(info). The two arrays must stay the same
	 * length and in the same order.
	 */
	private int[] unmarkImgs = { R.mipmap.img_food, R.mipmap.img_medicine,
			R.mipmap.img_cosmetics, R.mipmap.img_health_care,
			R.mipmap.img_medical_appliance };
	private int[] markImgs = { R.mipmap.img_food_hover,
			R.mipmap.img_medicine_hover, R.mipmap.img_cosmetics_hover,
			R.mipmap.img_health_care_hover, R.mipmap.img_medical_appliance_hover };

	private HorizontalTumbleView mapTumbleView;// 地图上的横向滚动控件
	private MapTumbleAdapter tumbleAdapter;// 横向滚动的适配器
	private MapTumbleListener tumbleListener;// 描述：滚动之后，切换地图上面的图标的监听类
	private MapTumbleAdapter.MapTumbleDelegate mapTumbleDelegate;// 描述：点击滚动控件中的企业，进入企业详情的回调

	/** The company's industryType, 1 to 5; a missing or unknown one shows with the first icons. */
	static int industryType(CompanyInfo info) {
		String type = info.getIndustryType();
		// Accepts exactly one digit from 1 to 5: "3" gives 3, which picks index 2 of the icon
		// arrays, while "7", "12" or "" give 1.
		return type != null && type.matches("[1-5]") ? Integer.parseInt(type) : 1;
	}

	// ui
	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(
				R.layout.activity_map_view, this);
	}

	@Override
	public void initData(Object... data) {

	}

	// id
	@Override
	protected void initViews() {
		backImg = (ImageView) view.findViewById(R.id.img_map_back);
		searchEdit = (EditText) view.findViewById(R.id.edit_map_search);
		imgMapSearch = (ImageView) view.findViewById(R.id.img_map_search);
		myLocationImg = (ImageView) view.findViewById(R.id.img_my_location);
		zoomAddImg = (ImageView) view.findViewById(R.id.img_zoom_add);
		zoomReduceImg = (ImageView) view.findViewById(R.id.img_zoom_reduce);
		tdMap = (TDMap) view.findViewById(R.id.tdmap_map_view);
		// The built-in zoom controls are hidden because this view has its own zoom buttons.
		tdMap.showDefaultZoomControls(false);
		
		tdMap.addMyLocationMarker(R.mipmap.img_map_my_location);
		tdMap.setMyLocationType(TDMap.LOCATION_MODE_CUSTOM);
		tdMap.initMyLocation();
		tdMap.startMyLocationOrientation();
		
		mapTumbleView = (HorizontalTumbleView) findViewById(R.id.map_tumble_view);
		tumbleAdapter = new MapTumbleAdapter(context);
		mapTumbleView.setAdapter(tumbleAdapter);
		tumbleListener = new MapTumbleListener();
		mapTumbleView.setOnTumbleListener(tumbleListener);

		// Card taps in the strip are forwarded to the host's onClickCompanyMore, which opens
		// details or returns the company to the page that opened the map.
		mapTumbleDelegate = new MapTumbleAdapter.MapTumbleDelegate() {

			@Override//点击滚动控件的图片，回调delegate，从而进入到公司的信息界面中
			public void onClickCompanyMore(CompanyInfo companyInfo) {
				if (delegate instanceof MfrmMapViewDelegate) {
					((MfrmMapViewDelegate) delegate)
							.onClickCompanyMore(companyInfo);
				}
			}
		};
		tumbleAdapter.setDelegate(mapTumbleDelegate);
		// Kept public so the controller can show and hide it around each network request.
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
	}
	//重新构建数据需要的数据在这里写
	public CircleProgressBarView circleProgressBarView;
	private List<CompanyInfo> companyInfos;
	private List<Marker> markers;

	public void initValues(List<CompanyInfo> companyInfos) {
		// A null list only hides the strip; the previous markers and list stay in place.
		if (companyInfos == null) {
			L.e("companyInfos == null");
			mapTumbleView.setVisibility(View.GONE);
		} else {
			this.companyInfos = companyInfos;
			List<LatLng> latLngs = new ArrayList<LatLng>();
			List<Integer> resIds = new ArrayList<Integer>();
			for (CompanyInfo info : companyInfos) {
				// The stored coordinates are treated as GPS and converted to Baidu coordinates
				// before markers are placed.
				LatLng latLng = tdMap.convertBaiduCoorFromGPS(new LatLng(info
						.getLatitude(), info.getLongitude()));
				latLngs.add(latLng);
				resIds.add(unmarkImgs[industryType(info) - 1]);
			}
			// Old markers are removed first, so the new markers list matches companyInfos one to
			// one by index, as resetAllmark and setCurrentItem require.
			tdMap.removeAll();
			markers = tdMap.addMarkers(latLngs,resIds);
			updateList(companyInfos);//适配器适配新的滚动框的数据

			// With more than one company the strip scrolls, with exactly one it shows but stays
			// fixed, and with none it is hidden; position 0 is selected whenever the strip is
			// shown.
			if (companyInfos.size() > 1) {
				mapTumbleView.setVisibility(View.VISIBLE);
				setCurrentItem(0);// 设置mapTumbleView中显示的图片
				mapTumbleView.setScrollable(true);//设置可以滚动
			} else if (companyInfos.size() == 1) {
				mapTumbleView.setVisibility(View.VISIBLE);
				setCurrentItem(0);// 设置mapTumbleView中显示的图片
				mapTumbleView.setScrollable(false);//设置不可以滚动
			} else {
				mapTumbleView.setVisibility(View.GONE);
			}
		}
	}

	// listener
	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		myLocationImg.setOnClickListener(this);
		zoomAddImg.setOnClickListener(this);
		zoomReduceImg.setOnClickListener(this);
		tdMap.setMarkerClick(this);
		tdMap.setOnMapStatusChangeListener(this);
		imgMapSearch.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.img_map_back:
			closeSoftKeyBoard();
			if (delegate instanceof MfrmMapViewDelegate) {
				((MfrmMapViewDelegate) delegate).onClickBack();
			}
			break;
		case R.id.img_map_search:// 搜索
			closeSoftKeyBoard();
			if (delegate instanceof MfrmMapViewDelegate) {
				KeyBoardUtil.closeSoft(context, searchEdit);
				((MfrmMapViewDelegate) delegate).onClickSearch(getSearchText());
			}
			break;
		case R.id.img_my_location:
			tdMap.toMyLocation();
			break;
		case R.id.img_zoom_add:// 放大地图
			tdMap.updateZoom(TDMap.ZOOM_ADD);
			break;
		case R.id.img_zoom_reduce:// 缩小地图
			tdMap.updateZoom(TDMap.ZOOM_REDUCE);
			break;
		default:
			break;
		}
	}

	/**
	 * 关闭软键盘
	 */
	public void closeSoftKeyBoard() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// A null title is ignored; a title that doesn't parse as a number falls back to index 0.
		if (marker != null && tdMap != null) {
			String strIndex = marker.getTitle();
			if (strIndex != null) {
				int index = 0;
				try {
					index = Integer.parseInt(marker.getTitle());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (delegate instanceof MfrmMapViewDelegate) {
					int industryType = ((MfrmMapViewDelegate) delegate)
							.onClickMarkerImg(index);
					// Resets every icon again after the delegate's selection, then puts the
					// highlighted icon on the tapped marker using the industry type the delegate
					// returned.
					resetAllmark(); 
					tdMap.updateMarkerImg(marker, markImgs[industryType-1]);
					// 把地图移动到选中的公司中心去
					tdMap.updateMiddleLocation(
							companyInfos.get(index).getLongitude(), companyInfos
									.get(index).getLatitude(),tdMap.getMapZoom());
				}
			}
		}
		return false;
	}

	// 重设所有的图标
	private void resetAllmark() {
		// Relies on markers and companyInfos having the same length and order, as initValues
		// builds them.
		for (int i = 0; i < markers.size(); i++) {
			tdMap.updateMarkerImg(markers.get(i), unmarkImgs[industryType(companyInfos.get(i)) - 1]);
		}
	}

	/**
	 * 描述：滚动之后，切换地图上面的图标的监听类
	 * 
	 * 集成OnTumbleListener接口，重写tumbleTo方法
	 */
	public class MapTumbleListener implements HorizontalTumbleView.OnTumbleListener {
		/**
		 * 描述：滚动之后，切换地图上面的图标
		 * 
		 * @param position
		 */
		@Override
		public void tumbleTo(int position) {
			setCurrentItem(position);
		}
	}

	/**
	 * 描述：更新适配器中的显示数据
	 * 
	 * @param companyInfos
	 *            参数
	 */
	public void updateList(List<CompanyInfo> companyInfos) {
		tumbleAdapter.updateList(companyInfos);
		mapTumbleView.notifyDataSetChanged();
	}

	public void setCurrentItem(int position) {
		// Any error, such as a position out of range or markers still null before the first
		// initValues, is only printed, so a bad position changes nothing but the reset icons.
		try {
			resetAllmark();
			CompanyInfo info = companyInfos.get(position);
			// A company at (0, 0) shows a toast and leaves every marker unhighlighted and the
			// strip where it was.
			if (info.getLatitude() == 0 && info.getLongitude() == 0) {
				T.showShort(context, R.string.get_company_location_failed);
			} else {
				tdMap.updateMarkerImg(markers
						.get(position),
						markImgs[industryType(companyInfos.get(position)) - 1]);
				tdMap.updateMiddleLocation(companyInfos.get(position)
						.getLongitude(), companyInfos.get(position)
						.getLatitude(),tdMap.getMapZoom());
				mapTumbleView.setCurrentItem(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {

	}

	@Override
	public void onMapStatusChange(MapStatus mapStatus) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		// After each map move ends, a zoom level above 19 is pulled back to the map's maximum.
		if (tdMap.getMapZoom() > 19) {
			tdMap.setMaxMyMapZoom();
		}
	}

	private String getSearchText() {
		// Trimmed here, so a search of only spaces reaches the controller as empty and brings up
		// its prompt.
		return searchEdit.getText().toString().trim();
	}

	public void onDestroy() {
		tdMap.onDestory();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsume = true;
		// Enter runs the same search as the search button, but without closing the keyboard, and
		// returns false so the key is left unconsumed.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			if (delegate instanceof MfrmMapViewDelegate) {
				((MfrmMapViewDelegate) delegate).onClickSearch(getSearchText());
			}
			isConsume = false;
		} else {
			isConsume = super.onKeyDown(keyCode, event);
		}
		return isConsume;
	}
}
