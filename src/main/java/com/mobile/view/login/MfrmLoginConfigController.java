package com.mobile.view.login;

import android.os.Bundle;

import com.mobile.R;
import com.mobile.base.BaseController;
import com.mobile.util.LoginUtils;
import com.mobile.vo.User;

/**
 * Screen for editing the server IP and port that other screens use to build request URLs.
 */
public class MfrmLoginConfigController extends BaseController implements MfrmLoginConfigView.MfrmLoginConfigViewDelegate {
	private MfrmLoginConfigView mfrmLoginConfigView;

	@Override
	protected void getBundleData() {
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login_config_controller);
		mfrmLoginConfigView = (MfrmLoginConfigView) findViewById(R.id.mfrmAdvancedConfigurationView);
		mfrmLoginConfigView.setDelegate(this);

		User user = getUserInfo();

		mfrmLoginConfigView.initData(user);

	}

	/**
	 * 先取出保存的user，若无则赋初始值之后重新对user进行了保存
	 */
	private User getUserInfo() {
		User user = LoginUtils.getUserInfo(this);
		if (user == null) {
			user = new User();
		}
		if (user.getServerIp() == null || "".equals(user.getServerIp())) {
			user.setServerIp("127.0.0.1");
		}
		if (user.getServerPort() == 0) {
			user.setServerPort(7000);
		}
		LoginUtils.saveUserInfo(this, user);
		return user;
	}


	@Override
	public void onClickSave(String ip, String port) {
		// This depends on getUserInfo having saved a user on create. Integer.valueOf throws on
		// text that is not a number, and the view's checks do not rule that out.
		User user = LoginUtils.getUserInfo(this);
		user.setServerIp(ip);
		user.setServerPort(Integer.valueOf(port));

		LoginUtils.saveUserInfo(this, user);

		finish();
	}

	@Override
	public void onClickBack() {
		finish();
	}

}
