/*
 * Shows a company's name and a list of its qualification photos, and passes user taps on to a
 * delegate. initData takes a CompanyInfo in data[0] and writes its caption into the title.
 * reloadDate supplies the photo list: the first call creates a PermitImgAdapter, and later calls
 * refresh that same adapter. The list is also kept in a field, so the adapter's position callback
 * can be turned back into a CompanyQualifition for the MfrmCompanyQualifitionViewDelegate. The
 * back image and the left title area both lead to onClickBack.
 */
package com.mobile.view.company;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.R;
import com.mobile.base.BaseView;
import com.mobile.base.CircleProgressBarView;
import com.mobile.util.L;
import com.mobile.vo.CompanyInfo;
import com.mobile.vo.CompanyQualifition;

import java.util.List;

/**
 * 企业资质查看界面
 */
public class MfrmCompanyQualifitionView extends BaseView implements PermitImgAdapter.PermitImgAdapterDelegate {
    /** 返回按钮 */
    private ImageView backImg;

    /** 企业名称 */
    private TextView companyNameTxt;

    /** 企业资质照片列表 */
    private ListView imgListLv;

    /**
     * Holds the list last given to reloadDate; onClickCompanyQualifitionImg indexes into it, so it
     * must stay in step with the list the adapter shows.
     */
    private List<CompanyQualifition> companyQualifitionUrls = null;

    /**
     * Created lazily on the first successful reloadDate call; later calls reuse it and only swap
     * its data.
     */
    private PermitImgAdapter adapter;

    /** 返回上一层 */
    private LinearLayout companyQuaTitleLiftLl;

    /**
     * Public so the owning controller can show and hide the progress indicator around network
     * work.
     */
    public CircleProgressBarView circleProgressBarView;


    /**
     * 委托
     */
    public interface MfrmCompanyQualifitionViewDelegate {
        /**
         * 点击返回按钮
         */
        public void onClickBack();

        /**
         * 点击某张照片查看详情
         *
         * @param companyQualifition 被点击的资质信息
         */
        public void onClickCompanyQualifitionImg(CompanyQualifition companyQualifition);
    }
    public MfrmCompanyQualifitionView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }


    @Override
    protected void setInflate() {

        // Inflating with this as the root attaches the layout to this view, so initViews can find
        // the children by id.
        view = LayoutInflater.from(context).inflate(R.layout.activity_company_qualifition_view,this);
    }

    @Override
    public void initData(Object... data) {
        // data must hold at least one element; an empty argument array throws before this null
        // check is reached.
        if (data[0] == null) {
            L.e("data == null");
        } else {

            CompanyInfo companyInfo = (CompanyInfo) data[0];
            setCompanyQualifitionInfo(companyInfo);
        }
    }

    /**
     * 刷新图片列表数据
     *
     * @param permitImgUrls 企业资质列表
     */
    public void reloadDate(List<CompanyQualifition> permitImgUrls) {
        if (permitImgUrls == null || permitImgUrls.size() < 0) {
            L.e("permitImgUrls == null || permitImgUrls.size() < 0");
        } else {
            this.companyQualifitionUrls = permitImgUrls;
            // The first load wires the adapter to the ListView and registers this view as its
            // delegate; later loads hand over the new list and notify so the ListView redraws.
            if (adapter == null) {
                adapter = new PermitImgAdapter(context, companyQualifitionUrls);
                imgListLv.setAdapter(adapter);
                adapter.setDelegate(this);
            } else {
                adapter.updataList(companyQualifitionUrls);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置企业信息
     *
     * @param companyInfo 企业信息对象
     */
    private void setCompanyQualifitionInfo(CompanyInfo companyInfo) {
        if (companyInfo == null) {
            L.e("companyInfo == null");
        } else {
            // Only the caption is shown here; the photo list arrives separately through
            // reloadDate.
            companyNameTxt.setText(companyInfo.getCaption());
        }
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_company_qualifition_back);
        companyNameTxt = (TextView) findViewById(R.id.txt_company_name);
        imgListLv = (ListView) findViewById(R.id.lv_campany_qualifition_list);
        companyQuaTitleLiftLl = (LinearLayout) findViewById(R.id.ll_title_left);
        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        // Both controls share onClickListener, which sends either tap to onClickBack.
        companyQuaTitleLiftLl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.img_company_qualifition_back:
                if (delegate instanceof MfrmCompanyQualifitionViewDelegate) {
                    ((MfrmCompanyQualifitionViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.ll_title_left:
                if (delegate instanceof MfrmCompanyQualifitionViewDelegate) {
                    ((MfrmCompanyQualifitionViewDelegate) delegate).onClickBack();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onClickCompanyQualifitionImg(int position) {
        // A position past the last index, or a tap before any list was loaded, is logged and
        // dropped instead of throwing from get.
        if (companyQualifitionUrls == null || position > (companyQualifitionUrls.size() - 1)) {
            L.e("null == lstImageItem");
        } else {
            if (delegate instanceof MfrmCompanyQualifitionViewDelegate) {
                ((MfrmCompanyQualifitionViewDelegate) delegate).onClickCompanyQualifitionImg(companyQualifitionUrls.get(position));
            }

        }
    }
}
