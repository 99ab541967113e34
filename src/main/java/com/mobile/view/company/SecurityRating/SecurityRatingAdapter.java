/*
 * Supplies the cells of the security-level grid, one per SecurityLevel in the list it holds. The
 * list is kept by reference and replaced as a whole by updataList, and getCount returns 0 while it
 * is null. Each cell shows "level (levelName)" with an icon loaded by Glide. The cell whose
 * position equals the index set by changeSelected gets the security_bg colour and the rest get
 * white. Callers must call notifyDataSetChanged after changeSelected or updataList for the grid to
 * redraw.
 */
package com.mobile.view.company.SecurityRating;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.R;
import com.mobile.util.L;
import com.mobile.vo.SecurityLevel;

import java.util.List;

/**
 * 安保评判adapter
 */
public class SecurityRatingAdapter extends BaseAdapter {
    private Context context;
    private List<SecurityLevel> list;

    /**
     * Leaves the list null, so the adapter reports no items until updataList supplies one.
     */
    public SecurityRatingAdapter(Context context) {
        this.context = context;
    }

    public SecurityRatingAdapter(Context context, List<SecurityLevel> securityLevels) {
        this.context = context;
        this.list = securityLevels;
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
        // The id is simply the position.
        return list == null ? 0 : position;
    }

    public void updataList(List<SecurityLevel> securityLevels) {
        this.list = securityLevels;

    }

    /**
     * Position to highlight; -1 matches no cell, so nothing is highlighted at first.
     */
    private int mSelect = -1;   //选中项

    /**
     * Cached child views, stored as the cell's tag so recycled cells skip findViewById.
     */
    private class ViewHolder {
        private ImageView securityItemImg;
        public LinearLayout securityItemLl;
        private TextView securityItemTxt;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (list == null || list.size() < 0 || position > list.size() - 1) {
            L.e("list == null || list.size() < 0 || position > list.size() - 1");
        } else {
            // A new cell is inflated only when the grid has none to recycle; otherwise the holder
            // comes from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.horizontal_security_item_view, null);
                holder = new ViewHolder();
                holder.securityItemLl = (LinearLayout) convertView.findViewById(R.id.ll_security_rating_item);
                holder.securityItemImg = (ImageView) convertView.findViewById(R.id.img_security_item);
                holder.securityItemTxt = (TextView) convertView.findViewById(R.id.txt_security_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SecurityLevel securityLevel = list.get(position);

            // Both branches set a colour because a recycled cell keeps the colour of the position
            // it last showed.
            if (mSelect == position) {
                holder.securityItemLl.setBackgroundColor(context.getResources().getColor(R.color.security_bg));
            } else {
                holder.securityItemLl.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            // Tags the item layout with its position under its own id as key.
            holder.securityItemLl.setTag(R.id.ll_security_rating_item, position);
            String securityItemTxt = securityLevel.getLevel() + " (" + securityLevel.getLevelName() + ")";
            holder.securityItemTxt.setText(securityItemTxt);

            // Loads the icon at 36 by 36 pixels and shows the default image while loading and on
            // failure. dontAnimate skips the fade-in, and ALL caches both the source and the
            // resized image on disk.
            Glide.with(context)
                    .load(securityLevel.getIconImage())
                    .override(36, 36)
                    .placeholder(R.mipmap.img_default)
                    .error(R.mipmap.img_default)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.securityItemImg);


        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Only records the index; nothing is redrawn until notifyDataSetChanged runs.
     */
    public void changeSelected(int positon) {
        mSelect = positon;
    }
}
