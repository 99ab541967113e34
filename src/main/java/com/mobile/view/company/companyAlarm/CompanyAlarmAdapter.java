/*
 * Adapts a list of AlarmInfo to rows showing each alarm's name and count. updateList only swaps
 * the list reference, so the caller must call notifyDataSetChanged afterwards, as
 * MfrmCompanyAlarmView.reloadData does.
 */
package com.mobile.view.company.companyAlarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.R;
import com.mobile.vo.AlarmInfo;

import java.util.List;

/**
 * 报警类型及次数列表
 */
public class CompanyAlarmAdapter extends BaseAdapter {

    private Context context;
    private List<AlarmInfo> alarmInfos;

    public CompanyAlarmAdapter(Context context, List<AlarmInfo> list) {
        this.context = context;
        this.alarmInfos = list;
    }

    public void updateList(List<AlarmInfo> list) {
        this.alarmInfos = list;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return alarmInfos == null ? 0 : alarmInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return alarmInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated once and then reused, and both text views are rewritten each time.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_company_alarm_item, null);
        }
        AlarmInfo alarmInfo = alarmInfos.get(position);
        ((TextView) convertView.findViewById(R.id.txt_alarm_item_name)).setText(alarmInfo.getAlarmName());
        ((TextView) convertView.findViewById(R.id.txt_alarm_item_count)).setText(String.valueOf(alarmInfo.getAlarmCount()));
        return convertView;
    }
}
