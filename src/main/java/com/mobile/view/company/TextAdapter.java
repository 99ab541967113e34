/*
 * List adapter for filter dropdowns that tracks one selected row. Each row from choose_item is a
 * TextView whose tag holds its position. A shared click listener reads that tag, marks the row
 * selected, redraws the list and then notifies the OnItemClickListener. Selection can also be set
 * by index, by index without a redraw, or by matching text.
 */
package com.mobile.view.company;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobile.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 筛选下拉列表的文字适配器：选中行用选中背景，其余行用普通背景，点击行即选中并回调
 */
public class TextAdapter extends ArrayAdapter<String> {

    private int selectedDrawable;
    private int normalDrawable;
    private int noDataStringRes;
    /**
     * A value of -1 means no row is selected, so every row gets the normal background.
     */
    private int selectedPos = -1;
    private float textSize;
    private OnItemClickListener mOnItemClickListener;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setSelectedPosition((Integer) view.getTag());
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, selectedPos);
            }
        }
    };

    /**
     * 数组复制成可改的列表，之后可用 clear、addAll 换内容
     */
    public TextAdapter(Context context, String[] items, int selectedDrawable, int normalDrawable, int noDataStringRes) {
        // Arrays.asList alone is fixed-size, so clear or addAll on it would throw
        // UnsupportedOperationException.
        super(context, R.layout.choose_item, new ArrayList<String>(Arrays.asList(items)));
        init(selectedDrawable, normalDrawable, noDataStringRes);
    }

    /**
     * 列表就是调用者的 list，调用者改动后 notifyDataSetChanged 即可显示
     */
    public TextAdapter(Context context, List<String> items, int selectedDrawable, int normalDrawable, int noDataStringRes) {
        super(context, R.layout.choose_item, items);
        init(selectedDrawable, normalDrawable, noDataStringRes);
    }

    private void init(int selectedDrawable, int normalDrawable, int noDataStringRes) {
        this.selectedDrawable = selectedDrawable;
        this.normalDrawable = normalDrawable;
        this.noDataStringRes = noDataStringRes;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setSelectedPosition(int pos) {
        selectedPos = pos;
        notifyDataSetChanged();
    }

    public void setSelectedPositionNoNotify(int pos) {
        // The caller must call notifyDataSetChanged for the backgrounds to update.
        selectedPos = pos;
    }

    public void setSelectedPositionByName(String name) {
        for (int i = 0; i < getCount(); i++) {
            // The first matching row wins; with no match, the selection is left as it was.
            if (getItem(i).equals(name)) {
                setSelectedPosition(i);
                return;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The choose_item root must be a TextView for this cast to work.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.choose_item, parent, false));
        String text = getItem(position);
        // A null or empty item shows the noDataStringRes text instead.
        view.setText(text == null || "".equals(text) ? getContext().getString(noDataStringRes) : text);
        // Zero, the default, keeps the text size from the layout.
        if (textSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        // Background, tag and listener are set on every call, so a recycled view never keeps an
        // earlier row's state.
        view.setBackgroundResource(position == selectedPos ? selectedDrawable : normalDrawable);
        view.setTag(position);
        view.setOnClickListener(onClickListener);
        return view;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
