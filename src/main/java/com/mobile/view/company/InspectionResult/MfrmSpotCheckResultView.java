/*
 * Two-tab list screen of spot-check results: a mobile-inspection tab and a self-inspection tab,
 * each a pull-to-refresh ListView on one ViewPager page. Header taps and pager swipes both go
 * through choseViewPaper, which stores the current tab in page and restyles the headers. page is
 * then passed to the delegate on pull-down refresh and load-more, and it decides which adapter an
 * item click reads from. The controller pushes lists in through the two reload methods, ends the
 * spinners with the two end methods, and toggles a per-tab empty-state overlay.
 */
package com.mobile.view.company.InspectionResult;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.yanzhenjie.nohttp.tools.ResCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName MfrmSpotCheckResultView
 * @Description 整改抽查结果View
 */
@SuppressWarnings("ALL")
public class MfrmSpotCheckResultView extends BaseView implements BGARefreshLayout.BGARefreshLayoutDelegate, AdapterView.OnItemClickListener {

    /**
     * Public so code outside this class can drive the progress bar; this class only looks it up.
     */
    public CircleProgressBarView circleProgressBarView;//进度条控件

    private ImageView backImg;

    private LinearLayout mobileInspectionLl;

    private ImageView mobileInspectionImg;

    private TextView mobileInspectionTxt;

    private TextView selfInspectionTxt;

    private LinearLayout selfInspectionLl;

    private ImageView selfInspectionImg;

    private ViewPager mViewPager;

    private PagerAdapter mPagerAdapter;

    private List<View> mViews;

    private ListView mobileInspectionListView;

    private ListView selfInspectionListView;

    private SpotCheckAdapter mobileInspectionAdapter;

    private SpotCheckAdapter selfInspectionAdapter;

    private BGARefreshLayout mobileInspectionRefreshLayout;

    private BGARefreshLayout selfInspectionRefreshLayout;

    private LinearLayout mobileToastLl;

    private LinearLayout selfToastLl;

    /**
     * MOBILE and SELF also serve as ViewPager positions, because mViews holds the mobile page at
     * index 0 and the self page at index 1.
     */
    private int MOBILE = 0;

    private int SELF = 1;

    /**
     * Tracks the visible tab and starts on MOBILE; the refresh and item-click callbacks read it
     * instead of checking which list fired.
     */
    private int page = MOBILE;

    public MfrmSpotCheckResultView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_company_spotcheckresult_view, this);
    }

    @Override
    public void initData(Object... data) {

    }

    @Override
    protected void initViews() {
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circle_progress_bar);
        backImg = (ImageView) findViewById(R.id.img_company_checkresult_back);
        mViewPager = (ViewPager) findViewById(R.id.id_viewpage);
        mobileInspectionLl = (LinearLayout) findViewById(R.id.ll_mobile_inspection);
        selfInspectionLl = (LinearLayout) findViewById(R.id.ll_self_inspection);
        mobileInspectionImg = (ImageView) findViewById(R.id.img_mobile_inspection);
        selfInspectionImg = (ImageView) findViewById(R.id.img_self_inspection);
        mobileInspectionTxt = (TextView) findViewById(R.id.txt_mobile_instection);
        selfInspectionTxt = (TextView) findViewById(R.id.txt_self_inspection);
        // Must come after the header lookups above, since choseViewPaper restyles those widgets.
        choseViewPaper(MOBILE);
        initViewPage();
    }

    private void initViewPage() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        // Inflated with no parent, because the pager adapter adds and removes these page views
        // itself.
        View tab01 = mLayoutInflater.inflate(R.layout.fragment_mobile_inspection, null);
        mobileInspectionListView = (ListView) tab01.findViewById(R.id.lv_mobile_inspection);
        mobileInspectionListView.setOnItemClickListener(this);
        View tab02 = mLayoutInflater.inflate(R.layout.fragment_self_inspection, null);
        selfInspectionListView = (ListView) tab02.findViewById(R.id.lv_self_inspection);
        selfInspectionListView.setOnItemClickListener(this);
        // Order matters: position 0 must be the mobile page and position 1 the self page, to match
        // MOBILE and SELF.
        mViews = new ArrayList<View>();
        mViews.add(tab01);
        mViews.add(tab02);
        mobileToastLl = (LinearLayout) tab01.findViewById(R.id.ll_mobile_inspection_toast);
        selfToastLl = (LinearLayout) tab02.findViewById(R.id.ll_self_inspection_toast);

        mobileInspectionRefreshLayout = (BGARefreshLayout) tab01.findViewById(R.id.bga_mobile_inspection);
        // 为BGARefreshLayout 设置代理
        mobileInspectionRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder mobileRefreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        mobileInspectionRefreshLayout.setRefreshViewHolder(mobileRefreshViewHolder);

        selfInspectionRefreshLayout = (BGARefreshLayout) tab02.findViewById(R.id.bga_self_inspection);
        // 为BGARefreshLayout 设置代理
        selfInspectionRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder selfRefreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        selfInspectionRefreshLayout.setRefreshViewHolder(selfRefreshViewHolder);

    }

    /**
     * 选择并切换页面信息
     *
     * @param page
     */
    private void choseViewPaper(int page) {
        // The page is stored before restyling so later callbacks see it; a value other than MOBILE
        // or SELF is stored but changes no styling.
        this.page = page;
        if (page == MOBILE) {
            mobileInspectionImg.setImageResource(R.mipmap.btn_mobile_inspection_press);
            // The selected tab gets the press icon and the navigation-bar colour, and the other
            // tab is reset to its normal icon and black text.
            mobileInspectionTxt.setTextColor(ResCompat.getColor(R.color.company_qualifition_navigation_bar_bg));
            selfInspectionTxt.setTextColor(ResCompat.getColor(R.color.black));
            selfInspectionImg.setImageResource(R.mipmap.btn_self_inspection_normal);
        } else if (page == SELF) {
            mobileInspectionImg.setImageResource(R.mipmap.btn_mobile_inspection_normal);
            mobileInspectionTxt.setTextColor(ResCompat.getColor(R.color.black));
            selfInspectionTxt.setTextColor(ResCompat.getColor(R.color.company_qualifition_navigation_bar_bg));
            selfInspectionImg.setImageResource(R.mipmap.btn_self_inspection_press);
        }
    }

    /**
     * 手机抽查是否有数据
     * @param isNotData 无数据
     */
    public void setIsMobileNoData(boolean isNotData){
        if(isNotData){
            mobileToastLl.setVisibility(View.VISIBLE);
            // bringToFront draws the empty-state overlay above the list within the same page.
            mobileToastLl.bringToFront();//显示在最上层
        }else{
            mobileToastLl.setVisibility(View.GONE);
        }
    }

    /**
     * 自查是否有数据
     * @param isNotData 无数据
     */
    public void setIsSelfNoData(boolean isNotData){
        // Same as setIsMobileNoData, but for the self-inspection tab's overlay.
        if(isNotData){
            selfToastLl.setVisibility(View.VISIBLE);
            selfToastLl.bringToFront();//显示在最上层
        }else{
            selfToastLl.setVisibility(View.GONE);
        }
    }


    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        mobileInspectionLl.setOnClickListener(this);
        selfInspectionLl.setOnClickListener(this);
        // Swiping fires onPageSelected, which keeps page and the header styling in step with the
        // pager. A header tap also calls setCurrentItem, which fires onPageSelected when the
        // position changes, so choseViewPaper can run twice with the same value.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //position 为滑动的页面结束的时候的位置
            @Override
            public void onPageSelected(int position) {
                // position equals MOBILE or SELF because the pages are ordered that way in mViews.
                choseViewPaper(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        // Adapter over the fixed mViews list. instantiateItem adds the page view to the container
        // and returns the view itself as the page key, destroyItem removes it, and
        // isViewFromObject matches views by identity.
        mPagerAdapter = new PagerAdapter() {

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView(mViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return mViews.size();
            }
        };
        // The listener and adapter are set here rather than in initViews, so the pager shows
        // nothing until addListener has run.
        mViewPager.setAdapter(mPagerAdapter);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_company_checkresult_back:
                //返回按钮
                if (delegate instanceof MfrmSpotCheckResultViewDelegate) {
                    ((MfrmSpotCheckResultViewDelegate) delegate).onClickBack();
                }
                break;
            // A header tap restyles immediately and then moves the pager, so the header changes
            // even before the scroll animation ends.
            case R.id.ll_mobile_inspection:
                //手机抽查
                choseViewPaper(MOBILE);
                mViewPager.setCurrentItem(MOBILE);
                break;
            case R.id.ll_self_inspection:
                //自查
                choseViewPaper(SELF);
                mViewPager.setCurrentItem(SELF);
                break;
        }
    }

    /**
     * 下拉刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Asks for a reload of whichever tab is current; the refreshLayout argument is not used.
        if (delegate instanceof MfrmSpotCheckResultViewDelegate) {
            ((MfrmSpotCheckResultViewDelegate) delegate).onClickDownRefreshList(page);
        }
    }

    /**
     * 加载更多
     *
     * @param refreshLayout
     * @return
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (delegate instanceof MfrmSpotCheckResultViewDelegate) {
            ((MfrmSpotCheckResultViewDelegate) delegate).onClickUpLoadingMore(page);
        }
        // Returning true tells BGARefreshLayout that loading more has started, so its footer stays
        // until endMobileRefreshLayout or endSelfRefreshLayout is called.
        return true;
    }

    //手机抽查刷新列表
    public void endMobileRefreshLayout() {
        // Ends both states, because the caller may be finishing either a pull-down refresh or a
        // load-more.
        mobileInspectionRefreshLayout.endLoadingMore();
        mobileInspectionRefreshLayout.endRefreshing();
    }

    //自查刷新列表
    public void endSelfRefreshLayout() {
        // Same as endMobileRefreshLayout, but for the self-inspection tab's layout.
        selfInspectionRefreshLayout.endLoadingMore();
        selfInspectionRefreshLayout.endRefreshing();
    }

    //列表点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this listener; page picks the adapter, and position indexes straight
        // into that adapter's list of inspections.
        if (page == MOBILE) {
            //手机抽查
            if (delegate instanceof MfrmSpotCheckResultViewDelegate) {
                ((MfrmSpotCheckResultViewDelegate) delegate).onMobileClickItem(mobileInspectionAdapter.getInspections().get(position));
            }
        } else if (page == SELF) {
            //自查
            if (delegate instanceof MfrmSpotCheckResultViewDelegate) {
                ((MfrmSpotCheckResultViewDelegate) delegate).onSelfClickItem(selfInspectionAdapter.getInspections().get(position));
            }
        }
    }

    /**
     * 手机抽查列表数据加载
     *
     * @param inspectionResults
     */
    public void reloadMoblieInspection(List<InspectionResult> inspectionResults){
        // A null list is ignored and the current rows stay. The first non-null list creates the
        // adapter and attaches it to the list; later lists go through updateList on the same
        // adapter.
        if(inspectionResults!=null){
            if (mobileInspectionAdapter==null){
                mobileInspectionAdapter=new SpotCheckAdapter(context,inspectionResults);
                mobileInspectionListView.setAdapter(mobileInspectionAdapter);
                mobileInspectionAdapter.notifyDataSetChanged();
            }else{
                mobileInspectionAdapter.updateList(inspectionResults);
                mobileInspectionAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * 自查列表数据加载
     *
     * @param inspectionResults
     */
    public void reloadSelfInspection(List<InspectionResult> inspectionResults){
        // Mirrors reloadMoblieInspection for the self-inspection adapter and list.
        if(inspectionResults!=null){
            if (selfInspectionAdapter==null){
                selfInspectionAdapter=new SpotCheckAdapter(context,inspectionResults);
                selfInspectionListView.setAdapter(selfInspectionAdapter);
                selfInspectionAdapter.notifyDataSetChanged();
            }else{
                selfInspectionAdapter.updateList(inspectionResults);
                selfInspectionAdapter.notifyDataSetChanged();
            }

        }
    }

    //页面交互代理
    public interface MfrmSpotCheckResultViewDelegate {
        /**
         * page values passed to these callbacks come from choseViewPaper: 0 for the mobile tab and
         * 1 for the self tab.
         */
        void onClickBack();

        void onClickDownRefreshList(int page);

        void onClickUpLoadingMore(int page);

        void onMobileClickItem(InspectionResult inspectionResult);

        void onSelfClickItem(InspectionResult inspectionResult);
    }
}
