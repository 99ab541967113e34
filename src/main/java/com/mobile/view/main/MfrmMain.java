/*
 * Main screen activity after login: it reads the stored user, asks that user's server for banner
 * news and fills a grid of function tiles from the user's granted function blocks. If the grant
 * includes the supervision block, it checks the location permission and GPS state, then binds
 * SendGpsLocalService to start sending positions. The title bar opens a sliding settings popup
 * with a dimmed overlay, which leads to about and logout. Network replies come back through the
 * OnResponseListener callbacks, keyed by the request's `what` code. Logout saves the cleared
 * credentials, unbinds the service if it is bound and closes this screen.
 */
package com.mobile.view.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mobile.R;
import com.mobile.base.MyApplication;
import com.mobile.base.NetWorkServer;
import com.mobile.macro.AppMacro;
import com.mobile.macro.WebServiceMacro;
import com.mobile.util.GPSUtil;
import com.mobile.util.L;
import com.mobile.util.LoginUtils;
import com.mobile.util.RoundImageView;
import com.mobile.util.T;
import com.mobile.util.ViewFactory;
import com.mobile.view.about.MfrmAboutController;
import com.mobile.view.company.MfrmCompanyListController;
import com.mobile.view.company.exposure.MfrmExposureController;
import com.mobile.view.complaintManager.MfrmComplaintManagerController;
import com.mobile.view.laws.MfrmLawsViewController;
import com.mobile.view.login.MfrmLoginController;
import com.mobile.view.main.banner.CycleViewPager;
import com.mobile.view.map.MfrmMapController;
import com.mobile.view.news.MfrmNewsDateilController;
import com.mobile.view.news.MfrmNewsListController;
import com.mobile.view.supervision.MfrmSupervisionViewController;
import com.mobile.vo.FucBlock;
import com.mobile.vo.NewsBanner;
import com.mobile.vo.User;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmMain extends Activity implements OnResponseListener, CycleViewPager.ImageCycleViewListener, View.OnClickListener, AdapterView.OnItemClickListener{

	/**
	 * Request code for the banner news query; onSucceed and onFailed switch on it to route the
	 * reply.
	 */
	private static final int NEWS_List_RESULT = 0x00;
	// 设置对象
	private CycleViewPager cycleViewPager;
	private GridView gridview;
	private RoundImageView logoImg;
	private ImageView bgView;
	private RelativeLayout titleRl;
	private LinearLayout llSetting;
	private LinearLayout llMap;
	private LinearLayout moreLl;
	private LinearLayout setAboutRl;
	private LinearLayout setLogoutRl;
	private TextView txtMore;
	private TextView userTv;
	private PopupWindow popupWindow;
	
	/**
	 * Banner image views passed to cycleViewPager; showBannerView only appends to it, so it holds
	 * every view added during this activity's life.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	/**
	 * Cancel sign attached to the banner request, grouping it with any other request given the
	 * same sign.
	 */
	private Object cancelObject = new Object();
	/**
	 * Built in onCreate before getUserInfo runs, because the GPS path may bind with it during that
	 * same call.
	 */
	private Intent serviceIntent;
	private SendGpsLocalService gpsService;
	/**
	 * Set true only in onServiceConnected; changeToLogin checks it so it unbinds only after a
	 * connection was made.
	 */
	Boolean serviceBound = false;
	
	/**
	 * Order matters: initView must find the views before addListener and getUserInfo use them, and
	 * serviceIntent must exist before getUserInfo can reach a bind call.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_main_controller);
		//发送当前定位信息的服务的Intent
		serviceIntent = new Intent(MyApplication.getInstance().getApplicationContext(), SendGpsLocalService.class);
		initView();
		addListener();
		getUserInfo();
	}
	
	/**
	 * The popup's own rows get their listeners in initPopWindow, not here.
	 */
	private void addListener() {
		llSetting.setOnClickListener(this);
		llMap.setOnClickListener(this);
		txtMore.setOnClickListener(this);
		moreLl.setOnClickListener(this);
		bgView.setOnClickListener(this);
	}

	private void initView() {
		// Views
		cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		titleRl = (RelativeLayout) findViewById(R.id.title_rl);
		llSetting = (LinearLayout) findViewById(R.id.ll_title_left);
		llMap = (LinearLayout) findViewById(R.id.ll_title_right);
		gridview = (GridView) findViewById(R.id.gr_main);
		txtMore = (TextView) findViewById(R.id.txt_main_more);
		moreLl = (LinearLayout) findViewById(R.id.txt_main_ll);
		bgView = (ImageView) findViewById(R.id.main_setting_bg);
		initPopWindow();
	}

	/**
	 * Builds the settings popup once and keeps it for reuse; with no stored user it returns early,
	 * leaving popupWindow and its row fields unset.
	 */
	private void initPopWindow() {
		User user = LoginUtils.getUserInfo(this);
		if (user == null) {
			L.e("user == null");
			return;
		}
		// 设置界面view
		View view = LayoutInflater.from(this).inflate(R.layout.adapter_popwindow, null);
		setAboutRl = (LinearLayout) view.findViewById(R.id.ll_set_about);
		setLogoutRl = (LinearLayout) view.findViewById(R.id.ll_set_log_out);
		setAboutRl.setOnClickListener(this);
		setLogoutRl.setOnClickListener(this);
		userTv = (TextView)view.findViewById(R.id.txt_set_user);
		// An empty or null user name falls back to the free_user string.
		if (user.getUserName() != null && !"".equals(user.getUserName())) {
			userTv.setText(user.getUserName());
		} else {
			userTv.setText(R.string.free_user);
		}
		logoImg = (RoundImageView) view.findViewById(R.id.img_user_icon);
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Width is two thirds of the screen, with integer division first: a 1000 px display gives
		// 1000 / 3 = 333, times 2 = 666 px. The last argument makes the popup focusable.
		popupWindow = new PopupWindow(view, (width / 3) * 2, WindowManager.LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	
	/** 显示弹出层 */
    private void showPopwindow() {
    	// A background drawable is set before showAsDropDown, then swapped for a transparent one
    	// whose alpha is set to 50 of 255 and applied by update().
    	popupWindow.setBackgroundDrawable(new BitmapDrawable());
    	popupWindow.showAsDropDown(titleRl, 0, 0);
    	popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.getBackground().setAlpha(50);
        popupWindow.update();
        // bgView is the dim overlay behind the popup; setFillAfter keeps the end state of the
        // fade-in.
        if (bgView != null) {
    		bgView.setVisibility(View.VISIBLE);
    		Animation animation = AnimationUtils.loadAnimation(this, R.anim.setting_bg_alpha_show);
    		animation.setFillAfter(true);
    		bgView.startAnimation(animation);
    	}
        // Any dismissal, such as a touch outside, goes through dismiss() so the overlay fades out
        // as well.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				dismiss();
			}
		});
    }
	
	/**
	 * Without a stored user neither the banner request nor the grid is set up.
	 */
	private void getUserInfo() {
		User user = LoginUtils.getUserInfo(this);
		if (user == null) {
			L.e("user == null");
			return;
		}
		getBannerNews();
		initViewWithFucArr(user);
	}

	/**
	 * Shows only blocks found both in the user's authority and in WebServiceMacro.getBaseList();
	 * tile order, icon and name come from the base list. For example, authority ids {"2", "9"}
	 * against a base list of "1", "2", "3" give a single tile for "2". Duplicate ids in the
	 * authority collapse in the map.
	 */
	private void initViewWithFucArr(User user) {
		if(user == null) {
			L.e("user == null");
			return;
		}
		List<FucBlock> listFuc = user.getAuthority();
		// An empty authority list leaves the grid without an adapter and skips the GPS check.
		if(listFuc == null || listFuc.size() <=0) {
			L.e("listFuc.size() <= 0 || listFuc == null");
			return;
		}
		Map<String, FucBlock> midMap = new HashMap<String, FucBlock>();
		for (FucBlock blc : listFuc) {
			midMap.put(blc.getFucBlockId(), blc);
		}
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		boolean blHasSupervise = false;
		for (FucBlock blc : WebServiceMacro.getBaseList()) {
			if (midMap.get(blc.getFucBlockId()) != null) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemImage", blc.getFucBlockIcon());
				map.put("ItemText", getResources().getString(blc.getFucBlockName()));
				map.put("id", blc.getFucBlockId());
				lstImageItem.add(map);
			}
			// 有监督执法权限的用户才发送位置信息
			if (midMap.get(blc.getFucBlockId()) != null && Objects.equals(blc.getFucBlockId(), "3fc52f69-660f-49a0-b005-f914892aflaa4-ydzf")) {
				blHasSupervise = true;
			}
		}
		// The "id" key is not bound to a view but stays in each row map for onItemClick to read.
		SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem, R.layout.include_main_gridview_item, new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.ItemImage, R.id.ItemText });
		gridview.setAdapter(saImageItems);
		gridview.setOnItemClickListener(this);
		if (blHasSupervise)
			checkGPSPermission();
	}

	/**
	 * Above API 22 it asks at run time for coarse location with request code 1; on 22 or lower it
	 * goes straight on.
	 */
	public void checkGPSPermission() {
		boolean hasPermission = GPSUtil.checkGPSPermission(this);
		if (hasPermission) {
			disposeGPSRequest();
		} else {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
				requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
			else
				disposeGPSRequest();
		}
	}

	/**
	 * Ignores the request code and the result arrays and checks the permission again; if it is
	 * still missing, nothing further happens.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// 获得定位权限后继续
		if (GPSUtil.checkGPSPermission(this))
			disposeGPSRequest();
	}

	/**
	 * Request code 0 matches the location settings screen launched in disposeGPSRequest; binding
	 * waits until GPS reports open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 从定位设置返回，定位已开启则开始发送位置信息
		if (requestCode == 0 && GPSUtil.isGPSOPen(this))
			bindService(serviceIntent, conn, BIND_AUTO_CREATE);
	}

	/**
	 * Three outcomes: no GPS hardware gives a toast; GPS off opens the settings screen on API 23+
	 * or tries GPSUtil.openGPS below that; GPS on binds the service at once.
	 */
	private void disposeGPSRequest() {
		boolean hasGPS = GPSUtil.hasGPSDevice(this);
		if (!hasGPS) {
			T.showShort(this, R.string.no_support);
			return;
		}
		boolean isOpen = GPSUtil.isGPSOPen(this);
		if (!isOpen) {
			//判断API
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
				// 此为判断是GPS是否开启的返回值
				boolean isOpenGPS = GPSUtil.lm.isProviderEnabled(LocationManager.GPS_PROVIDER);  
				if(!isOpenGPS){  
					//重新设置GPS请求
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(intent, 0); // 此为设置完成后返回到获取界面
				}
			}else{
				boolean opened = GPSUtil.openGPS(this);
				if (opened) {
					bindService(serviceIntent, conn, BIND_AUTO_CREATE);
				} else{
					T.showShort(this, R.string.open_GPS_failed);
				}
			}
		} else {
			bindService(serviceIntent, conn, BIND_AUTO_CREATE);
		}
	}
	
	/** 隐藏弹出层 */
    private void dismiss() {
    	if (popupWindow != null) {
    		popupWindow.dismiss();
		}
    	if (bgView != null) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.setting_bg_alpha_hide);
			animation.setFillAfter(false);
			bgView.startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					bgView.setVisibility(View.GONE);
				}
			});
		}
    }

	/**
	 * Routes a tile to its screen by its "id". Ids "1" to "5" pass the title and the id as
	 * industryType to the company list, and the other company-list id passes an empty
	 * industryType. Any id not listed returns without starting anything.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		@SuppressWarnings("unchecked")
		HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (String.valueOf(item.get("id"))) {
		case "1":
		case "2":
		case "3":
		case "4":
		case "5":
			bundle.putString("title", (String) item.get("ItemText"));
			bundle.putString("industryType", (String) item.get("id"));
			intent.setClass(this, MfrmCompanyListController.class);
			intent.putExtras(bundle);
			break;
		case "3fc52f69-660f-49a0-b005-f914892aflaa4-qyxx":
			bundle.putString("title", (String) item.get("ItemText"));
			bundle.putString("industryType", "");
			intent.setClass(this, MfrmCompanyListController.class);
			intent.putExtras(bundle);
			break;
		case "3fc52f69-660f-49a0-b005-f914892aflaa8-bgt":
			intent.setClass(this, MfrmExposureController.class);
			break;
		case "3fc52f69-660f-49a0-b005-f914892aflaa4-ydzf":
			intent.setClass(this, MfrmSupervisionViewController.class);
			break;
		case "3fc52f69-660f-49a0-b005-f914892aflaa8-flfg":
			intent.setClass(this, MfrmLawsViewController.class);
			break;
		case "3fc52f69-660f-49a0-b005-f914892aflaa8-tousufankui":
			intent.setClass(this, MfrmComplaintManagerController.class);
			intent.putExtras(bundle);
			break;
		default:
			return;
		}
		startActivity(intent);
	}
	
	private void getBannerNews() {
		User user = LoginUtils.getUserInfo(this);
		if (user == null || user.getServerIp() == null || "".equals(user.getServerIp())) {
			T.showShort(this, R.string.newsList_request_fail);
			return;
		}
		if (user.getServerPort() == 0) {
			T.showShort(this, R.string.newsList_request_fail);
			return;
		}
		NetWorkServer netWork = NetWorkServer.getInstance();
		Request<String> request = new StringRequest("http://" + user.getServerIp() + ":" + user.getServerPort()
				+ "/NetVideo/rest/newsBulletin/query");
		request.add("currentUserId", user.getUserID());
		request.add("status", "1");
		request.add("needPage", "true");
		request.add("pageSize", "5");
		request.add("pageNum", "1");
		request.setCancelSign(cancelObject);
		netWork.add(NEWS_List_RESULT, request, this);
	}
	
	/**
	 * Wraps the list for cycling: a copy of the last banner goes first and a copy of the first
	 * goes last. Banners A, B, C give views C, A, B, C, A, so setData receives five views for
	 * three banners.
	 */
	private void showBannerView(List<NewsBanner> newsBanners) {
		if (newsBanners == null) {
			T.showShort(this, R.string.newsList_request_fail);
			L.e("newsBanners == null");
			return;
		}
		if (newsBanners.size() <= 0) {
			T.showShort(this, R.string.newsList_request_fail);
			L.e("newsBanners.size() <= 0");
			return;
		}
		views.add(ViewFactory.getImageView(this, newsBanners.get(newsBanners.size() - 1).getNewsImgUrl()));
		for (int i = 0; i < newsBanners.size(); i++) {
			views.add(ViewFactory.getImageView(this, newsBanners.get(i).getNewsImgUrl()));
		}
		views.add(ViewFactory.getImageView(this, newsBanners.get(0).getNewsImgUrl()));
		cycleViewPager.setCycle(true);
		cycleViewPager.setData(views, newsBanners, this);
		cycleViewPager.setWheel(true);
		// The wheel interval is passed as 4000.
		cycleViewPager.setTime(4000);
		cycleViewPager.setIndicatorCenter();
	}

	/**
	 * Opens the detail screen only in cycle mode, passing the whole NewsBanner as a Serializable
	 * under "newsDetail".
	 */
	@Override
	public void onImageClick(NewsBanner newsBanner, int position, View imageView) {
		if (cycleViewPager.isCycle()) {
			position = position - 1;
			Intent intent = new Intent(this, MfrmNewsDateilController.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("newsDetail", newsBanner);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onStart(int what) {
	}

	/**
	 * A reply whose code differs from AppMacro.RESPONCESUCCESS only shows the network error toast.
	 */
	@Override
	public void onSucceed(int what, Response response) {
		if (response.responseCode() == AppMacro.RESPONCESUCCESS) {
			String result = (String) response.get();
			switch (what) {
			case NEWS_List_RESULT:
				ArrayList<NewsBanner> newsBanners = analyzeNewsListData(result);
				showBannerView(newsBanners);
				break;
			default:
				checkLoginResult(result);
				break;
			}
		}else {
			T.showShort(this, R.string.network_error);
		}
	}

	/**
	 * Returns null for an empty body, a missing "ret", a nonzero "ret" or bad JSON. A missing
	 * field in any item throws JSONException, which drops the whole list. An empty "content" array
	 * returns an empty list, which showBannerView treats as a failure.
	 */
	private ArrayList<NewsBanner> analyzeNewsListData(String result) {
		if (result == null || "".equals(result)) {
			L.e("result == null");
			return null;
		}
		JSONObject jsonResule;
		try {
			jsonResule = new JSONObject(result);
			if (jsonResule.has("ret")) {
				int ret = jsonResule.getInt("ret");
				if (ret == 0) {
					JSONArray newsJsonArray = jsonResule.getJSONArray("content");
					ArrayList<NewsBanner> list = new ArrayList<NewsBanner>();
					for (int i = 0; i < newsJsonArray.length(); i++) {
						NewsBanner newsBanner = new NewsBanner();
						JSONObject json = newsJsonArray.getJSONObject(i);
						newsBanner.setNewsID(json.getString("id"));
						newsBanner.setNewsImgUrl(json.getString("imagePath"));
						newsBanner.setNewsPublicTime(json.getString("dtReleaseTime"));
						newsBanner.setNewsTitle(json.getString("caption"));
						list.add(newsBanner);
					}
					return list;
				} 
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reached only for a `what` other than NEWS_List_RESULT; it parses the body and reads "ret" as
	 * an integer, printing any JSON error.
	 */
	private void checkLoginResult(String result) {
		if (result == null || "".equals(result)) {
			L.e("result == null");
			return;
		}
		JSONObject jsonResult;
		try {
			jsonResult = new JSONObject(result);
			if (jsonResult.has("ret")) {
				if (jsonResult.getString("ret") != null && !"".equals(jsonResult.getString("ret"))) {
					Integer.parseInt(jsonResult.getString("ret"));
				}
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Transport exceptions get their own toasts whatever the request; any other failure gives a
	 * toast only for the news request.
	 */
	@Override
	public void onFailed(int what, Response response) {
		Exception exception = response.getException();
		if (exception instanceof NetworkError) {
			T.showShort(this, R.string.network_error);
		} else if (exception instanceof SocketTimeoutException) {
			T.showShort(this, R.string.network_socket_timeout_error);
		} else if (exception instanceof UnKnownHostError) {
			T.showShort(this, R.string.network_unknown_host_error);
		} else if (exception instanceof ConnectException) {
			T.showShort(this, R.string.network_error);
		}else {
			switch (what) {
			case NEWS_List_RESULT:
				T.showShort(this, R.string.newsList_request_fail);
				break;
			}
		}
	}

	@Override
	public void onFinish(int what) {
	}
	
	/**
	 * One handler for the title bar, the "more" views and the popup rows; bgView also has this
	 * listener but falls to the default case.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_set_log_out:
			showLogOutDialog();
			break;
		case R.id.ll_set_about:
			Intent intent = new Intent(this, MfrmAboutController.class);
			startActivity(intent);
			break;
		case R.id.ll_title_left:
			showPopwindow();
			break;
		case R.id.ll_title_right:
			Intent map = new Intent(this, MfrmMapController.class);
			startActivity(map);
			break;
		case R.id.txt_main_more:
		case R.id.txt_main_ll:
			Intent newsList = new Intent(this, MfrmNewsListController.class);
			startActivity(newsList);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The positive button carries the cancel label and only closes the dialog; the negative button
	 * carries the confirm label and logs out.
	 */
	protected void showLogOutDialog() {
		AlertDialog.Builder logOutDialog = new AlertDialog.Builder(this);
		logOutDialog.setMessage(R.string.user_logout_message);
		logOutDialog.setTitle(R.string.user_dialog_title);
		logOutDialog.setPositiveButton(R.string.user_dialog_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		logOutDialog.setNegativeButton(R.string.user_dialog_sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A missing stored user is replaced by an empty User, so the saved result still
				// has no password and auto login off.
				User user = LoginUtils.getUserInfo(MfrmMain.this);
				if (user == null) {
					user = new User();
				}
				String strUserName = user.getUserName();
				String strPassWord = user.getPassword();
				// The condition covers only the user-name reset on the next line; the password and
				// auto-login resets below run every time.
				if (strUserName != null && !"".equals(strUserName) && strUserName.equals("游客")
						&& strPassWord.equals("GUEST_PASSWORD_PLACEHOLDER"))
					user.setUserName("");
				user.setPassword("");
				user.setAutoLogin(false);
				LoginUtils.saveUserInfo(MfrmMain.this, user);
				changeToLogin();
				dialog.dismiss();
			}
		});
		logOutDialog.show();
	}

	/**
	 * Starts the login screen, stops and unbinds the GPS service if it was bound, then finishes
	 * this activity so it leaves the back stack.
	 */
	private void changeToLogin() {
		Intent intent = new Intent(this, MfrmLoginController.class);
		startActivity(intent);
		// 停止发送位置信息的服务
		if (serviceBound) {
			gpsService.onDestroy();
			unbindService(conn);
			serviceBound = false;
		}
		finish();
	}
	
	/**
	 * Casts the binder to SendGpsLocalService.LocalBinder to reach the service object, starts its
	 * send timer, then marks it bound for changeToLogin.
	 */
	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			SendGpsLocalService.LocalBinder binder = (SendGpsLocalService.LocalBinder) service;
			gpsService = binder.getService();
			gpsService.startSendGpsInfoTimer();
			serviceBound = true;
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

	};
}
