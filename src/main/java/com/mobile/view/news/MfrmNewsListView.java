/*
 * Custom view for the news list: a ListView inside a BGARefreshLayout, plus a spinner, a back
 * button and a no-data text. It turns taps, pull-to-refresh and load-more gestures into calls on a
 * NewsListViewDelegate, and it takes data back through setNewsDataList, setNoDataView and the
 * calls that end refreshing. The delegate is read from the base class's delegate field, and a
 * gesture is dropped when that object does not implement NewsListViewDelegate.
 */
package com.mobile.view.news;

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
import com.mobile.util.L;
import com.mobile.view.company.ViewRight;
import com.mobile.vo.NewsBanner;

import java.util.List;

/**
 * 文件描述：新闻列表view
 */

public class MfrmNewsListView extends BaseView implements BGARefreshLayout.BGARefreshLayoutDelegate,AdapterView.OnItemClickListener,ViewRight.ViewRightDelegate{

    public CircleProgressBarView circleProgressBarView;
    private BGARefreshLayout mRefreshLayout;
    private ListView newsListview;
    private MfrmNewsLsitAdapter newsListAdapter;
    private ImageView backImg;
    private LinearLayout newsListNoDataLl;
    private TextView newsListNoDataTxt;
    private List<NewsBanner> newsBanners;
    MfrmNewsListView.NewsListViewDelegate delegate;

    public MfrmNewsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_news_list_view, this);
    }

    @Override
    public void initData(Object... param) {

    }

    @Override
    protected void initViews() {
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleNewsListProgressBarView);
        newsListview = (ListView) findViewById(R.id.newsList);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.news_refresh);
        newsListNoDataLl = (LinearLayout) view.findViewById(R.id.ll_news_list_no_data);
        newsListNoDataTxt = (TextView) view.findViewById(R.id.txt_news_list_no_data);
        backImg = (ImageView) findViewById(R.id.img_news_back);
        // Refresh wiring must follow the findViewById calls, since it uses mRefreshLayout.
        initFresh();

    }

    /**
     * 刷新模块
     */
    private void initFresh() {
        mRefreshLayout.setDelegate(this);

        // The true argument turns on the load-more footer, which triggers
        // onBGARefreshLayoutBeginLoadingMore.
        BGANormalRefreshViewHolder bgaNormalRefreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        mRefreshLayout.setRefreshViewHolder(bgaNormalRefreshViewHolder);

    }

    /**
     * 描    述：无数据时显示
     * 参    数：@param isShow
     */
    public void setNoDataView(boolean isShow) {
        // Only the text view is toggled; the surrounding LinearLayout is left as it is.
        if (isShow) {
            newsListNoDataTxt.setVisibility(View.VISIBLE);
        } else{
            newsListNoDataTxt.setVisibility(GONE);
        }
    }

    /**
     * Implemented by the list controller: pullUpRefresh is called when the layout begins
     * refreshing, and pullDownRefresh when it begins loading more.
     */
    public interface NewsListViewDelegate{
        void onClickBack();
        void onClickItem(int position);
        void pullDownRefresh();
        void pullUpRefresh();
    }

  /**
     * 描    述：停止刷新
     */
   public void stopReresh(){
       // Ends both indicators, because one call serves both refresh and load-more; the controller
       // calls it from onFinish.
       mRefreshLayout.endLoadingMore();
       mRefreshLayout.endRefreshing();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (super.delegate instanceof MfrmNewsListView.NewsListViewDelegate) {
            ((MfrmNewsListView.NewsListViewDelegate) super.delegate).pullUpRefresh();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (super.delegate instanceof MfrmNewsListView.NewsListViewDelegate) {
            ((MfrmNewsListView.NewsListViewDelegate) super.delegate).pullDownRefresh();
        }
        // Returning true tells the layout that loading has begun, so its footer stays until
        // stopReresh or endRefreshLayout ends it.
        return true;
    }
     /**
      * The first non-null list creates the adapter and attaches it to the ListView; later lists go
      * through updateList. A null list is only logged and leaves the display as it was.
      */
     public void setNewsDataList(List<NewsBanner> newsBanners) {
        if (newsBanners == null){
            L.e("newsBanners == null");
        }else {
            this.newsBanners = newsBanners;
            if (newsListAdapter == null) {
                newsListAdapter = new MfrmNewsLsitAdapter(context,newsBanners);
                newsListview.setAdapter(newsListAdapter);
                newsListAdapter.notifyDataSetChanged();
            } else {
                newsListAdapter.updateList(newsBanners);
                newsListAdapter.notifyDataSetChanged();
            }

        }

    }

    /**
     * Same steps as stopReresh; the controller calls it after a JSON parse failure.
     */
    public void endRefreshLayout() {
        mRefreshLayout.endLoadingMore();
        mRefreshLayout.endRefreshing();
    }


    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        newsListview.setOnItemClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()){
            case R.id.img_news_back:
                if (super.delegate instanceof MfrmNewsListView.NewsListViewDelegate){
                    ((NewsListViewDelegate) super.delegate).onClickBack();
                }
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is passed on unchanged; the controller uses it as an index into its item list.
        if(super.delegate instanceof MfrmNewsListView.NewsListViewDelegate){
            ((MfrmNewsListView.NewsListViewDelegate) super.delegate).onClickItem(position);
        }
    }

    @Override
    public void onClcikRightChildItem(View v, int position) {

    }

}
