/*
 * Binds a list of BigPartyInfo records to list rows showing the host unit, the people count with a
 * suffix, and the party time. Row views are reused through a holder kept in each view's tag. The
 * list reference is stored as given, so changes the caller makes to that same list appear after
 * notifyDataSetChanged.
 */
package com.mobile.view.company.bigparty;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.R;
import com.mobile.vo.BigPartyInfo;

import java.util.ArrayList;

/**
 * <大型活动列表信息> 
 */
public class BigPartyListAdapter extends BaseAdapter {

    /**
     * Stays null until a non-empty list is supplied; null and empty both give getCount a result of
     * zero.
     */
    private ArrayList<BigPartyInfo> partys;

    private Context context;

    private LayoutInflater layoutInflater;

    public BigPartyListAdapter(Context c, ArrayList<BigPartyInfo> infos, ListView view) {
        this.context = c;
        layoutInflater = LayoutInflater.from(c);
        // A null or empty list leaves partys unset, so the adapter starts with zero rows.
        if (infos != null && infos.size() > 0) {
            this.partys = infos;
        }
    }

    @Override
    public int getCount() {
        return partys != null && partys.size() > 0 ? partys.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return partys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BigPartyListHolder holder;
        // On first use the row layout is inflated and its three TextViews are cached in a holder
        // stored as the view's tag. Recycled rows read that holder back instead of looking the
        // views up again.
        if (convertView == null) {
            holder = new BigPartyListHolder();
            convertView = layoutInflater.inflate(R.layout.view_company_bigparty_list_item, null);
            holder.hostUnitTxt = (TextView) convertView.findViewById(R.id.txt_host_unit);
            holder.peopleCountTxt = (TextView) convertView.findViewById(R.id.txt_people_count);
            holder.partyTimeTxt = (TextView) convertView.findViewById(R.id.txt_party_time);
            convertView.setTag(holder);
        } else {
            holder = (BigPartyListHolder) convertView.getTag();
        }
        // Guards against a position beyond the list; in that case a recycled row keeps the text it
        // last showed.
        if (partys != null && partys.size() > 0 && partys.size() > position) {
            BigPartyInfo info = partys.get(position);
            holder.hostUnitTxt.setText(info.getHostUnitsName());
            // The raw people-number string is followed by the party_people resource, e.g. "120"
            // plus that suffix.
            holder.peopleCountTxt.setText(info.getPeopleNumber()
                    + context.getResources().getString(R.string.party_people));
            holder.partyTimeTxt.setText(info.getPartyTime());
        }
        return convertView;
    }

    /** 
     * 更新列表
     */
    public void updateList(ArrayList<BigPartyInfo> infos) {
        // Null or empty input is ignored and the previous list stays bound; the caller must still
        // call notifyDataSetChanged.
        if (infos != null && infos.size() > 0) {
            this.partys = infos;
        }
    }

    private class BigPartyListHolder {
        private TextView hostUnitTxt;

        private TextView peopleCountTxt;

        private TextView partyTimeTxt;
    }

}
