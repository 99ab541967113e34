/*
 * Shows law names in a plain ArrayAdapter list with pull-down refresh only. Clicks on back and on
 * items, and the start of a refresh, go to a MfrmLawsViewDelegate. The owner answers a refresh by
 * calling reloadDate with new data and then endRefreshLayout. The adapter holds only names, so the
 * delegate must map a clicked position back to the LawsInfo list it last passed in.
 */
package com.mobile.view.laws;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mobile.R;
import com.mobile.base.BaseView;
import com.mobile.base.CircleProgressBarView;
import com.mobile.vo.LawsInfo;

import java.util.ArrayList;

/**
 * 法律法规列表视图
 */
public class MfrmLawsView extends BaseView implements AdapterView.OnItemClickListener,
		BGARefreshLayout.BGARefreshLayoutDelegate {

	/**
	 * Public so that the owner can show or hide the loading spinner.
	 */
	public CircleProgressBarView circleProgressBarView;
	private ListView lawsListView;
	private ArrayAdapter<String> lawsAdapter;
	private LinearLayout lawsTitleLeftLl;
	private BGARefreshLayout lawsRefreshLayout;

	public MfrmLawsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_laws_view, this);
	}

	@Override
	public void initData(Object... args) {
	}

	@Override
	protected void initViews() {
		circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
		lawsListView = (ListView) view.findViewById(R.id.listview_laws);
		// Holds strings only; the row layout is used as a TextView for each name.
		lawsAdapter = new ArrayAdapter<String>(context, R.layout.view_laws_list_item);
		lawsListView.setAdapter(lawsAdapter);
		lawsTitleLeftLl = (LinearLayout) view.findViewById(R.id.ll_title_left);
		((ImageView) view.findViewById(R.id.img_title_right)).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.txt_title)).setText(R.string.btn_fuc_laws);

		// 只有下拉刷新
		lawsRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_laws_refresh);
		lawsRefreshLayout.setDelegate(this);
		// With load-more disabled here, only endRefreshing is ever needed.
		lawsRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(context, false));
	}

	@Override
	protected void addListener() {
		lawsTitleLeftLl.setOnClickListener(this);
		lawsListView.setOnItemClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		if (v.getId() == R.id.ll_title_left && delegate instanceof MfrmLawsViewDelegate) {
			((MfrmLawsViewDelegate) delegate).onClickBack();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (delegate instanceof MfrmLawsViewDelegate) {
			((MfrmLawsViewDelegate) delegate).onClickLawsItem(position);
		}
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		if (delegate instanceof MfrmLawsViewDelegate) {
			((MfrmLawsViewDelegate) delegate).onClickRefreshLawsList();
		}
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returning false means the layout never enters a loading-more state.
		return false;
	}

	/**
	 * 下拉刷新结束
	 */
	public void endRefreshLayout() {
		// Stops the pull-down indicator started by a refresh; call it after reloadDate.
		lawsRefreshLayout.endRefreshing();
	}

	/**
	 * 显示法律法规列表，null时保持原列表
	 */
	public void reloadDate(ArrayList<LawsInfo> lawsInfos) {
		// A null argument leaves the shown names untouched. An empty list clears them all.
		if (lawsInfos != null) {
			// ArrayAdapter notifies the ListView on clear and on each add by default, so no
			// separate notify call is needed. For example, 5 old names replaced by 3 new ones show
			// exactly the 3.
			lawsAdapter.clear();
			for (LawsInfo lawsInfo : lawsInfos) {
				lawsAdapter.add(lawsInfo.getStrLawsName());
			}
		}
	}

	/**
	 * Implemented by the laws list controller.
	 */
	public interface MfrmLawsViewDelegate {
		void onClickBack();// 返回
		void onClickLawsItem(int position);// 点击某条法规
		void onClickRefreshLawsList();// 下拉刷新
	}
}
