/*
 * Lists violation types with a selectable state and reports back or save to a
 * MfrmViolationTypeViewDelegate. The host fills the list through reloadData. A tap on a row flips
 * that ViolationType's selected flag in place and refreshes the adapter. Save collects the flagged
 * entries in list order and hands them to the delegate.
 */
package com.mobile.view.company;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.R;
import com.mobile.base.BaseView;
import com.mobile.base.CircleProgressBarView;
import com.mobile.util.L;
import com.mobile.vo.ViolationType;

import java.util.ArrayList;
import java.util.List;

public class MfrmViolationTypeView extends BaseView implements AdapterView.OnItemClickListener {
    private LinearLayout titleLeftLl;
    private ImageView backImg;
    private TextView saveText;
    /**
     * Entries last given to reloadData. Null until then, which both the save handler and the row
     * handler check for.
     */
    private List<ViolationType> violationTypes;
    private ViolationTypeAdapter violationTypeAdapter;
    private ListView voilationTypeListView;
    /**
     * Rebuilt on each save so it holds only the selected entries.
     */
    private List<ViolationType> list;
    public MfrmViolationTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_violation_type_view, this);
    }

    @Override
    public void initData(Object... params) {

    }

    private LinearLayout titleRightLl;
    public CircleProgressBarView circleProgressBarView;//进度条
    @Override
    protected void initViews() {
        voilationTypeListView = (ListView) findViewById(R.id.lv_violation_type_list);
        titleLeftLl = (LinearLayout) findViewById(R.id.ll_title_left);
        backImg = (ImageView) findViewById(R.id.img_back);
        saveText = (TextView) findViewById(R.id.text_save);
        // Both the save text and the right title area trigger save.
        titleRightLl = (LinearLayout) findViewById(R.id.ll_title_right);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
    }

    @Override
    protected void addListener() {
        voilationTypeListView.setOnItemClickListener(this);
        titleLeftLl.setOnClickListener(this);
        backImg.setOnClickListener(this);
        saveText.setOnClickListener(this);
        titleRightLl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_back:
            case R.id.ll_title_left://返回
                if (delegate instanceof MfrmViolationTypeViewDelegate) {
                    ((MfrmViolationTypeViewDelegate)delegate).onClickBack();
                }
                break;
            case R.id.ll_title_right:
            case R.id.text_save://保存已选违法类型
                // Before reloadData has supplied data there is nothing to save, and the caller keeps
                // its earlier choice.
                if (null == violationTypes) {
                    L.e("null == violationTypes");
                    break;
                }
                list = new ArrayList<>();
                // Keeps list order: with rows A, B, C where B and C are flagged, the delegate
                // receives [B, C].
                for (ViolationType violationType : violationTypes) {
                    if (violationType.isSelected()) {
                        list.add(violationType);
                    }
                }
                if (delegate instanceof MfrmViolationTypeViewDelegate) {
                    ((MfrmViolationTypeViewDelegate)delegate).onClickSave(list);
                }
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores taps that arrive before data is loaded or past the end of the list.
        if (null != violationTypes && position <= violationTypes.size() - 1) {
            // Flips the flag on the list's own object, which is what save later reads.
            if (violationTypes.get(position).isSelected()) {
                violationTypes.get(position).setSelected(false);
            } else {
                violationTypes.get(position).setSelected(true);
            }
            //监听违法类型列表的条目改变
            if (null == violationTypeAdapter) {
                L.e("violationTypeAdapter == null");
                return;
            }
            // The adapter is given the same list again before being told to redraw.
            violationTypeAdapter.updataList(violationTypes);
            violationTypeAdapter.notifyDataSetChanged();
        } else {
            L.e("null == violationTypes || position > violationTypes.size() - 1");
        }

    }

    /**
     * 加载列表数据
     * @param list
     */
    public void reloadData(List<ViolationType> list) {
        if (null == list || list.size() < 0) {
            L.e("list == null || list.size() < 0");
            return;
        }
        // The first call creates the adapter and attaches it to the ListView; later calls only
        // swap its list and redraw.
        this.violationTypes = list;
        if (violationTypeAdapter == null) {
            violationTypeAdapter = new ViolationTypeAdapter(context, violationTypes);
            if (voilationTypeListView != null) {
                voilationTypeListView.setAdapter(violationTypeAdapter);
            }
        } else {
            violationTypeAdapter.updataList(violationTypes);
            violationTypeAdapter.notifyDataSetChanged();
        }
    }

    public interface MfrmViolationTypeViewDelegate {
        void onClickBack();
        void onClickSave(List<ViolationType> list);
    }
}
