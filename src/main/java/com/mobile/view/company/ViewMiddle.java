/*
 * Shows the captions of one DropListGroup as a list over the expand_pop_bg background and reports
 * the tapped entry. setMiddleCompanyLisiInfo stores the group, copies each caption into items,
 * sizes the ListView, and builds the TextAdapter once and refills it on later calls. The adapter
 * calls back onItemClick, which maps the row position to the stored group's CompanyTypeInfo and
 * hands it to the OnSelectListener with the group id.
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

public class ViewMiddle extends RelativeLayout implements TextAdapter.OnItemClickListener{

	private ListView mListView;
	private String[] items = new String[] {};
	private String[] itemsVaule = new String[] {};
	private Context mContext;
	private TextAdapter adapter;
	private OnSelectListener mOnSelectListener;
	private String mDistance;
	private String showText = "item1";
	private DropListGroup dropListGroup;
	
	public String getShowText() {
		return showText;
	}

	public ViewMiddle(Context context) {
		super(context);
		init(context);
	}

	public ViewMiddle(Context context, AttributeSet attrs, List<String> datas) {
		super(context, attrs);
		init(context);
	}

	public ViewMiddle(Context context, AttributeSet attrs, int defStyle, List<String> datas) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_distancemiddle, this, true);
		// The background colour is read from resources each time a view is constructed.
		setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.expand_pop_bg)));
		mListView = (ListView) findViewById(R.id.listView);
	}
	
	/**
	 * There is no null check here: a null group or a null list throws, and the group is stored
	 * before any row is built.
	 */
	public void setMiddleCompanyLisiInfo(DropListGroup middleCompanyInfos) {
		dropListGroup = middleCompanyInfos;
		items = new String[middleCompanyInfos.getList().size()];
		int itemCount = items.length;
		// Worked example with a linear dip2px: 8 rows give 8 × 45 = 360dp, under 400, so the
		// height is fixed at 360dp; 9 rows give 405dp, so the height becomes WRAP_CONTENT.
		int height = itemCount * DensityUtil.dip2px(getContext(), 45);
		
		// Below 400dp the height is rows * 45dp. At or above it the list wraps its rows, as the
		// layout sets it.
		if (height < DensityUtil.dip2px(getContext(), 400)) {
			ViewGroup.LayoutParams params = mListView.getLayoutParams();  
	        params.height = height;  
	        mListView.setLayoutParams(params);  
		} else {
			ViewGroup.LayoutParams params = mListView.getLayoutParams();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			mListView.setLayoutParams(params);
		}
		
		for (int i = 0; i < items.length; ++i) {
			// Row i holds caption i, so onItemClick can use the tapped position directly as a list
			// index.
			items[i] = middleCompanyInfos.getList().get(i).getCaption();
		}
		
		int no_write_content = R.string.no_data;
		// The adapter is built once with the first items array. Later calls refill it with the new
		// items.
		if (adapter == null) {
			adapter = new TextAdapter(getContext(), items, R.drawable.choose_item_right,
					R.drawable.choose_eara_item_selector, no_write_content);
			adapter.setTextSize(14);
			mListView.setAdapter(adapter);
			// Taps reach onItemClick only through this listener, which is attached once, with the
			// first adapter.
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
		
		// Positions outside the stored list are logged and dropped without highlighting a row or
		// calling the listener.
		if (position < 0 || position >= dropListGroup.getList().size()) {
			L.i("position < 0 || position >= dropListGroup.getList().size()");
			return ;
		}
		
		String id = dropListGroup.getId();
		CompanyTypeInfo item = dropListGroup.getList().get(position);
		// The highlight is set before the listener call and happens even with no listener.
		adapter.setSelectedPosition(position);
		
		if (mOnSelectListener != null) {
			mOnSelectListener.getValue(id, item);
		}
	}

	/**
	 * The adapter stays null until setMiddleCompanyLisiInfo has run.
	 */
	public void setselectedItem(int position) {
		adapter.setSelectedPosition(position);
	}
	
	public interface OnSelectListener {
		void getValue(String propertyName, CompanyTypeInfo item);
	}

}
