/*
 * Shows the captions of one DropListGroup as a single-column list and reports which entry was
 * tapped. setLeftCompanyLisiInfo stores the group, copies its captions into items, sizes the
 * ListView, and builds or refills the TextAdapter. The adapter calls onItemClick, which maps the
 * row back to the stored group's CompanyTypeInfo and passes it to the OnSelectListener together
 * with the group id. Only setLeftCompanyLisiInfo creates the adapter, so it must run before taps
 * or setselectedItem.
 */
package com.mobile.view.company;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mobile.R;
import com.mobile.util.DensityUtil;
import com.mobile.util.L;
import com.mobile.vo.CompanyTypeInfo;
import com.mobile.vo.DropListGroup;

import java.util.List;

public class ViewLeft extends RelativeLayout implements TextAdapter.OnItemClickListener {

	private ListView mListView;
	private String[] items = new String[] {};
	private String[] itemsVaule = new String[] {};
	private Context mContext;
	private OnSelectListener mOnSelectListener;
	private String mDistance;
	private String showText = "item1";
	public    TextAdapter adapter;
	private DropListGroup dropListGroup;

	public String getShowText() {
		return showText;
	}

	public ViewLeft(Context context) {
		super(context);
		init(context);
	}

	public ViewLeft(Context context, AttributeSet attrs, List<String> datas) {
		super(context, attrs);
		init(context);
	}

	public ViewLeft(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_distance, this, true);
		// Alpha is 0, so the background is fully transparent and whatever lies behind this view
		// shows through.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		mListView = (ListView) findViewById(R.id.listView);
	}

	/**
	 * A null group or a null list is logged and ignored, and the previous rows and stored group
	 * stay in place.
	 */
	public void setLeftCompanyLisiInfo(DropListGroup companyTypeInfos) {
		if (companyTypeInfos == null || companyTypeInfos.getList() == null) {
			L.i("companyTypeInfos == null || companyTypeInfos.getList() == null");
			return;
		}
		
		dropListGroup = companyTypeInfos;

		// A new array replaces items on every call. An adapter made on an earlier call is refilled
		// with it below.
		items = new String[companyTypeInfos.getList().size()];

		int itemCount = items.length;
		// Height is the row count times dip2px(45), capped at dip2px(450); with a linear
		// conversion, 4 rows get four row heights, while 10 or more rows all get the capped height
		// and scroll.
		int height = itemCount * DensityUtil.dip2px(getContext(), 45);
		if (height < DensityUtil.dip2px(getContext(), 450)) {
			ViewGroup.LayoutParams params = mListView.getLayoutParams();
			//判断数据长度是否为0，设置默认长度
			if (items.length < 1) {
				// An empty group gets a raw 45 pixels, not dip2px(45), so the list never collapses
				// to zero height.
				height = 45;
			}
			params.height = height;
			mListView.setLayoutParams(params);
		} else {
			ViewGroup.LayoutParams params = mListView.getLayoutParams();
			params.height = DensityUtil.dip2px(getContext(), 450);
			mListView.setLayoutParams(params);
		}
		
		for (int i = 0; i < items.length; ++i) {
			// Row i shows caption i, so a row position is also an index into dropListGroup's list,
			// which onItemClick relies on.
			items[i] = companyTypeInfos.getList().get(i).getCaption();
		}

		int no_write_content = R.string.no_data;
		if (adapter == null) {
			adapter = new TextAdapter(getContext(), items, R.drawable.choose_item_right,
					R.drawable.choose_eara_item_selector, no_write_content);
			adapter.setTextSize(14);
			mListView.setAdapter(adapter);
			// This listener, attached only when the first adapter is built, is how taps reach
			// onItemClick.
			adapter.setOnItemClickListener(this);
		} else {
			adapter.clear();
			adapter.addAll(items);
		}
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	@Override
	public void onItemClick(View view, int position) {
		if (dropListGroup == null || dropListGroup.getList() == null) {
			L.i("dropListGroup == null || dropListGroup.getList() == null");
			return ;
		}
		
		// Out-of-range positions are logged and dropped, with no selection change and no listener
		// call.
		if (position < 0 || position >= dropListGroup.getList().size()) {
			L.i("position < 0 || position >= dropListGroup.getList().size()");
			return ;
		}
		
		String id = dropListGroup.getId();
		CompanyTypeInfo item = dropListGroup.getList().get(position);
		// The row is highlighted before the listener runs, and it is highlighted even when no
		// listener is set.
		adapter.setSelectedPosition(position);
		
		if (mOnSelectListener != null) {
			mOnSelectListener.getValue(id, item);
		}
	}

	/**
	 * The adapter stays null until setLeftCompanyLisiInfo has run once.
	 */
	public void setselectedItem(int position) {
		adapter.setSelectedPosition(position);
	}
	
	public interface OnSelectListener {
		void getValue(String propertyName, CompanyTypeInfo item);
	}

}
