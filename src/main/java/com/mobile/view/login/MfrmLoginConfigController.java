/*
 * Edits the server address and port stored with the login user. On create it loads the saved user,
 * fills in a default IP and port where they are missing, saves the user back and shows the values.
 * On save it checks the port, writes the new values and closes the screen.
 */
package com.mobile.view.login;

import android.os.Bundle;

import com.mobile.R;
import com.mobile.base.BaseController;
import com.mobile.macro.AppURL;
import com.mobile.util.LoginUtils;
import com.mobile.util.T;
import com.mobile.vo.User;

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
		// A null or empty IP and a port of 0 count as unset and get the AppURL defaults.
		if (user.getServerIp() == null || "".equals(user.getServerIp())) {
			user.setServerIp(AppURL.DEFUALT_IP);
		}
		if (user.getServerPort() == 0) {
			user.setServerPort(AppURL.DEFUALT_PORT);
		}
		LoginUtils.saveUserInfo(this, user);
		return user;
	}


	@Override
	public void onClickSave(String ip, String port) {
		// This depends on getUserInfo having saved a user on create. A port that is not a number
		// or lies outside 1-65535 is not stored.
		int nPort = port.matches("\\d{1,5}") ? Integer.valueOf(port) : 0;
		// For example "8080" passes, "70000" and "0" fail the range check, and "123456" fails the
		// pattern and becomes 0.
		if (nPort < 1 || nPort > 65535) {
			T.showShort(this, R.string.port_is_right);
			return;
		}
		User user = LoginUtils.getUserInfo(this);
		user.setServerIp(ip);
		user.setServerPort(nPort);

		LoginUtils.saveUserInfo(this, user);

		finish();
	}

	@Override
	public void onClickBack() {
		finish();
	}

}
