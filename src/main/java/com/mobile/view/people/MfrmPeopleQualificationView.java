/*
 * Shows the people qualification list: a titled list inside a BGARefreshLayout with pull-down
 * refresh and pull-up load-more, a no-data hint and a progress spinner. The view sends no requests
 * of its own. Back taps, item taps, refreshes and load-mores go to the delegate when it implements
 * MfrmPeopleQualificationViewDelegate, and are ignored otherwise. The delegate sends results back
 * through reloadDate, stops the indicators with endRefreshLayout and toggles the hint with
 * setNoDataView. These setters use fields that initViews fills.
 */
package com.mobile.view.people;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mobile.R;
import com.mobile.base.BaseView;
import com.mobile.base.CircleProgressBarView;
import com.mobile.vo.People;

import java.util.ArrayList;

/**
 * 人员资质列表视图
 *
 */
public class MfrmPeopleQualificationView extends BaseView implements AdapterView.OnItemClickListener,
		BGARefreshLayout.BGARefreshLayoutDelegate {

	// 人员列表
	private ListView peopleListView;
	public CircleProgressBarView circleProgressBarView;
	private LinearLayout peopleListNoDataLl;
	private TextView peopleListNoDataTxt;
	private PeopleListAdapter peopleListAdapter;

	private LinearLayout peopleTitleLiftLl;
	private ImageView peopleTitleLiftImg;
	private ImageView peopleTitleRightImg;
	private TextView peopleTitleTxt;

	private BGARefreshLayout peopleRefreshLayout;

	public MfrmPeopleQualificationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// Inflating with this as the parent attaches the layout to this view and returns it, so
		// view and this search the same tree, as the lookups in initViews rely on.
		view = LayoutInflater.from(context).inflate(R.layout.activity_people_qualification_view, this);
	}

	@Override
	public void initData(Object... args) {

	}

	@Override
	protected void initViews() {
		peopleListView = (ListView) view.findViewById(R.id.listview_people_list);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circlePeopleProgressBarView);
		peopleListNoDataLl = (LinearLayout) view.findViewById(R.id.ll_people_list_no_data);
		peopleListNoDataTxt = (TextView) view.findViewById(R.id.txt_people_list_no_data);

		peopleTitleLiftImg = (ImageView) view.findViewById(R.id.img_title_left);
		peopleTitleRightImg = (ImageView) view.findViewById(R.id.img_title_right);
		peopleTitleTxt = (TextView) view.findViewById(R.id.txt_title);
		peopleTitleLiftLl = (LinearLayout) view.findViewById(R.id.ll_title_left);
		
		// 设置标题栏左边返回图标，隐藏右边按钮
		peopleTitleLiftImg.setImageResource(R.drawable.title_black_selecter);
		peopleTitleRightImg.setVisibility(View.GONE);
		peopleTitleTxt.setText(getResources().getText(R.string.people_list_title));

		initRefresh();
	}

	private void initRefresh() {
		peopleRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_people_refresh);
		// Registering this as the delegate sends the layout's pull-down and pull-up gestures to
		// the two onBGARefreshLayout callbacks below.
		peopleRefreshLayout.setDelegate(this);
		// 初始化下拉刷新
		BGANormalRefreshViewHolder normalRefreshViewHolder = new BGANormalRefreshViewHolder(
				context, true);
		// The holder supplies the indicator views the layout animates, and its true argument turns
		// on load-more.
		peopleRefreshLayout.setRefreshViewHolder(normalRefreshViewHolder);
	}

	/**
	 * 控制列表数据无数据时的提示视图显示或隐藏
	 */
	public void setNoDataView(boolean isShow) {
		// Only the text is toggled; the enclosing no-data LinearLayout keeps the visibility the
		// layout file gives it.
		if (isShow) {// 当前界面无数据时显示
			peopleListNoDataTxt.setVisibility(View.VISIBLE);
		} else {
			peopleListNoDataTxt.setVisibility(View.GONE);
		}
	}

	@Override
	protected void addListener() {
		// The back icon and the row around it both get the click listener, so a tap on either ends
		// in onClickBack.
		peopleTitleLiftImg.setOnClickListener(this);
		peopleListView.setOnItemClickListener(this);
		peopleTitleLiftLl.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		// Clicks from other views fall to default, and a delegate of another type drops the click.
		switch (v.getId()) {
		case R.id.ll_title_left:
			if (delegate instanceof MfrmPeopleQualificationViewDelegate) {
				((MfrmPeopleQualificationViewDelegate) delegate).onClickBack();
			}
			break;
		case R.id.img_title_left:
			if (delegate instanceof MfrmPeopleQualificationViewDelegate) {
				((MfrmPeopleQualificationViewDelegate) delegate).onClickBack();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The delegate gets only the list position and must look the row up in its own data.
		if (delegate instanceof MfrmPeopleQualificationViewDelegate) {
			((MfrmPeopleQualificationViewDelegate) delegate).onClickPeopleItem(position);
		}
	}
	
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		if (delegate instanceof MfrmPeopleQualificationViewDelegate) {
			((MfrmPeopleQualificationViewDelegate) delegate).onClickRefreshPeopleList();
		}
	}
	
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(
			BGARefreshLayout refreshLayout) {
		if (delegate instanceof MfrmPeopleQualificationViewDelegate) {
			((MfrmPeopleQualificationViewDelegate) delegate).onClickRefreshBeginLoadingMore();
		}
		// Returning true tells BGARefreshLayout that loading has begun, so the footer stays in its
		// loading state until endRefreshLayout calls endLoadingMore.
		return true;
	}
	
	/**
	 * 下拉刷新结束
	 */
	public void endRefreshLayout() {
		// Both states are ended, so one call works after either a pull-down or a pull-up.
		peopleRefreshLayout.endLoadingMore();
		peopleRefreshLayout.endRefreshing();
	}
	
	/**
	 * 刷新或加载更多之后，列表重新加载数据
	 */
	public void reloadDate(ArrayList<People> peoples) {
		// A null list leaves the shown rows untouched.
		if (peoples != null) {
			// The adapter is made on the first non-null list and bound once; later calls reuse it.
			if (peopleListAdapter == null) {
				peopleListAdapter = new PeopleListAdapter(context, peoples, peopleListView);
				peopleListView.setAdapter(peopleListAdapter);
				peopleListAdapter.notifyDataSetChanged();
			} else {
				// updateList ignores an empty list, so an empty reload keeps the earlier rows, and
				// notifyDataSetChanged redraws from whatever list the adapter holds.
				peopleListAdapter.updateList(peoples);
				peopleListAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 监听器接口
	 */
	public interface MfrmPeopleQualificationViewDelegate {

		public void onClickBack();// 返回
		public void onClickRefreshPeopleList();// 下拉刷新人员列表
		public void onClickRefreshBeginLoadingMore();// 上拉加载更多
		public void onClickPeopleItem(int postion);// 人员列表单个item
	}
}
