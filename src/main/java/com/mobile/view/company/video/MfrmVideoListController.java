/*
 * Activity that loads one company's video channels from the user's server and shows them in
 * MfrmVideoListView. getBundleData takes the company id from the intent, and onCreateFunc wires
 * this class in as the view's delegate and sends the request. The NoHttp callbacks show the
 * progress bar, turn the JSON reply into VideoChannel objects for the view and hide the progress
 * bar again. Tapping an online channel opens MfrmVideoPlayController with that channel's id;
 * companyId must be set before the request is built.
 */
package com.mobile.view.company.video;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.R;
import com.mobile.base.BaseController;
import com.mobile.base.NetWorkServer;
import com.mobile.macro.AppMacro;
import com.mobile.util.L;
import com.mobile.util.T;
import com.mobile.util.LoginUtils;
import com.mobile.vo.User;
import com.mobile.vo.VideoChannel;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmVideoListController extends BaseController implements MfrmVideoListView.MfrmVideoListViewDelegate, OnResponseListener{

	private MfrmVideoListView mfrmVideoListView;
	private String companyId;
	/**
	 * Value of a channel's "online" field that marks it offline; every other value counts as
	 * online.
	 */
	private int VIDEO_OFFLINE = 5;

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if(null == bundle){
			L.e("null == bundle");
		}else {
			// The extra under "id" is cast to String, so any other type throws here.
			companyId = (String)bundle.get("id");
		}
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_video_list_controller);
		mfrmVideoListView = (MfrmVideoListView) findViewById(R.id.mfrm_video_list_view);
		mfrmVideoListView.setDelegate(this);
		viewDidLoad();
	}
	private void viewDidLoad() {
		// The no-data text is shown first and hidden only once the reply yields at least one
		// channel.
		mfrmVideoListView.setNoDataView(true);
		User user = LoginUtils.getUserInfo(this);
		// A missing user, an empty server IP or a port of 0 stops before any request, with the
		// same failure toast.
		if (user == null || user.getServerIp() == null || "".equals(user.getServerIp())) {
			T.showShort(this, R.string.devicelist_request_fail);
		} else  if(user.getServerPort() == 0){
			T.showShort(this, R.string.devicelist_request_fail);
		} else{
			NetWorkServer netWork = NetWorkServer.getInstance();
			// Address is built from the logged-in user's server IP and port plus a fixed path; the
			// company id goes as the "id" parameter.
			Request<String> req = new StringRequest("http://" + user.getServerIp() + ":" +user.getServerPort() + "/NetVideo/rest/enterprise/getChannelInfosByEnterpriseId");
			req.add("id",companyId);
			// 0 is the request code handed back to the callbacks, which do not use it.
			netWork.add(0, req, this);
		}

	}


	@Override
	public void onClickVideoList(String channelId) {
		Intent intent = new Intent();
		Bundle data = new Bundle();
		intent.setClass(this,MfrmVideoPlayController.class);
		data.putString("channelId",channelId);
		intent.putExtras(data);
		startActivity(intent);
	}

	@Override
	public void onClickBack() {
		finish();

	}

	@Override
	public void onStart(int what) {
		mfrmVideoListView.circleProgressBarView.showProgressBar();
	}

	@Override
	public void onSucceed(int what, Response response) {
		// Only the HTTP code is checked here; the server's own "ret" code is checked while
		// parsing.
		if(response.responseCode() == AppMacro.RESPONCESUCCESS){
			String resule = (String) response.get();
			getAllVideoList(resule);
		}else {
			T.showShort(this, R.string.devicelist_request_fail);
		}

	}

	private void getAllVideoList(String resule) {
		if (resule == null || "".equals(resule)) {
			L.e("resule == null");
		} else {
			try {
				JSONObject jsonResule = new JSONObject(resule);
				// A missing "ret" or a non-zero value does nothing, leaving the no-data text on
				// screen.
				if (jsonResule.has("ret")) {
					int ret = jsonResule.getInt("ret");
					if (ret ==0 ) {
						JSONArray jsonArray = new JSONArray();
						jsonArray = jsonResule.getJSONArray("content");
						// An empty "content" array shows a toast instead of a list.
						if(jsonArray.length() > 0 && jsonArray != null){
							List<VideoChannel> list = new ArrayList<VideoChannel>();
							for (int i = 0; i < jsonArray.length(); i++) {
								VideoChannel videoChannel = new VideoChannel();
								JSONObject json = jsonArray.getJSONObject(i);
								videoChannel.setChannelId(json.getString("id"));
								videoChannel.setChannelCaption(json.getString("caption"));
								// Example: online 5 becomes state 0 and online 1 becomes state 1;
								// the view ignores taps on state 0 rows.
								if (json.getInt("online") != VIDEO_OFFLINE){
									videoChannel.setState(1);
								}else {
									videoChannel.setState(0);}
								list.add(videoChannel);
							}
							if(list.size() > 0){
								mfrmVideoListView.setNoDataView(false);
							}
							mfrmVideoListView.initView(list);
						}else{
							T.showShort(this,R.string.video_list_no_data);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailed(int what, Response response) {
		// The toast is chosen by the exception type, with a generic failure message for anything
		// else.
		Exception exception = response.getException();
		if (exception instanceof NetworkError) {
			T.showShort(this, R.string.network_error);
		} else if (exception instanceof UnKnownHostError) {
			T.showShort(this, R.string.network_unknown_host_error);
		} else if (exception instanceof SocketTimeoutException) {
			T.showShort(this, R.string.network_socket_timeout_error);
		} else {
			T.showShort(this, R.string.devicelist_request_fail);
		}
	}

	@Override
	public void onFinish(int what) {
		// Hides the progress bar shown in onStart, logging instead if the view has no progress
		// bar.
		if(mfrmVideoListView.circleProgressBarView == null){
			L.e("mfrmVideoListView.circleProgressBarView == null");
		}else {
			mfrmVideoListView.circleProgressBarView.hideProgressBar();
		}
	}
}
