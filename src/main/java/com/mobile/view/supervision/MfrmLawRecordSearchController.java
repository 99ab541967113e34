/*
 * Runs the law-record search: it asks the server for companies matching a keyword, one page at a
 * time, and shows them in MfrmLawRecordSearchView. A search, pull-down or pull-up from the view
 * sets refreshList or loadMoreList and calls getCompanyListData, which queues a request with this
 * controller as the NoHttp listener. onSucceed passes the JSON through checkCompanyResult and
 * analysisCompanyInfo, which merge the page into companyInfoList and reload the view. onFinish
 * then stops the indicators and clears both flags. currentPage, lastCount and conditionString
 * carry the paging and keyword state from one request to the next.
 */
package com.mobile.view.supervision;

import android.content.Intent;
import android.os.Bundle;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 执法记录查询控制器
 */
public class MfrmLawRecordSearchController extends BaseController implements
		MfrmLawRecordSearchView.MfrmLawRecordSearchViewDelegate, OnResponseListener {

	private MfrmLawRecordSearchView mfrmLawRecordSearchView;

	private static final int PAGE_SIZE = 20;// 每页条目数
	private static final int FIRST_PAGE = 1;// 默认页码从1开始
	/**
	 * Set as every request's cancel sign, so NoHttp can cancel all of this screen's requests as a
	 * group.
	 */
	private Object cancelObject = new Object();
	/**
	 * Advanced only when a full page arrives.
	 */
	private int currentPage = FIRST_PAGE;// 分页每页所传的参数

	private ArrayList<CompanyInfo> companyInfoList;

	private boolean refreshList = false;// 刷新列表
	private boolean loadMoreList = false;// 加载更多列表
	/**
	 * Size of the last parsed page; a short page uses it to drop rows added earlier at the same
	 * page offset.
	 */
	private int lastCount = 0;//上一次加载数据
	/**关键字查询*/
	private String conditionString;

	@Override
	protected void getBundleData() {

	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_lawrecord_search_controller);
		mfrmLawRecordSearchView = (MfrmLawRecordSearchView) findViewById(R.id.mfrm_lawrecord_search_view);
		mfrmLawRecordSearchView.setDelegate(this);
		companyInfoList = new ArrayList<CompanyInfo>();
	}

	/**
	 * 获取企业列表数据
	 */
	private void getCompanyListData(int pageNo) {
		User user = LoginUtils.getUserInfo(MfrmLawRecordSearchController.this);
		if (user == null) {
			L.e("user == null");
			mfrmLawRecordSearchView.endRefreshLayout();
			mfrmLawRecordSearchView.setNoDataView(true);
		} else {
			String getCompanyListUrl = "http://" + user.getServerIp() + ":" + user.getServerPort()
					+ "/NetVideo/rest/enterprise/query";
			NetWorkServer netWork = NetWorkServer.getInstance();
			Request<String> request = new StringRequest(getCompanyListUrl);
			request.setCancelSign(cancelObject);
			request.add("currentUserId", user.getUserID());
			request.add("currentPage", pageNo);
			request.add("pageSize", PAGE_SIZE);
			// Sends the last searched keyword, which stays null until a search or a refresh first
			// sets it.
			request.add("caption", conditionString);
			// Queued with what = 0; the callbacks below ignore what, so every reply takes one
			// path.
			netWork.add(0, request, MfrmLawRecordSearchController.this);
		}
	}

	@Override
	public void onStart(int what) {
		// The centre spinner shows only when neither flag is set, so it does not appear on top of
		// the pull-down or load-more indicator.
		if (!refreshList && !loadMoreList) {
			mfrmLawRecordSearchView.circleProgressBarView.showProgressBar();
		}
	}

	@Override
	public void onSucceed(int what, Response response) {
		if (response.responseCode() == AppMacro.RESPONCESUCCESS) {
			String result = (String) response.get();
			checkCompanyResult(result);
		} else {
			T.showShort(this, R.string.get_record_fail);
		}
	}

	/**
	 * 检查企业列表返回结果
	 */
	private void checkCompanyResult(String result) {
		if (result == null || "".equals(result)) {
			L.e("result == null");
		} else {
			try {
				JSONObject jsonResult = new JSONObject(result);
				// The list is rebuilt only when ret is present, non-empty and parses to 0 and
				// content exists; any other reply is dropped without a message.
				if (jsonResult.has("ret") && jsonResult.getString("ret") != null
						&& !"".equals(jsonResult.getString("ret"))) {

					int ret = Integer.parseInt(jsonResult.getString("ret"));
					if (ret == 0) {
						if (jsonResult.has("content")) {
							companyInfoList = analysisCompanyInfo(jsonResult.getJSONArray("content"));
							mfrmLawRecordSearchView.reloadDate(companyInfoList);
						}
					}
				}
			} catch (JSONException e) {
				// A bad or missing numeric field lands here; onFinish repeats these two calls
				// afterwards.
				mfrmLawRecordSearchView.endRefreshLayout();
				mfrmLawRecordSearchView.circleProgressBarView.hideProgressBar();
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解析出企业列表数组信息
	 */
	private ArrayList<CompanyInfo> analysisCompanyInfo(JSONArray jsonArray) throws JSONException {
		if (jsonArray == null) {
			L.e("jsonArray == null");
			return null;
		} else {
			// An empty page leaves the list as it is: during load-more it means there are no more
			// rows, and otherwise the no-data hint is shown.
			if (jsonArray.length() == 0) {// 当前界面无数据时显示
				if (loadMoreList) {
					T.showShort(this, R.string.people_list_refresh);
				} else {
					T.showShort(this, R.string.no_result_about);
					mfrmLawRecordSearchView.setNoDataView(true);
				}
				return companyInfoList;
			} else {
				mfrmLawRecordSearchView.setNoDataView(false);
				// A refresh or new search clears the old rows so page 1 replaces them.
				if (refreshList) {
					if (companyInfoList != null) {
						companyInfoList.clear();
					}
				}
				if (companyInfoList == null) {
					companyInfoList = new ArrayList<CompanyInfo>();
				}
				int arrCount = companyInfoList.size();
				// A full page moves currentPage on; a short page leaves it, so the next load-more
				// asks for that same page again.
				if (jsonArray.length() >= PAGE_SIZE) {
					currentPage++;
				} else {
					// Rows from the previous short reply at this page's offset are removed before
					// the new copy is added, so a re-fetched page is not doubled. Example: page 1
					// gives 20 and currentPage becomes 2; page 2 gives 7, and nothing is removed
					// since lastCount is 20, so the list has 27; page 2 again gives 9, index is
					// 20, seven rows go, then 9 are added for 29.
					if (lastCount < PAGE_SIZE && arrCount > 0) {
						int index = (currentPage - 1) * PAGE_SIZE;
						for (int i = index; i < arrCount; i++) {
							if (i >= index && i < lastCount + index) {
								if (index < companyInfoList.size()) {
									companyInfoList.remove(index);
								}

							}
						}
					}
				}
				// optString falls back to an empty string for a missing key, but getInt and
				// getDouble throw JSONException, which checkCompanyResult catches.
				for (int i = 0; i < jsonArray.length(); i++) {
					CompanyInfo companyInfo = new CompanyInfo();
					JSONObject jsonCompany = (JSONObject) (jsonArray.get(i));

					companyInfo.setAddType(jsonCompany.optString("addType"));
					companyInfo.setAddress(jsonCompany.optString("address"));
					companyInfo.setAreaId(jsonCompany.optString("areaId"));
					companyInfo.setBussinessImgUrl(jsonCompany.optString("bussinessImgUrl"));
					companyInfo.setCaption(jsonCompany.optString("caption"));
					companyInfo.setCode(jsonCompany.optString("code"));
					companyInfo.setConstitute(jsonCompany.optString("constitute"));
					companyInfo.setConstituteCaption(jsonCompany.optString("constituteCaption"));
					companyInfo.setCurrentPage(jsonCompany.optString("currentPage"));
					companyInfo.setDescription(jsonCompany.optString("description"));
					companyInfo.setEndTime(jsonCompany.optString("endTime"));
					companyInfo.setEnterpriseImgUrl(jsonCompany.optString("enterpriseImgUrl"));
					companyInfo.setId(jsonCompany.optString("id"));
					companyInfo.setIndustry(jsonCompany.optString("industry"));
					companyInfo.setIndustryCaption(jsonCompany.optString("industryCaption"));
					companyInfo.setIndustryType(jsonCompany.optString("industryType"));
					companyInfo.setIsVideo(jsonCompany.getInt("onlineNum"));
					companyInfo.setLegalrepreson(jsonCompany.optString("legalrepreson"));
					companyInfo.setLevel(jsonCompany.optString("level"));
					companyInfo.setLevelImageUrl(jsonCompany.optString("levelImageUrl"));
					companyInfo.setManage(jsonCompany.optString("manage"));
					companyInfo.setNeedCount(jsonCompany.optString("needCount"));
					companyInfo.setNeedPage(jsonCompany.optString("needPage"));
					companyInfo.setPageSize(jsonCompany.optString("pageSize"));
					companyInfo.setParentId(jsonCompany.optString("parentId"));
					companyInfo.setPermitList(jsonCompany.optString("permitList"));
					companyInfo.setPhoneNum(jsonCompany.optString("phoneNum"));
					companyInfo.setLongitude(jsonCompany.getDouble("longitude"));
					companyInfo.setLatitude(jsonCompany.getDouble("latitude"));
					companyInfoList.add(companyInfo);
				}
				lastCount = jsonArray.length();
			}
		}
		return companyInfoList;
	}

	@Override
	public void onFailed(int what, Response response) {
		// ConnectException reuses the general network message; unmatched exceptions get the
		// request-failed text.
		Exception exception = response.getException();
		if (exception instanceof NetworkError) {// 网络不好
			T.showShort(this, R.string.network_error);
		} else if (exception instanceof UnKnownHostError) {// 未发现指定服务器
			T.showShort(this, R.string.network_unknown_host_error);
		} else if (exception instanceof SocketTimeoutException) {// 请求超时
			T.showShort(this, R.string.network_socket_timeout_error);
		} else if (exception instanceof ConnectException) {
			T.showShort(this, R.string.network_error);
		} else {
			T.showShort(this, R.string.compnaylist_request_fail);
		}
	}

	@Override
	public void onFinish(int what) {
		// NoHttp calls this after onSucceed or onFailed, so the flags are cleared whatever the
		// outcome.
		mfrmLawRecordSearchView.circleProgressBarView.hideProgressBar();
		mfrmLawRecordSearchView.endRefreshLayout();
		refreshList = false;
		loadMoreList = false;
	}

	@Override
	public void onClickRefreshCompanyList(String inputContent) {
		// A pull-down restarts at page 1 with the typed keyword; refreshList makes the old rows
		// clear when the reply arrives.
		if (inputContent != null && !"".equals(inputContent)) {
			refreshList = true;
			conditionString = inputContent;
			currentPage = FIRST_PAGE;
			getCompanyListData(currentPage);
		}  else {
			T.showShort(MfrmLawRecordSearchController.this, R.string.put_search_name);
			// Stops the pull-down indicator, which has no request to end it here.
			mfrmLawRecordSearchView.endRefreshLayout();
			mfrmLawRecordSearchView.setNoDataView(true);
		}
	}

	@Override
	public void onClickRefreshBeginLoadingMore(String inputContent) {
		if (inputContent != null && !"".equals(inputContent)) {
			// conditionString is left as it was, so the next page is for the keyword last
			// searched; the typed text only has to be non-empty.
			loadMoreList = true;
			getCompanyListData(currentPage);
		} else {
			T.showShort(MfrmLawRecordSearchController.this, R.string.put_search_name);
			mfrmLawRecordSearchView.endRefreshLayout();
			mfrmLawRecordSearchView.setNoDataView(true);
		}
	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onClickSeachResult(String inputContent) {
		// Resets like a pull-down after scrolling to the top; no refresh indicator is running, so
		// the empty case only needs the toast.
		if (inputContent == null || "".equals(inputContent)) {
			T.showShort(MfrmLawRecordSearchController.this, R.string.put_search_name);
		} else {
			mfrmLawRecordSearchView.scrollToTop();
			refreshList = true;
			conditionString = inputContent;
			currentPage = FIRST_PAGE;
			getCompanyListData(FIRST_PAGE);
		}
	}

	@Override
	public void onClickCompanyItem(int position) {
		// Guards against a position from a stale list.
		if (companyInfoList != null && companyInfoList.size() > 0 && companyInfoList.size() > position) {
			Intent intent = new Intent(this, MfrmCompanyInfoController.class);
			Bundle bundle = new Bundle();
			// The detail screen receives the row as a Serializable under the key CompanyInfo.
			bundle.putSerializable("CompanyInfo", companyInfoList.get(position));
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}
