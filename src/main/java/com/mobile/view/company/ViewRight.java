/*
 * Shows two linked lists: groups on the left (regionListView) and the choices of the selected
 * group on the right (plateListView). setRightCompanyEaraLisiInfo loads groups from input index 2
 * onward into groups, children and rightCompanyInfosList, all indexed alike. A group tap,
 * updateShowText or showDefaultList copies one group's captions into childrenItem, which backs the
 * plate adapter. A child tap records the choice per group id in selectInfos, reports the map and a
 * title to the OnSelectListener, and then calls the delegate. selectLeftPosition ties a child tap
 * to its group.
 */
package com.mobile.view.company;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mobile.R;
import com.mobile.util.DensityUtil;
import com.mobile.vo.CompanyTypeInfo;
import com.mobile.vo.DropListGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewRight extends LinearLayout implements TextAdapter.OnItemClickListener{
	private ListView regionListView;
	private ListView plateListView;
	private TextAdapter earaListViewAdapter;
	private TextAdapter plateListViewAdapter;
	private Map<String, List<CompanyTypeInfo>> companyTypeInfos = new HashMap<String, List<CompanyTypeInfo>>();
	/**
	 * The plate adapter is built on this list, which is cleared and refilled in place and never
	 * reassigned.
	 */
	private List<String> childrenItem = new ArrayList<String>();
	/**
	 * Keys run 0..n-1 and match positions in groups and rightCompanyInfosList.
	 */
	private SparseArray<List<String>> children = new SparseArray<List<String>>();
	private List<DropListGroup> rightCompanyInfosList;
	private OnSelectListener mOnSelectListener;
	private ArrayList<String> groups = new ArrayList<String>();
	private ViewRightDelegate delegate;
	/**
	 * Stays -1 until a group tap, updateShowText or showDefaultList sets it.
	 */
	private int selectLeftPosition = -1;

	/**
	 * These are the rows setDefaultSelect scrolls the two lists to; updateShowText updates them.
	 */
	private int tEaraPosition = 0;
	private int tBlockPosition = 0;
	/**
	 * Field initializers run after super(context), so getResources() already works here.
	 */
	private String showString = this.getResources().getString(R.string.unlimited);
	
	/**
	 * Holds one chosen CompanyTypeInfo per group id, and a later choice in the same group
	 * overwrites the earlier one.
	 */
	private Map<String, CompanyTypeInfo> selectInfos = new HashMap<String, CompanyTypeInfo>();

	private Map<String, Integer> selectPosition = new HashMap<String, Integer>();
	
	public ViewRight(Context context) {
		super(context);
		init(context, companyTypeInfos);
	}

	public ViewRight(Context context, AttributeSet attrs, List<String> datas) {
		super(context, attrs);
		init(context, companyTypeInfos);
	}
	
	/**
	 * Does nothing if either name is null. The first group whose name equals rightEara exactly is
	 * selected; if none matches, the child search below runs over whatever childrenItem already
	 * holds.
	 */
	public void updateShowText(String rightEara, String rightBlock) {
		if (rightEara == null || rightBlock == null) {
			return ;
		}
		//区域持久化
		for (int i = 0 ; i < groups.size(); i ++) {
			if (groups.get(i).equals(rightEara)) {
				earaListViewAdapter.setSelectedPosition(i);
				childrenItem.clear();
				if (i < children.size()) {
					childrenItem.addAll(children.get(i));
				}
				tEaraPosition = i;
				selectLeftPosition = i;
				break;
			}
		}
		
		//板块持久化
		for (int i = 0; i < childrenItem.size(); i++) {
			// The unlimited string is removed from each caption before comparing it with the
			// trimmed rightBlock, so a caption that is only the unlimited string matches a blank
			// rightBlock.
			if (childrenItem.get(i).replace(this.getResources().getString(R.string.unlimited), "").equals(rightBlock.trim())) {
				plateListViewAdapter.setSelectedPosition(i);
				tBlockPosition = i;
				break;
			}
		}
		setDefaultSelect();
	}
	

	private void init(final Context context,
			Map<String, List<CompanyTypeInfo>> companyTypeInfos) {
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		inflater.inflate(R.layout.view_region, this,true);

		regionListView = (ListView) findViewById(R.id.listView);
		plateListView = (ListView) findViewById(R.id.listView2);

		for (int i = 0; i < groups.size(); i++) {
			groups.add(i + this.getResources().getString(R.string.lineString));
			ArrayList<String> tItem = new ArrayList<String>();
			for (int j = 0; j < childrenItem.size(); j++) {
				tItem.add( i + this.getResources().getString(R.string.lineString) + j + this.getResources().getString(R.string.rankString));
			}
			children.put(i, tItem);
		}
		int no_write_content = R.string.no_data;
		earaListViewAdapter = new TextAdapter(context, groups,
				R.drawable.transport, R.drawable.choose_eara_item_selector, no_write_content);
		earaListViewAdapter.setTextSize(14);
		// Both adapters start with no rows, because groups and children are still empty during
		// construction.
		earaListViewAdapter.setSelectedPositionNoNotify(tEaraPosition);
		regionListView.setAdapter(earaListViewAdapter);
		earaListViewAdapter
		.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View item, int position) {
				// The tapped position indexes children and rightCompanyInfosList alike;
				// selectLeftPosition is set even when children has no entry for that position.
				selectLeftPosition = position;
				if (position < children.size()) {
					childrenItem.clear();
					childrenItem.addAll(children.get(position));
					plateListViewAdapter.notifyDataSetChanged();
					for (String key : selectInfos.keySet()) {
						// While selectInfos holds any entry, the earlier choice for this group is
						// re-highlighted by caption, or row 0 is highlighted if the group has
						// none.
						String id = rightCompanyInfosList.get(position).getId();
						if (selectInfos.get(id) != null) {
							plateListViewAdapter.setSelectedPositionByName(selectInfos.get(id).getCaption());
						} else {
							plateListViewAdapter.setSelectedPosition(0);
						}
					}
				}
			}
		});
		if (tEaraPosition < children.size()) {
			childrenItem.addAll(children.get(tEaraPosition));
		}
		plateListViewAdapter = new TextAdapter(context, childrenItem,
				R.drawable.choose_item_right, R.drawable.choose_plate_item_selector, no_write_content);
		plateListViewAdapter.setTextSize(14);
		plateListViewAdapter.setSelectedPositionNoNotify(tBlockPosition);
		plateListView.setAdapter(plateListViewAdapter);
		plateListViewAdapter
		.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View item, int position) {
				// selectLeftPosition starts at -1. A child click before any group click,
				// updateShowText or showDefaultList throws.
				selectInfos.put(rightCompanyInfosList.get(selectLeftPosition).getId(),
						rightCompanyInfosList.get(selectLeftPosition).getList().get(position));
				// showString keeps the raw caption, unlimited text included.
				showString = childrenItem.get(position);
				plateListViewAdapter.setSelectedPosition(position);
		        if (mOnSelectListener != null) {
		        	mOnSelectListener.getValue(selectInfos);
		        	// The title is the first group, in list order, whose choice is not the
		        	// unlimited string; for example, if group A chose unlimited and group B chose
		        	// "x", the title is "x", and with no such choice it stays the unlimited
		        	// string.
		        	String title = getResources().getString(R.string.unlimited);
		        	for (DropListGroup group : rightCompanyInfosList) {
		        		String key = group.getId();
		        		CompanyTypeInfo info = selectInfos.get(key);
		        		if (info != null && !info.getCaption().equals(getResources().getString(R.string.unlimited))) {
		        			title = selectInfos.get(group.getId()).getCaption();
		        			break;
		        		}
		        	}
		        	mOnSelectListener.setRightTitle(title);
		        }
		        // Runs even without a listener, so setDelegate must have been called before any
		        // child tap.
		        delegate.onClcikRightChildItem(item, position);
			}
		});
		
		if (tBlockPosition < childrenItem.size()) {
			showString = childrenItem.get(tBlockPosition);
		}
		if (showString.contains(showString)) {
			showString = showString.replace(showString, "");
		}
		setDefaultSelect();
	}
	
	public void setDelegate(Object delegate) {
		// An object that does not implement ViewRightDelegate throws ClassCastException here.
		this.delegate = (ViewRightDelegate) delegate;
	}

	/**
	 * Clears all earlier choices. Input entries 0 and 1 are skipped: with 5 groups in, input
	 * entries 2, 3 and 4 become positions 0, 1 and 2.
	 */
	public void setRightCompanyEaraLisiInfo(List<DropListGroup> rightCompanyInfos) {
		selectInfos.clear();
		groups.clear();
		children.clear();
		
		rightCompanyInfosList = new ArrayList<DropListGroup>();
		for (int i = 2; i < rightCompanyInfos.size(); i++) {
			rightCompanyInfosList.add(rightCompanyInfos.get(i));
		}
		
	 	for (int i = 2; i < rightCompanyInfos.size(); i++) {
	 		groups.add(rightCompanyInfos.get(i).getNameCN());
	 		List<String> mid = new ArrayList<String>();
	 		for (int j = 0; j < rightCompanyInfos.get(i).getList().size(); j++) {
	 			mid.add(rightCompanyInfos.get(i).getList().get(j).getCaption());
	 		}
	 		// Subtracting 2 keeps the children keys aligned with the positions in groups and
	 		// rightCompanyInfosList.
	 		children.put(i - 2, mid);
		}
	 	
		int groupCount = groups.size();
		int height = groupCount * DensityUtil.dip2px(getContext(), 45);
		
		if (height < DensityUtil.dip2px(getContext(), 400)) {
			ViewGroup.LayoutParams params = regionListView.getLayoutParams();  
	        params.height = height;  
	        regionListView.setLayoutParams(params);  
		} else {
			ViewGroup.LayoutParams params = regionListView.getLayoutParams();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			regionListView.setLayoutParams(params);
		}
		
		// 子列表的高度按最长的一组的行数算
		int childCount = 0;
		// Example: groups of 3 and 7 captions size the plate list for 7 rows.
		for (int i = 0; i < children.size(); i++) childCount = Math.max(childCount, children.get(i).size());
		int childHeight = childCount * DensityUtil.dip2px(getContext(), 45);
		
		if (childHeight < DensityUtil.dip2px(getContext(), 400)) {
			ViewGroup.LayoutParams params = plateListView.getLayoutParams();  
	        params.height = childHeight;  
	        plateListView.setLayoutParams(params);  
		} else {
			ViewGroup.LayoutParams params = plateListView.getLayoutParams();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			plateListView.setLayoutParams(params);
		}
		
		int no_write_content = R.string.no_data;
		if (earaListViewAdapter == null) {
			earaListViewAdapter = new TextAdapter(getContext(), groups, R.drawable.choose_item_right, R.drawable.choose_plate_item_selector,no_write_content);
		} else {
			// childrenItem is not refilled here, so the plate list keeps its old rows until a
			// group tap, updateShowText or showDefaultList.
			earaListViewAdapter.notifyDataSetChanged();
		}
	}

	//设置默认选择
	public void setDefaultSelect() {
		regionListView.setSelection(tEaraPosition);
		plateListView.setSelection(tBlockPosition);
	}
	
	public String getShowText() {
		return showString;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		/**
		 * Receives the live selectInfos map, the same object this view keeps changing.
		 */
		public void getValue(Map<String, CompanyTypeInfo> selectInfos);
		public void setRightTitle(String title);
	}

	/**
	 * Row taps are handled by the two listeners set in init, not by this method.
	 */
	@Override
	public void onItemClick(View v, int position) {
	}
	
	//重置右侧View
	public void showDefaultList() {
		// Selects group 0 and shows its captions; the plate highlight and selectInfos are left as
		// they are.
		selectLeftPosition = 0;
		childrenItem.clear();
		if (0 < children.size()) {
			childrenItem.addAll(children.get(0));
		}
		plateListViewAdapter.notifyDataSetChanged();
		earaListViewAdapter.setSelectedPosition(0);
	}
	
	public void setselectedItem(int position) {
		// Only highlights a plate row; selectInfos, showString and the listeners are not touched.
		plateListViewAdapter.setSelectedPosition(position);
	}
	
	public interface ViewRightDelegate {
		public void onClcikRightChildItem(View v, int position);
	}
}
