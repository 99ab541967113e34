/*
 * Builds the company list screen: a search box, a title bar with back and map buttons, a
 * pull-to-refresh list of companies, and three filter drop-downs hosted in an ExpandTabView. Each
 * filter pick writes key-to-id pairs into the shared selectedConditions map and renames that tab.
 * The left and middle picks also pass the whole map to the delegate. Refresh and load-more pass
 * the same map, so both carry the current filters. Clicks and list taps go to super.delegate only
 * when it implements MfrmCompanyListViewDelegate. setCompanyTypeDataInfo must run before any left
 * or middle pick, because those listeners call the delegate field it assigns;
 * setCompanyTypeDataList then fills the list.
 */
package com.mobile.view.company;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mobile.R;
import com.mobile.base.BaseView;
import com.mobile.base.CircleProgressBarView;
import com.mobile.util.L;
import com.mobile.vo.CompanyInfo;
import com.mobile.vo.CompanyTypeInfo;
import com.mobile.vo.DropListGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MfrmCompanyListView extends BaseView implements PopupWindow.OnDismissListener, BGARefreshLayout
        .BGARefreshLayoutDelegate, AdapterView.OnItemClickListener, ViewRight.ViewRightDelegate, ExpandTabView.ExpandTabViewDelegate {

    private ListView listview;
    private EditText inputEdit;
    private ImageView searchImg;
    private LinearLayout backLl;
    private LinearLayout rightBtnL;
    private ImageView jumpToMap;
    private TextView titleTxt;
    private TextView companyListNoDataTxt;
    private String title;
    /**
     * Last list handed to setCompanyTypeDataList, kept after the adapter has been given it.
     */
    private List<CompanyInfo> companyInfos;
    public ExpandTabView expandTabView;
    private ViewLeft viewLeft;
    private ViewMiddle viewMiddle;
    private ViewRight viewRight;
    /**
     * Panels in tab order. An index here is the tab position that getPositon returns and the
     * ExpandTabView titles use: left 0, middle 1, right 2.
     */
    private ArrayList<View> mViewArray;
    /**
     * Tab titles, empty until setCompanyTypeDataInfo fills this same list with the first two given
     * titles and the more label.
     */
    private ArrayList<String> mTextArray;
    public CircleProgressBarView circleProgressBarView;

    // 厂商数据刷新数据
    private BGARefreshLayout mRefreshLayout;
    private List<String> fakeData = new ArrayList<>();
    private ArrayAdapter adapter;
    private List mList;
    /**
     * Filter key to selected id, filled by the three panels and cleared by setCompanyTypeDataInfo;
     * getQueryParamMap hands out this same map object.
     */
    private Map<String, String> selectedConditions = new HashMap<>();
    private CompanyListAdapter companyListAdapter;

    /**
     * Set only by setCompanyTypeDataInfo, from super.delegate; the left and middle select
     * listeners call through it.
     */
    MfrmCompanyListViewDelegate delegate;


    public MfrmCompanyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_companylist_view, this);
    }

    @Override
    public void initData(Object... obj) {

    }


    @Override
    protected void initViews() {
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circlePeopleProgressBarView);
        mViewArray = new ArrayList<>();
        titleTxt = (TextView) findViewById(R.id.txt_companytitle);
        listview = (ListView) findViewById(R.id.listview);
        inputEdit = (EditText) findViewById(R.id.edit_card);
        expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
        // 返回
        backLl = (LinearLayout) findViewById(R.id.ll_title_left);
        // 查询
        searchImg = (ImageView) findViewById(R.id.img_card);
        // 跳地图
        rightBtnL = (LinearLayout) findViewById(R.id.ll_title_right);
        jumpToMap = (ImageView) findViewById(R.id.img_title_right);
        companyListNoDataTxt = (TextView) findViewById(R.id.txt_company_list_no_data);

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_refresh);

        viewLeft = new ViewLeft(context);
        // The height given here is overwritten on the next line, so the left panel is laid out at
        // 600 by 600 pixels.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(600, 400);
        lp.height = 600;
        viewLeft.setLayoutParams(lp);
        viewMiddle = new ViewMiddle(context);
        viewRight = new ViewRight(context);
        viewRight.setDelegate(this);
        expandTabView.setDelegate(this);

        // 列表刷新
        initFresh();
        // initListView needs mList, so initRefreshData must come first; initListener needs the
        // three panels created above.
        initRefreshData();
        initListView();
        initListener();
        // The add order fixes the tab positions, and the panels must be in mViewArray before
        // onRefresh can find them.
        mViewArray.add(viewLeft);
        mViewArray.add(viewMiddle);
        mViewArray.add(viewRight);
        mTextArray = new ArrayList<>();
        // Titles start empty here; setCompanyTypeDataInfo later clears and refills this same list
        // and hands it to the tab view again.
        expandTabView.setValue(mTextArray, mViewArray);
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);

    }


    private void initFresh() {
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getContext(),
                true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    private void initRefreshData() {
        mList = new ArrayList();
    }


    /**
     * Placeholder adapter over the empty mList; the first setCompanyTypeDataList call replaces it
     * with a CompanyListAdapter.
     */
    private void initListView() {
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1,
                mList);
        listview.setAdapter(adapter);
    }

    public void setmToggleButtonState() {
        expandTabView.setmToggleButtonState();
    }

    // 上拉刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Refresh asks the delegate for data under the current filters; endRefreshLayout stops the
        // spinner.
        if (super.delegate instanceof MfrmCompanyListViewDelegate) {
            ((MfrmCompanyListViewDelegate) super.delegate).pullUpRefresh(selectedConditions);
        }
    }

    // 下拉加载
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (super.delegate instanceof MfrmCompanyListViewDelegate) {
            ((MfrmCompanyListViewDelegate) super.delegate).pullDownRefresh(selectedConditions);
        }

        // The loading-more state stays on until endRefreshLayout calls endLoadingMore.
        return true;
    }

    private void initListener() {
        // Left panel pick: the id replaces any earlier value under showId, and the tab shows the
        // caption, or the area label when the caption equals the unlimited string. The full map
        // then goes to the delegate.
        viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {
            @Override
            public void getValue(String showId, CompanyTypeInfo companyTypeInfo) {
                selectedConditions.put(showId, companyTypeInfo.getId());
                // 更改顶部一级的名字
                if (companyTypeInfo.getCaption().equals(getResources().getString(R.string.unlimited))) {
                    onRefresh(viewLeft, getResources().getString(R.string.area));
                } else {
                    onRefresh(viewLeft, companyTypeInfo.getCaption());
                }
                selectedConditions.put(showId, companyTypeInfo.getId());
                delegate.onClickTypeListItem(selectedConditions);
            }
        });

        // 点击更多刷新数据
        viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {

            @Override
            public void getValue(Map<String, CompanyTypeInfo> showText) {
                // Merges every entry: keys already in the map are overwritten, and keys absent
                // from showText keep their earlier ids.
                for (String key : showText.keySet()) {
                    selectedConditions.put(key, showText.get(key).getId());
                }
                delegate.onClickTypeListItem(selectedConditions);
            }

            @Override
            public void setRightTitle(String showText) {
                // 更新一级名字
                if (showText.equals(getResources().getString(R.string.unlimited))) {
                    onRefresh(viewRight, getResources().getString(R.string.more));
                } else {
                    onRefresh(viewRight, showText);
                }


            }
        });

        // Same flow as the left panel, with the type label as the fallback title.
        viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {

            @Override
            public void getValue(String showId, CompanyTypeInfo companyTypeInfo) {
                selectedConditions.put(showId, companyTypeInfo.getId());
                // 更改顶部一级的名字
                if (companyTypeInfo.getCaption().equals(getResources().getString(R.string.unlimited))) {
                    onRefresh(viewMiddle, getResources().getString(R.string.type));
                } else {
                    onRefresh(viewMiddle, companyTypeInfo.getCaption());
                }
                selectedConditions.put(showId, companyTypeInfo.getId());
                delegate.onClickTypeListItem(selectedConditions);
            }


        });


    }

    /**
     * Closes the open drop-down first, so the popup hides even when the view is not a known panel
     * and no title changes. The title is set only when it differs from the current one.
     */
    private void onRefresh(View view, String showText) {
        expandTabView.hiddenPopup();
        int position = getPositon(view);
        if (position < 0) {
            return;
        }
        if (!expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
        }

    }

    /**
     * Matches by reference, not equals, so only the exact panel instances in mViewArray are found;
     * any other view gives -1.
     */
    public int getPositon(View tView) {
        if (null == mViewArray) {
            L.e("mViewArray == null");
            return -1;
        }
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Precondition: strTxt has at least 2 entries and companyTypeInfos has at least 2 groups, each
     * with a non-empty list. Otherwise get() throws. Groups from the third on go to the right panel.
     */
    public void setCompanyTypeDataInfo(List<DropListGroup> companyTypeInfos, List<String> strTxt,
                                       boolean netFlag) {
        // Each call clears the filters and replaces the three titles.
        selectedConditions.clear();
        // A null super.delegate leaves this field null; a delegate of another type makes this cast
        // throw.
        delegate = (MfrmCompanyListViewDelegate) super.delegate;
        mTextArray.clear();
        mTextArray.add(strTxt.get(0));
        mTextArray.add(strTxt.get(1));
        // The third title is always the more label here; it is replaced below only when a third
        // group exists.
        mTextArray.add(getResources().getString(R.string.more));
        expandTabView.setTitleInfo(mTextArray, netFlag);

        viewLeft.setLeftCompanyLisiInfo(companyTypeInfos.get(0));
        viewMiddle.setMiddleCompanyLisiInfo(companyTypeInfos.get(1));
        viewRight.setRightCompanyEaraLisiInfo(companyTypeInfos);
        // Each of the first two tabs shows the caption of its group's first entry, and that entry
        // is marked selected. For groups whose first entries are captioned All and Any, the left
        // and middle titles become All and Any, used as is without the unlimited check.
        onRefresh(viewLeft, companyTypeInfos.get(0).getList().get(0).getCaption());
        viewLeft.setselectedItem(0);

        onRefresh(viewMiddle, companyTypeInfos.get(1).getList().get(0).getCaption());
        viewMiddle.setselectedItem(0);

        if (companyTypeInfos.size() > 2) {
            onRefresh(viewRight, companyTypeInfos.get(2).getList().get(0).getCaption());
        }
        // The right panel is reset to its default list and first item on every call, even with
        // only two groups.
        viewRight.showDefaultList();
        viewRight.setselectedItem(0);

    }

    /**
     * A null list is logged and ignored, leaving the shown list unchanged. The first call swaps in
     * the CompanyListAdapter; later calls reuse it through updateList.
     */
    public void setCompanyTypeDataList(List<CompanyInfo> companyInfos) {
        if (null == companyInfos) {
            L.e("companyInfos == null");
            return;
        }
        this.companyInfos = companyInfos;
        if (companyListAdapter == null) {
            companyListAdapter = new CompanyListAdapter(context, companyInfos);
            listview.setAdapter(companyListAdapter);
            companyListAdapter.notifyDataSetChanged();
        } else {
            companyListAdapter.updateList(companyInfos);
            companyListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Ends both the load-more and the refresh state, so one call closes whichever gesture started.
     */
    public void endRefreshLayout() {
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


    public void setTitleTxt(String title) {
        if (title != null)
            titleTxt.setText(title);
    }


    private Map<String, String> getQueryInfo(String input) {
        Map<String, String> queryInfoMap = new HashMap<>();
        queryInfoMap.put("caption", input);
        return queryInfoMap;
    }


    @Override
    protected void addListener() {
        backLl.setOnClickListener(this);
        listview.setOnItemClickListener(this);
        searchImg.setOnClickListener(this);
        jumpToMap.setOnClickListener(this);
        rightBtnL.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Every click hides the keyboard first, including clicks that no case handles.
        closeSoftKeyBoard();
        switch (v.getId()) {
            case R.id.img_card: {
                // The trimmed text goes out as is; an empty box sends an empty string.
                String input = inputEdit.getText().toString().trim();
                if (super.delegate instanceof MfrmCompanyListViewDelegate) {
                    ((MfrmCompanyListViewDelegate) super.delegate).onClickSearch(input);
                    getQueryInfo(input);
                }
                break;
            }
            // No break: the map icon falls through to the right title area, so both call
            // jumpToMap.
            case R.id.img_title_right: {}
            case R.id.ll_title_right: {
                if (super.delegate instanceof MfrmCompanyListViewDelegate) {
                    ((MfrmCompanyListViewDelegate) super.delegate).jumpToMap();
                }
                break;
            }
            case R.id.ll_title_left: {
                if (super.delegate instanceof MfrmCompanyListViewDelegate) {
                    ((MfrmCompanyListViewDelegate) super.delegate).onClickBack();
                }
                break;
            }
            default:
                break;
        }
    }

    public void closeSoftKeyBoard() {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService
                (Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    }

    public String getInputContent() {
        return inputEdit.getText().toString().trim();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (super.delegate instanceof MfrmCompanyListViewDelegate) {
            ((MfrmCompanyListViewDelegate) super.delegate).onClickItem(position);
        }
    }


    @Override
    public void onDismiss() {
        // The tab view may not have created its popup yet, in which case there is nothing to
        // dismiss.
        if (null == expandTabView.popupWindow) {
            L.e("expandTabView.popupWindow == null");
            return;
        }
        expandTabView.popupWindow.dismiss();
    }


    @Override
    public void onClcikRightChildItem(View view, int position) {
        if (super.delegate instanceof MfrmCompanyListViewDelegate) {
            ((MfrmCompanyListViewDelegate) super.delegate).onClcikRightChildItem(view, position);
        }
    }

    /**
     * Returns the live map, not a copy: later picks show up in it, and any change by the caller
     * alters the filters sent on the next refresh.
     */
    public Map getQueryParamMap() {
        return selectedConditions;
    }

    /**
     * Hides the keyboard when the tab view reports a toggle.
     */
    @Override
    public void onClickToggleButton() {
        closeSoftKeyBoard();
    }

    /**
     * Callbacks to the hosting controller. Every one except onClickTypeListItem is reached through
     * super.delegate after a type check; onClickTypeListItem goes through the delegate field.
     */
    public interface MfrmCompanyListViewDelegate {
        void onClickBack();

        void jumpToMap();

        void onClickSearch(String input);

        void onClickItem(int position);

        void pullUpRefresh(Map<String, String> map);

        void pullDownRefresh(Map<String, String> map);

        void onClcikRightChildItem(View view, int position);

        void onClickTypeListItem(Map<String, String> selectedConditions);
    }

}
