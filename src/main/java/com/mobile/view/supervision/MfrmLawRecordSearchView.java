/*
 * Company search screen: the user types a name, and each search tap, pull-to-refresh or load-more
 * sends the trimmed text to a delegate, which answers through reloadDate, setNoDataView,
 * scrollToTop and endRefreshLayout. setInflate has to run before initViews, because initRefresh
 * looks the refresh layout up inside the inflated view. Events reach the delegate only when the
 * delegate held by BaseView implements MfrmLawRecordSearchViewDelegate; otherwise they are
 * silently dropped.
 */
package com.mobile.view.supervision;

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
import com.mobile.vo.CompanyInfo;

import java.util.ArrayList;

public class MfrmLawRecordSearchView extends BaseView implements
        BGARefreshLayout.BGARefreshLayoutDelegate, AdapterView.OnItemClickListener {
    /**
     * Public, so code outside this view can show or hide the loading indicator directly.
     */
    public CircleProgressBarView circleProgressBarView;

    private ImageView searchImageView;
    private EditText searchEdit;

    private TextView companyListNoDataTxt;
    private LinearLayout recordSearchLiftLl;
    private BGARefreshLayout mRefreshLayout;
    private ListView listview;

    /**
     * Created on the first non-null list given to reloadDate and reused for every later list.
     */
    private SuperVisionAdapter superVisionAdapter;

    public MfrmLawRecordSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflating with this as the root attaches the layout to this view, and the result is kept
        // in view for initRefresh to search.
        view = LayoutInflater.from(context).inflate(R.layout.activity_lawrecord_search_view, this);
    }

    @Override
    public void initData(Object... data) {

    }

    @Override
    protected void initViews() {
        circleProgressBarView = (CircleProgressBarView) this
                .findViewById(R.id.circleProgressBarView);
        recordSearchLiftLl = (LinearLayout) findViewById(R.id.ll_title_left);
        companyListNoDataTxt = (TextView) findViewById(R.id.txt_record_search_no_data);
        listview = (ListView) findViewById(R.id.listview);
        searchImageView = (ImageView) findViewById(R.id.img_card);
        searchEdit = (EditText) findViewById(R.id.edit_card);
        initRefresh();
    }

    private void initRefresh() {
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_record_search_refresh);
        mRefreshLayout.setDelegate(this);
        // Passing true turns on the load-more footer, so scrolling to the end calls
        // onBGARefreshLayoutBeginLoadingMore.
        BGANormalRefreshViewHolder bgaNormalRefreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        mRefreshLayout.setRefreshViewHolder(bgaNormalRefreshViewHolder);
    }

    /**
     * 获取检索企业列表并显示
     */
    public void reloadDate(ArrayList<CompanyInfo> arrayList) {
        // A null list leaves the current rows as they are. An empty list still replaces them, so
        // the no-data text is shown separately through setNoDataView.
        if (arrayList != null) {
            if (superVisionAdapter == null) {
                superVisionAdapter = new SuperVisionAdapter(context, arrayList);
                listview.setAdapter(superVisionAdapter);
                superVisionAdapter.notifyDataSetChanged();
            } else {
                // Later calls give the new list to the existing adapter instead of building a new
                // one and setting it again.
                superVisionAdapter.updateList(arrayList);
                superVisionAdapter.notifyDataSetChanged();
            }
        }
    }

    public void endRefreshLayout() {
        // Both states are ended, so one call fits the end of a refresh and the end of a load-more
        // alike.
        mRefreshLayout.endLoadingMore();
        mRefreshLayout.endRefreshing();
    }

    public void setNoDataView(boolean isShow) {
        if (isShow) {
            companyListNoDataTxt.setVisibility(View.VISIBLE);
        } else {
            companyListNoDataTxt.setVisibility(View.GONE);
        }
    }

    /**
     * 列表回到顶部
     */
    public void scrollToTop() {
        // Selecting position 0 puts the first row at the top of the list.
        listview.setSelection(0);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The refresh keeps the current filter by sending the trimmed search text; an empty box
        // sends an empty string.
        String searchContent = searchEdit.getText().toString().trim();
        if (delegate instanceof MfrmLawRecordSearchViewDelegate) {
            ((MfrmLawRecordSearchViewDelegate) delegate).onClickRefreshCompanyList(searchContent);
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        String searchContent = searchEdit.getText().toString().trim();
        if (delegate instanceof MfrmLawRecordSearchViewDelegate) {
            ((MfrmLawRecordSearchViewDelegate) delegate).onClickRefreshBeginLoadingMore(searchContent);
        }
        // Returning true tells BGARefreshLayout that a load is under way, so the footer stays
        // until endRefreshLayout calls endLoadingMore.
        return true;
    }

    @Override
    protected void addListener() {
        // Registering this view lets onClickListener tell the clicks apart by view id.
        recordSearchLiftLl.setOnClickListener(this);
        listview.setOnItemClickListener(this);
        searchImageView.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left:
                if (delegate instanceof MfrmLawRecordSearchViewDelegate) {
                    ((MfrmLawRecordSearchViewDelegate) delegate).onClickBack();
                }
                break;
            //搜索结果
            case R.id.img_card:
                String searchContent = searchEdit.getText().toString().trim();
                if (delegate instanceof MfrmLawRecordSearchViewDelegate) {
                    ((MfrmLawRecordSearchViewDelegate) delegate).onClickSeachResult(searchContent);
                }
                // The keyboard is hidden only after the delegate has received the query.
                InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(searchEdit.getWindowToken(),0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the row position is passed, so the delegate has to find the company in the list it
        // last gave to reloadDate.
        if (delegate instanceof MfrmLawRecordSearchViewDelegate) {
            ((MfrmLawRecordSearchViewDelegate) delegate).onClickCompanyItem(position);
        }
    }

    /**
     * Callbacks the host implements. Each comName argument holds the trimmed text of the search
     * box.
     */
    protected interface MfrmLawRecordSearchViewDelegate {
        /**
         * 点击返回按钮
         */
        void onClickBack();

        void onClickCompanyItem(int position);

        void onClickRefreshCompanyList(String comName);

        /**
         * 加载更多企业
         */
        void onClickRefreshBeginLoadingMore(String comName);

        void onClickSeachResult(String comName);
    }

}
