/*
 * Drives the complaint list screen: a title bar with back, a search box with a search button, and
 * a list that supports pull-down refresh and pull-up load-more. Each user action is forwarded only
 * when the delegate implements MfrmComplaintManagerViewDelegate, and search, refresh and load-more
 * all pass the same trimmed search text, so every query uses the current filter. The owner feeds
 * results back through setComplaintManagerList and must call endRefreshLayout to stop whichever
 * indicator is running.
 */
package com.mobile.view.complaintManager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mobile.R;
import com.mobile.base.BaseView;
import com.mobile.base.CircleProgressBarView;

import java.util.List;

/**
 * 投诉反馈列表视图：按企业名称搜索，下拉刷新，上拉加载更多
 */
public class MfrmComplaintManagerView extends BaseView implements
        BGARefreshLayout.BGARefreshLayoutDelegate, AdapterView.OnItemClickListener {
    /**
     * Public so that the owner can drive the loading indicator; this class only looks it up.
     */
    public CircleProgressBarView circleProgressBarView;

    private LinearLayout titleLeftLl;
    private EditText searchEdit;
    private TextView searchTxt;
    private TextView noDataTxt;
    private BGARefreshLayout mRefreshLayout;
    private ListView listview;
    private ComplaintManagerAdapter complaintManagerAdapter;

    public MfrmComplaintManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_complaint_manager_view, this);
    }

    @Override
    public void initData(Object... data) {
    }

    @Override
    protected void initViews() {
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        titleLeftLl = (LinearLayout) findViewById(R.id.ll_title_left);
        ((ImageView) findViewById(R.id.img_title_right)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.btn_fuc_complaint_manager);
        searchEdit = (EditText) findViewById(R.id.edit_complaint_search);
        searchTxt = (TextView) findViewById(R.id.txt_complaint_search);
        noDataTxt = (TextView) findViewById(R.id.txt_complaint_no_data);
        listview = (ListView) findViewById(R.id.listview_complaint);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_complaint_refresh);
        mRefreshLayout.setDelegate(this);
        // The true flag enables the load-more footer, so pull-up reaches
        // onBGARefreshLayoutBeginLoadingMore.
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(context, true));
    }

    /**
     * 显示投诉列表，列表为空时显示无数据
     */
    public void setComplaintManagerList(List<ComplaintManager> list) {
        // The first call creates the adapter and attaches it. Later calls keep the same adapter
        // and only swap its list.
        if (complaintManagerAdapter == null) {
            complaintManagerAdapter = new ComplaintManagerAdapter(context, list);
            listview.setAdapter(complaintManagerAdapter);
        } else {
            complaintManagerAdapter.updateList(list);
        }
        complaintManagerAdapter.notifyDataSetChanged();
        // The list must not be null. An empty list shows the no-data text, and any non-empty list
        // hides it.
        noDataTxt.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
    }

    public void endRefreshLayout() {
        // Ends both states, because the caller does not say whether a refresh or a load-more
        // triggered the reload.
        mRefreshLayout.endLoadingMore();
        mRefreshLayout.endRefreshing();
    }

    private String getSearchText() {
        // Surrounding spaces are dropped, so "  abc " is sent as "abc", and input made only of
        // spaces is sent as an empty string.
        return searchEdit.getText().toString().trim();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (delegate instanceof MfrmComplaintManagerViewDelegate) {
            ((MfrmComplaintManagerViewDelegate) delegate).pullDownRefresh(getSearchText());
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (delegate instanceof MfrmComplaintManagerViewDelegate) {
            ((MfrmComplaintManagerViewDelegate) delegate).pullUpRefresh(getSearchText());
        }
        // Returning true keeps the layout in its loading-more state until endLoadingMore is called
        // through endRefreshLayout.
        return true;
    }

    @Override
    protected void addListener() {
        titleLeftLl.setOnClickListener(this);
        searchTxt.setOnClickListener(this);
        listview.setOnItemClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left:
                if (delegate instanceof MfrmComplaintManagerViewDelegate) {
                    ((MfrmComplaintManagerViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.txt_complaint_search:
                if (delegate instanceof MfrmComplaintManagerViewDelegate) {
                    ((MfrmComplaintManagerViewDelegate) delegate).onClickSearch(getSearchText());
                }
                // The keyboard is hidden after a search click whether or not a delegate handled
                // it.
                InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The raw row position is passed on, and the delegate maps it into the list it last
        // supplied.
        if (delegate instanceof MfrmComplaintManagerViewDelegate) {
            ((MfrmComplaintManagerViewDelegate) delegate).onClickItem(position);
        }
    }

    /**
     * Callbacks the owning controller implements to receive this view's events.
     */
    public interface MfrmComplaintManagerViewDelegate {
        void onClickBack();

        void onClickSearch(String inputContent);

        void onClickItem(int position);

        /**
         * 下拉刷新（第一页）
         */
        void pullDownRefresh(String inputContent);

        /**
         * 上拉加载更多
         */
        void pullUpRefresh(String inputContent);
    }
}
