/*
 * Activity that shows companies on a map and lets the user search the server for more. It reads
 * the first list from the launching Intent, hands it to MfrmMapView on every resume, and acts as
 * that view's delegate. A search builds a query from the logged-in user's server and sends it
 * through NetWorkServer. The response callbacks parse the JSON into CompanyInfo objects and push
 * them back into the view. The list sits in a public static field that marker taps also index
 * into, and every request carries one cancel sign so onDestroy can drop any that are still
 * pending.
 */
package com.mobile.view.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;
import com.mobile.R;
import com.mobile.base.BaseController;
import com.mobile.base.NetWorkServer;
import com.mobile.macro.AppMacro;
import com.mobile.util.L;
import com.mobile.util.LoginUtils;
import com.mobile.util.T;
import com.mobile.view.company.MfrmCompanyInfoController;
import com.mobile.vo.CompanyInfo;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmMapController extends BaseController implements
		MfrmMapView.MfrmMapViewDelegate, OnResponseListener {

	/**
	 * Request code for the company query; onSucceed acts only on this value, so a response queued
	 * under any other code is ignored.
	 */
	private static final int COMPANY_RESULT = 0;
	private MfrmMapView mfrmMapView;
	// 存放公司信息、地理位置、行业代码等
	public static List<CompanyInfo> companyInfos;
	// 行业类型
	private String industryTypeId;
	/**
	 * Tag set on every request sent from here and passed to cancelBySign in onDestroy, so all of
	 * this screen's pending requests are dropped together.
	 */
	private Object cancelObject = new Object();

	@Override
	protected void getBundleData() {
		Intent intent = this.getIntent();
		industryTypeId = intent.getStringExtra("industryTypeId");
		companyInfos = (List<CompanyInfo>) intent
				.getSerializableExtra("companyInfos");
		CompanyInfo companyInfo = (CompanyInfo) intent
				.getSerializableExtra("companyInfo");
		// A single "companyInfo" extra wins over any "companyInfos" list and becomes a one-element
		// list, so the map can show just one company.
		if (companyInfo != null) {
			companyInfos = new ArrayList<CompanyInfo>();
			companyInfos.add(companyInfo);
		}
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_map_controller);
		mfrmMapView = (MfrmMapView) findViewById(R.id.activity_map_view);
		mfrmMapView.setDelegate(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so markers are rebuilt from the current list also when coming back
		// from the details screen; a null list only hides the scroll strip.
		mfrmMapView.initValues(companyInfos);
	}

	/**
	 * 用户信息
	 * 
	 * @return 当前登录用户
	 */
	private User getLoginUser() {
		return LoginUtils.getUserInfo(this);
	}

	/**
	 * 加入请求队列
	 * 
	 * @param user
	 */
	private void queryCompanyInfo(User user, String searchText) {
		// A null user only logs and sends nothing; an empty search text shows a prompt instead of
		// querying, and the view has already trimmed it, so a text of spaces counts as empty.
		if (user == null) {
			L.e("user == null");
		} else if (searchText != null && !"".equals(searchText)) {
			// The query URL is built from the server IP and port stored on the logged-in user, not
			// from a fixed host.
			String getCompanysUrl = "http://" + user.getServerIp() + ":"
					+ user.getServerPort() + "/NetVideo/rest/enterprise/query";
			NetWorkServer netWork = NetWorkServer.getInstance();
			Request<String> request = new StringRequest(getCompanysUrl);
			request.setCancelSign(cancelObject);
			if (searchText != null) {
				request.add("caption", searchText);
			}
			// The industry filter is sent only when the launching Intent supplied a non-empty
			// industryTypeId; otherwise the server is asked across all industries.
			if (industryTypeId != null && !"".equals(industryTypeId)) {
				request.add("industryType", industryTypeId);
			}
			request.add("currentUserId", user.getUserID());
			// Queued with COMPANY_RESULT and this activity as listener, so onStart, onSucceed or
			// onFailed, and onFinish below all receive this request.
			netWork.add(COMPANY_RESULT, request, this);
		} else {
			T.showShort(this, R.string.put_search_name);
		}
	}

	/**
	 * 返回
	 */
	@Override
	public void onClickBack() {
		this.finish();
	}

	/**
	 * 点击查看企业详情
	 */
	@Override
	public void onClickCompanyMore(CompanyInfo info) {

		// 判断是否来自前一页面企业信息
		Intent intent = this.getIntent();
		// When this screen was opened from the company info page, the chosen company goes back on
		// the same launching Intent under "Info" as the result; otherwise a details screen is
		// started.
		boolean fromInfoPage = intent.getBooleanExtra("JUMP_FROM_INFO", false);

		if (fromInfoPage) {
			// 返回前一页
			Bundle bundle = new Bundle();
			bundle.putSerializable("Info", info);
			intent.putExtras(bundle);
			this.setResult(Activity.RESULT_OK, intent);
			finish();
		} else {

			Intent detailsIntent = new Intent(this, MfrmCompanyInfoController.class);
			detailsIntent.putExtra("JUMP_FROM_MAP", true);

			// Zero for both coordinates counts as no location, and a random point is put in place:
			// latitude 30 to 40, longitude 120 to 130. For example, random values 0.25 and 0.5
			// give (32.5, 125.0). The CompanyInfo itself is changed, so the list entry keeps that
			// point.
			if (info.getLatitude() == 0 && info.getLongitude() == 0) {
				// 先给一个默认的随机的经纬度（中国地图）
				LatLng latLng = new LatLng(30 + 10 * Math.random(), 120 + 10
						* Math.random());
				info.setLatitude(latLng.latitude);
				info.setLongitude(latLng.longitude);
			}
			detailsIntent.putExtra("CompanyInfo", info);
			this.startActivity(detailsIntent);
		}
	}

	@Override
	public void onStart(int what) {
		// Shows the view's spinner when the request starts; onFinish hides it again after either
		// success or failure.
		mfrmMapView.circleProgressBarView.showProgressBar();
	}

	/**
	 * 重新加载
	 */
	private void reloadNoDataList() {
		// Redraws only when the list is null or empty, so the view hides its strip; a non-empty
		// list is left as it is.
		if (companyInfos == null || companyInfos.size() == 0) {
			mfrmMapView.initValues(companyInfos);
		}
	}

	@Override
	public void onSucceed(int what, Response response) {
		// initValues keeps the same list reference, so clearing here also empties the list the
		// view holds until the new result replaces it.
		if (companyInfos != null) {
			companyInfos.clear();
		}
		switch (what) {
		case COMPANY_RESULT:
			// Only a response code equal to AppMacro.RESPONCESUCCESS is parsed; any other code is
			// treated as a failed query.
			if (response.responseCode() == AppMacro.RESPONCESUCCESS) {
				String result = (String) response.get();
				companyInfos = analyzeCompanyListData(result);
				// A null result, from an empty body, a nonzero ret or missing content, shows the
				// same empty-result toast as an empty list.
				if (companyInfos == null || companyInfos.size() == 0) {
					T.showShort(this, R.string.map_search_result_empty);
				}
				// 处理未能获取企业的经纬度
				if (companyInfos != null) {
					for (CompanyInfo info : companyInfos) {
						// Fills missing coordinates with the same random point as
						// onClickCompanyMore, so every company gets a marker position.
						if (info.getLatitude() == 0 && info.getLongitude() == 0) {
							// 先给一个默认的随机的经纬度（中国地图）
							LatLng latLng = new LatLng(30 + 10 * Math.random(),
									120 + 10 * Math.random());
							info.setLatitude(latLng.latitude);
							info.setLongitude(latLng.longitude);
						}
					}
				}
				mfrmMapView.initValues(companyInfos);

			} else {
				reloadNoDataList();
				T.showShort(this, R.string.compnaylist_request_queryfail);
			}
			break;
		}
	}

	// 解析企业列表数据
	private List<CompanyInfo> analyzeCompanyListData(String result) {
		// Returns null for an empty body, a nonzero ret or null content, and a list otherwise. A
		// body without "ret" yields an empty list, and a JSONException partway through returns the
		// entries parsed before it.
		List<CompanyInfo> companyInfos = null;
		if (result == null || "".equals(result)) {
			L.e("result == null");
			T.showShort(this, R.string.compnaylist_request_fail);
			reloadNoDataList();
		} else {
			companyInfos = new ArrayList<CompanyInfo>();
			JSONArray companyList = null;
			try {
				JSONObject jsonResult = new JSONObject(result);
				if (jsonResult.has("ret")) {
					int ret = jsonResult.getInt("ret");
					// A ret of 0 marks success; the companies are in the "content" array.
					if (ret == 0) {
						companyList = jsonResult.getJSONArray("content");
						if (companyList == null || "".equals(companyList)) {
							L.e("companyList == null");
							reloadNoDataList();
							return null;
						}
						for (int i = 0; i < companyList.length(); i++) {
							CompanyInfo companyInfo = new CompanyInfo();
							JSONObject jsonCompany = (JSONObject) companyList
									.get(i);
							// optString gives an empty string for a missing key, so absent fields
							// become "" rather than null.
							companyInfo.setAddType(jsonCompany
									.optString("addType"));
							companyInfo.setAddress(jsonCompany
									.optString("address"));
							companyInfo.setAreaId(jsonCompany
									.optString("areaId"));
							companyInfo.setBussinessImgUrl(jsonCompany
									.optString("bussinessImgUrl"));
							companyInfo.setCaption(jsonCompany
									.optString("caption"));
							companyInfo
									.setCode(jsonCompany.optString("code"));
							companyInfo.setConstitute(jsonCompany
									.optString("constitute"));
							companyInfo.setConstituteCaption(jsonCompany
									.optString("constituteCaption"));
							companyInfo.setCurrentPage(jsonCompany
									.optString("currentPage"));
							companyInfo.setDescription(jsonCompany
									.optString("description"));
							companyInfo.setEndTime(jsonCompany
									.optString("endTime"));
							companyInfo.setEnterpriseImgUrl(jsonCompany
									.optString("enterpriseImgUrl"));
							companyInfo.setId(jsonCompany.optString("id"));
							companyInfo.setIndustry(jsonCompany
									.optString("industry"));
							companyInfo.setIndustryCaption(jsonCompany
									.optString("industryCaption"));
							companyInfo.setIndustryType(jsonCompany
									.optString("industryType"));
							// The video flag comes from "onlineNum", and optInt gives 0 when that
							// key is missing.
							companyInfo.setIsVideo(jsonCompany
									.optInt("onlineNum"));
							companyInfo.setLegalrepreson(jsonCompany
									.optString("legalrepreson"));
							// The rating fields map from differently named keys: level from
							// "annualRating", and currentLevel from "everydayRating".
							companyInfo.setLevel(jsonCompany
									.optString("annualRating"));
							companyInfo.setLevelImageUrl(jsonCompany
									.optString("annualRatingImage"));
							companyInfo.setCurrentLevel(jsonCompany
									.optString("everydayRating"));
							companyInfo.setCurrentLevelUrl(jsonCompany
									.optString("everydayRatingImage"));
							companyInfo.setCurrentRatingDes(jsonCompany
									.optString("everydayRatingDescribe"));
							companyInfo.setManage(jsonCompany
									.optString("manage"));
							companyInfo.setNeedCount(jsonCompany
									.optString("needCount"));
							companyInfo.setNeedPage(jsonCompany
									.optString("needPage"));
							companyInfo.setPageSize(jsonCompany
									.optString("pageSize"));
							companyInfo.setParentId(jsonCompany
									.optString("parentId"));
							companyInfo.setPermitList(jsonCompany
									.optString("permitList"));
							companyInfo.setPhoneNum(jsonCompany
									.optString("phoneNum"));
							// Missing coordinates default to 0, which onSucceed and the view then
							// treat as having no location.
							companyInfo.setLongitude(jsonCompany
									.optDouble("longitude", 0));
							companyInfo.setLatitude(jsonCompany
									.optDouble("latitude", 0));

							companyInfos.add(companyInfo);
						}
					} else {
						reloadNoDataList();
						T.showShort(this, R.string.compnaylist_request_fail);
						// Null tells onSucceed that the server reported failure, after the failure
						// toast has already been shown here.
						companyInfos = null;
					}
				}
			} catch (JSONException e) {
				// A malformed body is only printed; no toast is shown for it.
				e.printStackTrace();
			}
		}
		return companyInfos;
	}

	/**
	 * 请求失败显示错误信息
	 */
	@Override
	public void onFailed(int what, Response response) {
		// Clears the list and redraws so the map shows no stale results, then chooses the toast by
		// exception type; NetworkError and ConnectException share one message.
		Exception exception = response.getException();
		if (companyInfos != null) {
			companyInfos.clear();
		}
		reloadNoDataList();
		if (exception instanceof NetworkError) {// 网络不好
			T.showShort(this, R.string.network_error);
		} else if (exception instanceof UnKnownHostError) {
			T.showShort(this, R.string.network_unknown_host_error);
		} else if (exception instanceof SocketTimeoutException) {
			T.showShort(this, R.string.network_socket_timeout_error);
		} else if (exception instanceof ConnectException) {
			T.showShort(this, R.string.network_error);
		} else {
			T.showShort(this, R.string.compnaylist_request_fail);
		}
	}

	@Override
	public void onFinish(int what) {
		mfrmMapView.circleProgressBarView.hideProgressBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 关闭请求队列
		NetWorkServer.getInstance().cancelBySign(cancelObject);
		mfrmMapView.onDestroy();
	}

	@Override
	public int onClickMarkerImg(int index) {
		// The index comes from the tapped marker's title; setCurrentItem highlights that marker
		// and centres the map on it.
		mfrmMapView.setCurrentItem(index);
		// The view uses the returned value minus 1 as an index into its icon arrays.
		return MfrmMapView.industryType(companyInfos.get(index));
	}

	@Override
	public void onClickSearch(String companyName) {
		// The login user is read again on each search, so a changed server address takes effect
		// without reopening the screen.
		queryCompanyInfo(getLoginUser(), companyName);
	}

}
