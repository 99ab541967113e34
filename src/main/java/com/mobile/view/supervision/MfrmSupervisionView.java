/*
 * Company supervision home screen with four category blocks. Each block shows a record count, and
 * tapping one sets the list title, sends type 0 to 3 to the delegate and highlights that block.
 * The delegate fills in counts through setRecordCount and companies through reloadDate, and it
 * also receives pull-to-refresh, load-more, back, search and row taps. setInflate has to come
 * before initViews, which finds the child views, sets up refreshing and highlights type 0.
 * addListener then wires the clicks. Events reach the delegate only when BaseView's delegate
 * implements MfrmSupervisionViewDelegate.
 */
package com.mobile.view.supervision;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mobile.R;
import com.mobile.base.BaseView;
import com.mobile.base.CircleProgressBarView;
import com.mobile.vo.CompanyInfo;
import com.mobile.vo.LawRecordTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业监管主页
 */
public class MfrmSupervisionView extends BaseView implements
        BGARefreshLayout.BGARefreshLayoutDelegate, AdapterView.OnItemClickListener {
    /**
     * Category ids 0 to 3, compared with the parsed getLawTypeId() in setRecordCount. They are the
     * same numbers that onClickListener passes to onSelectShowType and to changeTypeBlockBgColor.
     */
    private static final int patrolRecordCount = 0;
    private static final int unPatrolRecordCount = 1;
    private static final int focusRecordCount = 2;
    private static final int complainRecordCount = 3;

    /**
     * Public, so code outside this view can show or hide the loading indicator directly.
     */
    public CircleProgressBarView circleProgressBarView;
    private LinearLayout companyLiftLl;
    private LinearLayout companyRightLl;
    private TextView companyListNoDataTxt;
    private TextView showTypeTxt;

    private RelativeLayout patrolRlayout;
    private RelativeLayout unPatrolRlayout;
    private RelativeLayout focusRlayout;
    private RelativeLayout complainRlayout;
    private TextView patrolCountTxt;
    private TextView unPatrolCountTxt;
    private TextView focusCountTxt;
    private TextView complainCountTxt;
    private BGARefreshLayout mRefreshLayout;
    private ListView listview;

    private ArrayAdapter adapter;
    private List dataList;
    MfrmSupervisionViewDelegate delegate;

    /**
     * Created on the first non-null list given to reloadDate and reused for every later list.
     */
    private SuperVisionAdapter superVisionAdapter;

    public MfrmSupervisionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflating with this as the root attaches the layout, and initRefresh searches the result
        // kept in view.
        view = LayoutInflater.from(context).inflate(R.layout.activity_supervision_view, this);
    }

    @Override
    public void initData(Object... data) {

    }

    @Override
    protected void initViews() {
        circleProgressBarView = (CircleProgressBarView) this
                .findViewById(R.id.circleProgressBarView);
        companyLiftLl = (LinearLayout) findViewById(R.id.ll_title_left);
        companyRightLl = (LinearLayout) findViewById(R.id.ll_title_right);

        patrolRlayout = (RelativeLayout) findViewById(R.id.rl_supervision_patrol);
        unPatrolRlayout = (RelativeLayout) findViewById(R.id.rl_supervision_unpatrol);
        focusRlayout = (RelativeLayout) findViewById(R.id.rl_supervision_focus);
        complainRlayout = (RelativeLayout) findViewById(R.id.rl_supervision_complain);
        showTypeTxt = (TextView) findViewById(R.id.txt_supervision_show_title);
        patrolCountTxt = (TextView) findViewById(R.id.txt_supervision_patrol_count);
        unPatrolCountTxt = (TextView) findViewById(R.id.txt_supervision_unpatrol_count);
        focusCountTxt = (TextView) findViewById(R.id.txt_supervision_focus_count);
        complainCountTxt = (TextView) findViewById(R.id.txt_supervision_complain_count);
        companyListNoDataTxt = (TextView) findViewById(R.id.txt_supervision_no_data);
        listview = (ListView) findViewById(R.id.listview);

        initRefresh();

        // The type-0 block is highlighted at start, before any tap. This has to follow the lookups
        // above, because all four blocks are touched.
        changeTypeBlockBgColor(0);

    }

    private void initRefresh() {
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_supervision_refresh);
        mRefreshLayout.setDelegate(this);
        // Passing true turns on the load-more footer, so scrolling to the end calls
        // onBGARefreshLayoutBeginLoadingMore.
        BGANormalRefreshViewHolder bgaNormalRefreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        mRefreshLayout.setRefreshViewHolder(bgaNormalRefreshViewHolder);
    }

    /**
     * 改变各个类型企业背景颜色
     */
    private void changeTypeBlockBgColor(int type) {
        // All four blocks are first reset to their normal drawable so that at most one looks
        // pressed. For example, type 2 resets all four and then gives only the focus block its
        // pressed drawable. A type outside 0 to 3 leaves all four normal.
        patrolRlayout.setBackgroundResource(R.drawable.supervision_patrol_btn_corners);
        unPatrolRlayout.setBackgroundResource(R.drawable.supervision_unpatrol_btn_corners);
        focusRlayout.setBackgroundResource(R.drawable.supervision_focus_btn_corners);
        complainRlayout.setBackgroundResource(R.drawable.supervision_complain_btn_corners);
        switch (type) {
            case 0:
                patrolRlayout.setBackgroundResource(R.drawable.supervision_patrol_btn_corners_press);
                break;
            case 1:
                unPatrolRlayout.setBackgroundResource(R.drawable.supervision_unpatrol_btn_corners_press);
                break;
            case 2:
                focusRlayout.setBackgroundResource(R.drawable.supervision_focus_btn_corners_press);
                break;
            case 3:
                complainRlayout.setBackgroundResource(R.drawable.supervision_complain_btn_corners_press);
                break;
            default:
                break;
        }
    }

    /**
     * 获取企业类型数量并显示
     */
    public void setRecordCount(List<LawRecordTypeInfo> allCompanyRecordCount) {
        // A null list changes nothing. A category missing from the list keeps its previous count
        // text, and ids outside 0 to 3 are skipped.
        if (allCompanyRecordCount != null) {
            for (LawRecordTypeInfo lawRecordTypeInfo : allCompanyRecordCount) {
                // The id arrives as a string. For example, "2" selects focusCountTxt. A
                // non-numeric id makes parseInt throw NumberFormatException, which ends the loop,
                // so entries after it are not shown.
                int lawTypeId = Integer.parseInt(lawRecordTypeInfo.getLawTypeId());
                switch (lawTypeId) {
                    case patrolRecordCount:
                        patrolCountTxt.setText(lawRecordTypeInfo.getRecordNum());
                        break;
                    case unPatrolRecordCount:
                        unPatrolCountTxt.setText(lawRecordTypeInfo.getRecordNum());
                        break;
                    case focusRecordCount:
                        focusCountTxt.setText(lawRecordTypeInfo.getRecordNum());
                        break;
                    case complainRecordCount:
                        complainCountTxt.setText(lawRecordTypeInfo.getRecordNum());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 获取企业列表并显示
     */
    public void reloadDate(ArrayList<CompanyInfo> arrayList) {
        // A null list leaves the current rows as they are. An empty list still replaces them, and
        // the no-data text is handled separately by setNoDataView.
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
        // Both states are ended, so the delegate can use this one call after either a refresh or a
        // load-more.
        mRefreshLayout.endLoadingMore();
        mRefreshLayout.endRefreshing();
    }

    public void setNoDataView(boolean isShow) {
        // GONE also removes the text from layout, so it takes no space while the list has rows.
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
        // Selecting position 0 puts the first row at the top, for example after the category
        // changes.
        listview.setSelection(0);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // super.delegate is the delegate held by BaseView, not the delegate field declared in this
        // class. Unlike the search screen, a refresh here carries no search text.
        if (super.delegate instanceof MfrmSupervisionViewDelegate) {
            ((MfrmSupervisionViewDelegate) super.delegate).onClickRefreshCompanyList();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (super.delegate instanceof MfrmSupervisionViewDelegate) {
            ((MfrmSupervisionViewDelegate) super.delegate).onClickRefreshBeginLoadingMore();
        }
        // Returning true keeps the load-more footer showing until endRefreshLayout calls
        // endLoadingMore.
        return true;
    }

    @Override
    protected void addListener() {
        // The four blocks and both title areas are told apart by view id in onClickListener.
        patrolRlayout.setOnClickListener(this);
        unPatrolRlayout.setOnClickListener(this);
        focusRlayout.setOnClickListener(this);
        complainRlayout.setOnClickListener(this);
        companyLiftLl.setOnClickListener(this);
        companyRightLl.setOnClickListener(this);
        listview.setOnItemClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.ll_title_left:
                if (super.delegate instanceof MfrmSupervisionViewDelegate) {
                    ((MfrmSupervisionViewDelegate) super.delegate).onClickBack();
                }
                break;
            case R.id.ll_title_right:
                if (super.delegate instanceof MfrmSupervisionViewDelegate) {
                    ((MfrmSupervisionViewDelegate) super.delegate).onClickSeach();
                }
                break;
            case R.id.rl_supervision_patrol:
                // Each block follows the same three steps: set the list title, tell the delegate
                // the category number, then highlight the block. The number in the delegate call
                // and the one in the changeTypeBlockBgColor call have to match the constants
                // above.
                showTypeTxt.setText(R.string.patroled_company);
                if (super.delegate instanceof MfrmSupervisionViewDelegate) {
                    ((MfrmSupervisionViewDelegate) super.delegate).onSelectShowType(0);
                }
                changeTypeBlockBgColor(0);
                break;
            case R.id.rl_supervision_unpatrol:
                showTypeTxt.setText(R.string.un_patroled_company);
                if (super.delegate instanceof MfrmSupervisionViewDelegate) {
                    ((MfrmSupervisionViewDelegate) super.delegate).onSelectShowType(1);
                }
                changeTypeBlockBgColor(1);
                break;
            case R.id.rl_supervision_focus:
                showTypeTxt.setText(R.string.focus_on_company);
                if (super.delegate instanceof MfrmSupervisionViewDelegate) {
                    ((MfrmSupervisionViewDelegate) super.delegate).onSelectShowType(2);
                }
                changeTypeBlockBgColor(2);
                break;
            case R.id.rl_supervision_complain:
                showTypeTxt.setText(R.string.complain_company);
                if (super.delegate instanceof MfrmSupervisionViewDelegate) {
                    ((MfrmSupervisionViewDelegate) super.delegate).onSelectShowType(3);
                }
                changeTypeBlockBgColor(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the row position is passed, so the delegate has to find the company in the list it
        // last gave to reloadDate.
        if (super.delegate instanceof MfrmSupervisionViewDelegate) {
            ((MfrmSupervisionViewDelegate) super.delegate).onClickCompanyItem(position);
        }
    }

    /**
     * Callbacks the host implements. onSelectShowType receives 0 to 3 in the order of the four
     * blocks, and the refresh callbacks take no arguments.
     */
    protected interface MfrmSupervisionViewDelegate {
        /**
         * 点击返回按钮
         */
        void onClickBack();

        void onSelectShowType(int showType);

        /**
         * 点击检索按钮
         */
        void onClickSeach();

        void onClickCompanyItem(int position);

        void onClickRefreshCompanyList();

        /**
         * 加载更多企业
         */
        void onClickRefreshBeginLoadingMore();
    }

}
