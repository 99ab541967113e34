package com.mobile.view.main.banner;

import android.content.Context;
import android.os.Handler;

/*Handler for the cycling banner view pager*/
public class CycleViewPagerHandler extends Handler {
	
	/**
	 * Only the context is kept; this class does not override handleMessage.
	 */
	Context context;
	
	public CycleViewPagerHandler(Context context) {
		this.context = context;
	}
}
