/*
 * Form view for the server IP or domain and the port, reporting clicks to a
 * MfrmLoginConfigViewDelegate. initData(User) fills both fields. A text watcher on the port field
 * trims values above 65535 and clears a lone "0" as the user types. Tapping save trims both
 * fields, checks that neither is empty and that the IP has no emoji, then passes the strings to
 * the delegate, which does the numeric port check.
 */
package com.mobile.view.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.R;
import com.mobile.base.BaseView;
import com.mobile.macro.AppURL;
import com.mobile.util.CheckInput;
import com.mobile.util.T;
import com.mobile.vo.User;

public class MfrmLoginConfigView extends BaseView {
	private EditText loginConfigIpEdit;
	private EditText loginConfigPortEdit;
	private TextView loginConfigSaveTxt;
	private ImageView loginTitleLiftImg;
	private ImageView loginTitleRightImg;
	private TextView titleTxt;

	public MfrmLoginConfigView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// Inflates the layout with this view as parent; the lookups in initViews search the
		// inflated view.
		view = LayoutInflater.from(context).inflate(R.layout.activity_login_config_view, this);
	}

	@Override
	public void initData(Object... data) {
	}

	public void initData(User user) {
		// A null user shows the AppURL default IP and port instead.
		if (user == null) {
			user = new User();
			user.setServerIp(AppURL.DEFUALT_IP);
			user.setServerPort(AppURL.DEFUALT_PORT);
		}
		loginConfigIpEdit.setText(user.getServerIp());
		loginConfigPortEdit.setText(String.valueOf(user.getServerPort()));
	}

	@Override
	protected void initViews() {
		loginConfigIpEdit = (EditText) view.findViewById(R.id.edit_login_config_ip);
		loginConfigPortEdit = (EditText) view.findViewById(R.id.edit_login_config_port);
		loginConfigSaveTxt = (TextView) view.findViewById(R.id.txt_login_config_save);
		loginTitleLiftImg = (ImageView) view.findViewById(R.id.img_title_left);
		loginTitleRightImg = (ImageView) view.findViewById(R.id.img_title_right);
		titleTxt = (TextView) view.findViewById(R.id.txt_title);
		
		loginTitleLiftImg.setImageResource(R.drawable.title_black_selecter);
		loginTitleRightImg.setVisibility(View.GONE);
		titleTxt.setText(getResources().getText(R.string.advanced_configuration));

	}

	@Override
	protected void addListener() {

		loginConfigSaveTxt.setOnClickListener(this);
		loginTitleLiftImg.setOnClickListener(this);
		loginConfigPortEdit.addTextChangedListener(new TextWatcher() {

			// Largest valid port number.
			private int MAX_MARK = 65535;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// start > 0 skips the first character; an empty string at a later position, for
				// example after a delete, would make parseInt throw. Ten or more digits may pass the
				// int range, so such text is left to the save check.
				if(start>0 && s.length()<10){
					
					int num = Integer.parseInt(s.toString());
					if(MAX_MARK < num){
						// Drops the last digit once the value passes the bound, so "65536" becomes
						// "6553".
						s = String.valueOf(num);
						s = s.toString().substring(0, s.length()-1);
						loginConfigPortEdit.setText(s);
					}
					// Keeps the cursor at the end after each checked change, including after the
					// text was shortened above.
					loginConfigPortEdit.setSelection(s.length());
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				// A field whose whole text is "0" is emptied, for example right after typing 0 as
				// the first digit.
				if(s.toString().length()==1){
					if(str.equals("0")){
						s.clear();
					}
				}
				
			}
		});
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.img_title_left:
			if (delegate instanceof MfrmLoginConfigViewDelegate) {
				((MfrmLoginConfigViewDelegate) delegate).onClickBack();
			}
			break;
		case R.id.txt_login_config_save:
			// Both values are trimmed before any check, so spaces around the IP or port never
			// reach the delegate.
			String ip = loginConfigIpEdit.getText().toString().trim();
			String port = loginConfigPortEdit.getText().toString().trim();
			if (checkInfo(ip, port)) {
				// Input that passes checkInfo but contains emoji shows the IP hint and stops
				// without calling the delegate.
				if (CheckInput.isEmoji(ip)) {
					T.showShort(context, R.string.ip_or_domain_is_right);
					break;
				}
				if (delegate instanceof MfrmLoginConfigViewDelegate) {
					((MfrmLoginConfigViewDelegate) delegate).onClickSave(ip, port);
				}
			}
		default:
			break;
		}
	}

	/**
	 * 保存之前先对输入的信息进行判断 若不是则提示相应的信息
	 */
	private boolean checkInfo(String ip, String port) {
		// The IP is checked first, so when both fields are empty only the IP hint is shown.
		if (ip != null && !"".equals(ip)) {
			if (port != null && !"".equals(port)) {
				return true;
			} else {
				T.showShort(context, R.string.port_is_empty);
				return false;
			}
		} else {
			T.showShort(context, R.string.ip_or_domain_is_empty);
			return false;
		}

	}

	/**
	 * 高级配置界面的点击事件回调
	 */
	public interface MfrmLoginConfigViewDelegate {

		/**
		 * 当点击保存按钮时，回调这个方法
		 */
		public void onClickSave(String ip, String port);

		/**
		 * 返回按钮的点击事件，返回到上一个页面
		 */
		public void onClickBack();
	}
}
