/*
 * Binds a list of NewsBanner items to list rows, showing each item's title, publish time and
 * image. getView inflates the row layout only when no recycled view is supplied and keeps the
 * child views in a holder stored as the row's tag. It then fills the row from the item at that
 * position, and Glide loads the image over a placeholder. updateList swaps in a new list reference
 * but does not redraw anything.
 */
package com.mobile.view.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.R;
import com.mobile.util.L;
import com.mobile.vo.NewsBanner;

import java.util.List;

/**
 * 新闻列表 适配器
 *
 */

public class MfrmNewsLsitAdapter extends BaseAdapter {

    private Context mContext;
    private List<NewsBanner> newsBanners;

    public MfrmNewsLsitAdapter(Context context, List<NewsBanner> mNews) {
        this.mContext = context;
        this.newsBanners = mNews;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget asks for no rows.
        return newsBanners == null ? 0 : newsBanners.size();
    }

    @Override
    public Object getItem(int position) {
        return newsBanners == null ? null : newsBanners.get(position);
    }

    @Override
    public long getItemId(int position) {
        return newsBanners == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsListHolderChild holder;
        // A row is inflated only when the widget has no recycled view to offer. Otherwise the
        // holder saved with setTag is reused, so findViewById runs once per row view.
        if (convertView == null) {
            holder = new NewsListHolderChild();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_news_list_adapter, null);
            holder.newsPhotoImg = (ImageView) convertView.findViewById(R.id.img_news_photo);
            holder.newsPublicTime = (TextView) convertView.findViewById(R.id.txt_time);
            holder.newsTitle = (TextView) convertView.findViewById(R.id.txt_news_name);
            convertView.setTag(holder);
        } else {
            holder = (NewsListHolderChild) convertView.getTag();
        }

        NewsBanner newsBanner ;
        newsBanner = newsBanners.get(position);
        // A null entry leaves the recycled row showing whatever it displayed before.
        if (newsBanner != null) {
            holder.newsTitle.setText(newsBanner.getNewsTitle());
            holder.newsPublicTime.setText(newsBanner.getNewsPublicTime());
            Glide.with(mContext)
                    .load(newsBanner.getNewsImgUrl())
                    .placeholder(R.mipmap.default_img).into(holder.newsPhotoImg);
        }
        return convertView;
    }

    /**
     * Null is logged and ignored, keeping the current list. The adapter is not notified here, so
     * the list redraws only when the caller notifies it.
     */
    public void updateList(List<NewsBanner> list) {
        if (list == null) {
            L.e("list == null");
            return;
        }
        this.newsBanners = list;
    }

    private class NewsListHolderChild {
        private ImageView newsPhotoImg;
        private TextView newsPublicTime;
        private TextView newsTitle;
    }
}
