/*
 * Alarm-record screen layout built on BaseView. It inflates its layout into itself and looks up
 * the list, no-data text, spinner and title bar. It hides the title's right image and forwards
 * left-title clicks to a delegate that implements MfrmCompanyAlarmViewDelegate. The controller
 * drives it through setNoDataView, reloadData and the public spinner field.
 */
package com.mobile.view.company.companyAlarm;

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
import com.mobile.vo.AlarmInfo;

import java.util.List;

/**
 * 报警记录视图
 */
public class MfrmCompanyAlarmView extends BaseView {

    private ListView alarmListView;
    private TextView alarmNoDataTxt;
    private LinearLayout titleLeftLl;
    private ImageView titleRightImg;
    private TextView titleTxt;
    private CompanyAlarmAdapter alarmAdapter;
    /**
     * Public so the controller can show and hide the spinner around requests.
     */
    public CircleProgressBarView circleProgressBarView;

    public MfrmCompanyAlarmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflating with this as the parent attaches the layout's views to this view, so the later
        // findViewById calls find them.
        view = LayoutInflater.from(context).inflate(R.layout.activity_company_alarm_view, this);
    }

    @Override
    public void initData(Object... data) {

    }

    @Override
    protected void initViews() {
        alarmListView = (ListView) findViewById(R.id.list_company_alarm);
        alarmNoDataTxt = (TextView) findViewById(R.id.txt_company_alarm_no_data);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleAlarmProgressBarView);
        titleLeftLl = (LinearLayout) findViewById(R.id.ll_title_left);
        titleRightImg = (ImageView) findViewById(R.id.img_title_right);
        titleTxt = (TextView) findViewById(R.id.txt_title);
        titleRightImg.setVisibility(GONE);
        titleTxt.setText(R.string.btn_fuc_census_alarm);
    }

    @Override
    protected void addListener() {
        titleLeftLl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // A delegate of any other type makes the back click do nothing.
        if (v.getId() == R.id.ll_title_left && delegate instanceof MfrmCompanyAlarmViewDelegate) {
            ((MfrmCompanyAlarmViewDelegate) delegate).onClickBack();
        }
    }

    public void setNoDataView(boolean isShow) {
        alarmNoDataTxt.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void reloadData(List<AlarmInfo> alarmInfos) {
        // The first call creates and attaches the adapter; later calls swap its list and redraw.
        if (alarmAdapter == null) {
            alarmAdapter = new CompanyAlarmAdapter(context, alarmInfos);
            alarmListView.setAdapter(alarmAdapter);
        } else {
            alarmAdapter.updateList(alarmInfos);
            alarmAdapter.notifyDataSetChanged();
        }
    }

    public interface MfrmCompanyAlarmViewDelegate {
        void onClickBack();
    }
}
