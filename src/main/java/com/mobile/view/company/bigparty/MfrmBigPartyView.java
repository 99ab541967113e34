/*
 * List screen for large events, built as a BGARefreshLayout around a ListView. Pull-down,
 * load-more, row clicks and back clicks are forwarded to a MfrmBigPartyViewDelegate, which
 * MfrmBigPartyController implements. The controller sends results back through reloadDate,
 * setNoDataView and endRefreshLayout, and uses circleProgressBarView directly. The adapter is
 * created on the first non-null list and only updated after that.
 */
package com.mobile.view.company.bigparty;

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
import com.mobile.vo.BigPartyInfo;

import java.util.ArrayList;

/**
 * <大型活动列表view> 
 */
public class MfrmBigPartyView extends BaseView implements AdapterView.OnItemClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {

    private ListView bigPartyListView;

    private BigPartyListAdapter partyListAdapter;

    private BGARefreshLayout partyRefreshLayout;

    private ImageView bigPartyTitleLeftImg;

    private TextView partyListNoDataTxt;

    /**
     * Public so the controller can show and hide the spinner during the first load.
     */
    public CircleProgressBarView circleProgressBarView;

    private LinearLayout bigPartyTitleLeftLl;

    public MfrmBigPartyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_company_bigparty, this);
    }

    @Override
    public void initData(Object... datas) {

    }

    @Override
    protected void initViews() {
        bigPartyListView = (ListView) view.findViewById(R.id.listview_bigparty_list);
        // Looked up on this view rather than on view; since the layout is inflated into this, both
        // search the same tree.
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circlePeopleProgressBarView);
        partyListNoDataTxt = (TextView) view.findViewById(R.id.txt_people_list_no_data);
        bigPartyTitleLeftImg = (ImageView) view.findViewById(R.id.img_title_left);
        bigPartyTitleLeftLl = (LinearLayout) view.findViewById(R.id.ll_title_left);
        // The refresh layout is set up during view lookup, so it exists before listeners are added
        // and before the controller calls endRefreshLayout.
        initRefresh();
    }

    /**
     * 初始化刷新
     */
    private void initRefresh() {
        partyRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_people_refresh);
        partyRefreshLayout.setDelegate(this);
        // The second argument true enables the load-more footer, which is what triggers
        // onBGARefreshLayoutBeginLoadingMore.
        BGANormalRefreshViewHolder normalRefreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        partyRefreshLayout.setRefreshViewHolder(normalRefreshViewHolder);
    }

    /**
     * 是否显示没有数据
     */
    public void setNoDataView(boolean isShow) {
        // Only the message is toggled; the list stays in place beneath it.
        if (isShow) {
            partyListNoDataTxt.setVisibility(View.VISIBLE);
        } else {
            partyListNoDataTxt.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addListener() {
        bigPartyTitleLeftImg.setOnClickListener(this);
        bigPartyListView.setOnItemClickListener(this);
        bigPartyTitleLeftLl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left:
                if (delegate instanceof MfrmBigPartyViewDelegate) {
                    ((MfrmBigPartyViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.img_title_left:
                if (delegate instanceof MfrmBigPartyViewDelegate) {
                    ((MfrmBigPartyViewDelegate) delegate).onClickBack();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header views are added to the list here, so the row position is the same as the index
        // into the controller's list.
        if (delegate instanceof MfrmBigPartyViewDelegate) {
            ((MfrmBigPartyViewDelegate) delegate).onClickPartyItem(position);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down makes the controller reload from the first page with refreshList set.
        if (delegate instanceof MfrmBigPartyViewDelegate) {
            ((MfrmBigPartyViewDelegate) delegate).onClickRefreshPeopleList();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (delegate instanceof MfrmBigPartyViewDelegate) {
            ((MfrmBigPartyViewDelegate) delegate).onClickRefreshBeginLoadingMore();
        }
        // Returning true puts the footer into its loading state, which stays until
        // endRefreshLayout calls endLoadingMore. It returns true even when no delegate is set.
        return true;
    }

    /**
     * 结束刷新
     */
    public void endRefreshLayout() {
        // Ends both indicators whichever one is running, so callers need not track which mode
        // started the request.
        partyRefreshLayout.endLoadingMore();
        partyRefreshLayout.endRefreshing();
    }

    /**
     * 刷新数据
     */
    public void reloadDate(ArrayList<BigPartyInfo> infos) {
        // A null list is ignored and the current rows stay. The first call creates and attaches
        // the adapter; later calls go through updateList, which ignores an empty list. A cleared
        // list therefore shows as empty only when the adapter already holds that same list object.
        if (infos != null) {
            if (partyListAdapter == null) {
                partyListAdapter = new BigPartyListAdapter(context, infos, bigPartyListView);
                bigPartyListView.setAdapter(partyListAdapter);
                partyListAdapter.notifyDataSetChanged();
            } else {
                partyListAdapter.updateList(infos);
                partyListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Implemented by MfrmBigPartyController: back closes the screen, an item opens its details,
     * and the two refresh calls request the first page or the next page.
     */
    public interface MfrmBigPartyViewDelegate {
        public void onClickBack();

        public void onClickPartyItem(int index);

        public void onClickRefreshPeopleList();

        public void onClickRefreshBeginLoadingMore();
    }

}
