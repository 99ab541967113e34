/*
 * Shows a company's video channels in a ListView with a back button, a progress bar and a no-data
 * text. The controller pushes channels through initView, which creates the adapter on the first
 * call and swaps its data afterwards. channelList is the same list the adapter holds, so a tapped
 * position maps to the channel shown in that row. Taps on rows with state 0 are ignored; other
 * rows send their channel id to the delegate, as the back button sends onClickBack.
 */
package com.mobile.view.company.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.R;
import com.mobile.base.BaseView;
import com.mobile.base.CircleProgressBarView;
import com.mobile.vo.VideoChannel;

import java.util.ArrayList;
import java.util.List;

public class MfrmVideoListView extends BaseView implements AdapterView.OnItemClickListener {

	private ListView listView;
	private ImageView backImg;
	public CircleProgressBarView circleProgressBarView;
	private TextView videoListNoDataTxt;
	private VideoListAdapter videoListAdapter;
	/**
	 * Starts empty so row clicks before any data have nothing to index.
	 */
	private List<VideoChannel> channelList = new ArrayList<VideoChannel>();

	public MfrmVideoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_video_list_view, this);
	}

	@Override
	public void initData(Object... data) {

	}

	@Override
	protected void initViews() {
		listView = (ListView)findViewById(R.id.list_video_item);
		backImg = (ImageView)findViewById(R.id.img_title_back);
		circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleVideoListProgressBarView);
		videoListNoDataTxt = (TextView) findViewById(R.id.txt_video_no_data);
	}

	@Override
	protected void addListener() {
		listView.setOnItemClickListener(this);
		backImg.setOnClickListener(this);
	}

	public void initView(List<VideoChannel> list) {
		if (null == list || list.size() < 0) {
			return;
		}
		// Kept as the same list the adapter gets, so click positions index what is on screen.
		channelList = list;
		// First call creates and attaches the adapter; later calls reuse it and refresh the rows.
		if(videoListAdapter == null){
			videoListAdapter = new VideoListAdapter(context,list);
			listView.setAdapter(videoListAdapter);
		}else {
			videoListAdapter.setChannelList(list);
			videoListAdapter.notifyDataSetChanged();
		}
	}

	public void setNoDataView(boolean isShow) {
		if (isShow) {
			videoListNoDataTxt.setVisibility(VISIBLE);
		} else {
			videoListNoDataTxt.setVisibility(GONE);
		}
	}

	@Override
	protected void onClickListener(View v) {
		// Only the back image is routed here; row taps arrive through onItemClick.
		switch (v.getId()) {
			case R.id.img_title_back:
				if (delegate instanceof MfrmVideoListViewDelegate) {
					((MfrmVideoListViewDelegate) delegate).onClickBack();
				}
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(channelList == null || channelList.size() <0){
			return;
		}
		// State 0 is what the controller sets for offline channels, so tapping them does nothing.
		if (channelList.get(position).getState() == 0) {
			return;
		}
		if(delegate instanceof MfrmVideoListViewDelegate){
			((MfrmVideoListViewDelegate)delegate).onClickVideoList(channelList.get(position).getChannelId());
		}
	}

	public interface MfrmVideoListViewDelegate {
		void onClickVideoList(String channelId);
		void onClickBack();
	}
}
