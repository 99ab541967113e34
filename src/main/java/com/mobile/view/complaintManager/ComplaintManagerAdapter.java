/*
 * Feeds ComplaintManager rows to a list widget. It inflates the row layout only when no view is
 * being recycled, and it caches the row's three TextViews in a holder kept as the view's tag. The
 * backing list is held by reference, so getView reads whatever the owner has put into it. A null
 * list counts as empty for count, item and id.
 */
package com.mobile.view.complaintManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.R;

import java.util.List;

public class ComplaintManagerAdapter extends BaseAdapter {
    private List<ComplaintManager> list = null;
    private Context context = null;

    /**
     * The raw List is stored unchecked as List<ComplaintManager>, so a list of another element
     * type fails only later, at the getter calls in getView.
     */
    public ComplaintManagerAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift when rows are inserted or removed.
        return list == null ? 0 : position;
    }

    /**
     * A null argument keeps the current list. Nothing here notifies observers, so the widget
     * redraws only when the caller triggers it.
     */
    public void updateList(List<ComplaintManager> list) {
        if (list != null) {
            this.list = list;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only called for positions below getCount, which is 0 for a null list, so list is
        // non-null here.
        ComplaintManagerHolderChild complaintManagerHolderChild = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_complaintmanager_list, null);
            complaintManagerHolderChild = new ComplaintManagerHolderChild();
            complaintManagerHolderChild.companyNameTxt = (TextView) convertView.findViewById(R.id.complaint_manager_company_name);
            complaintManagerHolderChild.complaintComtent = (TextView) convertView.findViewById(R.id.complaint_manager_company_info);
            complaintManagerHolderChild.complaintTime = (TextView) convertView.findViewById(R.id.complaint_manager_time);
            // Storing the holder lets recycled rows skip the findViewById lookups.
            convertView.setTag(complaintManagerHolderChild);
        } else {
            complaintManagerHolderChild = (ComplaintManagerHolderChild) convertView.getTag();
        }
        // Fields that are null or empty clear the text, so a recycled row does not keep the text
        // of the item it showed before.
        if (list.get(position).getStrName() != null && !"".equals(list.get(position).getStrName())) {
            // Name and content are trimmed before display; the time below is shown untrimmed.
            complaintManagerHolderChild.companyNameTxt.setText(list.get(position).getStrName().trim());
        } else {
            complaintManagerHolderChild.companyNameTxt.setText("");
        }
        if (list.get(position).getComplaintContent() != null && !"".equals(list.get(position).getComplaintContent())) {
            complaintManagerHolderChild.complaintComtent.setText(list.get(position).getComplaintContent().trim());
        } else {
            complaintManagerHolderChild.complaintComtent.setText("");
        }
        if (list.get(position).getStrTime() != null && !"".equals(list.get(position).getStrTime())) {
            complaintManagerHolderChild.complaintTime.setText(list.get(position).getStrTime());
        } else {
            complaintManagerHolderChild.complaintTime.setText("");
        }
        return convertView;
    }

    /**
     * Keeps a row's TextViews for reuse; only getView reads or writes its fields.
     */
    private class ComplaintManagerHolderChild {
        private TextView companyNameTxt;
        private TextView complaintComtent;
        private TextView complaintTime;
    }
}
