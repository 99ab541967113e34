/*
 * Feeds a grid of cells from a list of maps, each holding an image resource id under "ItemImage"
 * and a label under "ItemText". getView inflates a cell only when no recycled view is offered, and
 * caches its child views in a holder stored in the view's tag so later binds skip findViewById. A
 * null list counts as zero cells.
 */
package com.mobile.view.company;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.R;
import com.mobile.util.L;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 企业详情适配器
 */
public class CompanyInfoAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    /**
     * Each map must hold an Integer under "ItemImage" and a String under "ItemText", since getView
     * casts both values directly; the adapter keeps the caller's list reference as given.
     */
    private ArrayList<HashMap<String, Object>> list;
    private Context context;

    public CompanyInfoAdapter(Context context, ArrayList<HashMap<String, Object>> lstImageItem) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = lstImageItem;
    }

    @Override
    public int getCount() {
        // A null list reports zero cells, so the grid never asks getView for a position.
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder viewholder = null;
        // With a null or empty list nothing is bound, and the convertView passed in is returned as
        // it came.
        if (list == null || list.size() < 1) {
            L.e("null == list");
        } else {
            // A fresh cell is inflated and its children looked up once; a recycled cell brings its
            // holder back through getTag, so both paths reach the binding below with a filled
            // holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.include_company_info_gridview_item, null);
                viewholder = new Viewholder();
                viewholder.itemImg = (ImageView) convertView.findViewById(R.id.img_company_info_item);
                viewholder.itemTxt = (TextView) convertView.findViewById(R.id.txt_company_info_item);
                viewholder.itemLineView = convertView.findViewById(R.id.line_company_info_item);
                viewholder.itemRL = (RelativeLayout) convertView.findViewById(R.id.rl_company_item);
                convertView.setTag(viewholder);
            } else {
                viewholder = (Viewholder) convertView.getTag();
            }
            // The cast unboxes the stored Integer, so a map without "ItemImage" throws a
            // NullPointerException here.
            viewholder.itemImg.setImageResource((int) list.get(position).get("ItemImage"));
            viewholder.itemTxt.setText((String) list.get(position).get("ItemText"));
            setLine(position, viewholder.itemLineView);
        }
        return convertView;
    }

    private void setLine(final int position, View line) {
        int num = 0;
        if (list != null) {
            num = list.size() % 3;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    /**
     * Caches the child views of one inflated cell; it lives in that cell's tag for as long as the
     * view is recycled.
     */
    private class Viewholder {
        private ImageView itemImg;
        private TextView itemTxt;
        private View itemLineView;
        private RelativeLayout itemRL;
    }
}
