/*
 * Adapts a list of inspection results into rows, each with one content line and one time line. For
 * result type 1 the content line is built from the row's violation types, numbered when there are
 * several. Any other type shows the record's own content text. The list is held by reference and
 * swapped through updateList.
 */
package com.mobile.view.company.InspectionResult;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.R;
import com.mobile.base.MyApplication;
import com.mobile.util.L;
import com.mobile.vo.ViolationType;

import java.util.List;

/**
 * 隐患工单查看Adapter
 */
public class SpotCheckAdapter extends BaseAdapter {
    /**
     * Matches the result type that analysisInspectionInfo sets for MOBILE rows; every other type
     * takes the plain-content branch in getView.
     */
    private final int TYPE_INSPECTION = 1;
    private final int TYPE_SELF_INSPECTION = 2;

    private List<InspectionResult> inspectionResults;

    private Context context;

    private LayoutInflater layoutInflater;

    public SpotCheckAdapter(Context context, List<InspectionResult> list) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        inspectionResults = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return (inspectionResults == null) ? 0 : inspectionResults.size();
    }

    @Override
    public Object getItem(int position) {
        return inspectionResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(inspectionResults == null||inspectionResults.size() == 0){
            L.e("inspectionResults == null ||inspectionResults.size() == 0!");
            return null;
        }
        final InspectionHolder tags;

        // The two TextViews are looked up once per inflated row and reused through the view tag
        // when the list scrolls.
        if (convertView == null) {
            tags = new InspectionHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_inspection_list_item, null);

            tags.inspectionContent = (TextView) convertView.findViewById(R.id.txt_inspection_content); // 隐患内容
            tags.inspectiontime = (TextView) convertView.findViewById(R.id.txt_inspection_time); // 检查时间
            convertView.setTag(tags);
        } else {
            tags = (InspectionHolder) convertView.getTag();
        }


        if (inspectionResults.get(position).getResultType() == TYPE_INSPECTION) {
            tags.inspectionContent.setText(getContent(inspectionResults.get(position).getViolationTypeArr()));
        } else {
            //查看自查页,不需要对类型进行判断。
            tags.inspectionContent.setText(inspectionResults.get(position).getContent());
        }
        tags.inspectiontime.setText(getTime(inspectionResults.get(position).getCommitTime()));

        return convertView;
    }

    /**
     * Prefixes the time with the check_inspection_time label and two spaces; a null time is
     * appended as the text "null".
     */
    private String getTime(String commitTime) {
        String time = MyApplication.getInstance().getString(R.string.check_inspection_time);
        StringBuilder timeSave = new StringBuilder();
        timeSave.append(time).append("  ").append(commitTime);
        return timeSave.toString();
    }

    /**
     * With no types the line is the check_inspection_null text, and one type gives the label, two
     * spaces and its description. Several types are each numbered: types A and B give the label,
     * two spaces, then "1.A 2.B " with a trailing space.
     */
    private String getContent(List<ViolationType> violationTypeArr) {
        String content = "";
        if(violationTypeArr == null||violationTypeArr.size() == 0){
            content = MyApplication.getInstance().getString(R.string.check_inspection_null);
        }else{
            if(violationTypeArr.size() == 1){
                String type = MyApplication.getInstance().getString(R.string.check_inspection_type);
                StringBuilder contentSave = new StringBuilder();
                contentSave.append(type).append("  ").append(violationTypeArr.get(0).getDescription());
                content = contentSave.toString();
            }else if(violationTypeArr.size()>1){
                String type = MyApplication.getInstance().getString(R.string.check_inspection_type);
                StringBuilder contentSave = new StringBuilder();
                contentSave.append(type).append("  ");
                for(int i=0;i<violationTypeArr.size();i++){
                    contentSave.append(i+1).append(".").append(violationTypeArr.get(i).getDescription()).append(" ");
                }
                content = contentSave.toString();
            }else{
                content = MyApplication.getInstance().getString(R.string.check_inspection_null);
            }
        }
        return content;
    }

    // 更新adapter数据
    public void updateList(List<InspectionResult> list) {
        inspectionResults = list;
    }

    // 获取inspections数据
    public List<InspectionResult> getInspections() {
        return inspectionResults;
    }

    private class InspectionHolder {
        private TextView inspectionContent;
        private TextView inspectiontime;
    }
}
