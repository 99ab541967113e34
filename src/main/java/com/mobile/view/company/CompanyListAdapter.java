/*
 * Binds CompanyInfo records to list rows showing an enterprise photo, an optional rating image, a
 * grade line, a caption, an address and a video marker. Both images are loaded asynchronously by
 * Glide into views cached in a per-row holder kept in the view's tag. Every branch that can hide a
 * view also has a branch that shows it, because recycled rows carry over the previous row's
 * visibility. updateList swaps in a new backing list and keeps the old one when given null.
 */
package com.mobile.view.company;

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
import com.mobile.vo.CompanyInfo;

import java.util.List;

public class CompanyListAdapter extends BaseAdapter {
    private Context mContext;
    private List<CompanyInfo> companyInfos;

    public CompanyListAdapter(Context context, List<CompanyInfo> companyInfos) {
        this.mContext = context;
        this.companyInfos = companyInfos;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, which also keeps getView from being called on it.
        return null == companyInfos ? 0 : companyInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the CompanyInfo at the position, or null when no list is set.
        return null == companyInfos ? null : companyInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they change whenever the list order changes.
        return null == companyInfos ? 0 : position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompanyListHolderChild childER;
        // Only a missing convertView inflates the row layout and runs the view lookups; recycled
        // rows reuse the holder from the tag.
        if (null == convertView) {
            childER = new CompanyListHolderChild();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_company_list, null);
            childER = new CompanyListHolderChild();
            childER.conpamyPhotoImg = (ImageView) convertView
                    .findViewById(R.id.img_conpamy_photo);
            childER.imgVideo = (ImageView) convertView.findViewById(R.id.img_video);
            childER.conpamyPart = (TextView) convertView.findViewById(R.id.txt_conpamy_part);
            childER.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            childER.yearRate = (TextView) convertView.findViewById(R.id.txt_year_rate);
            childER.img_rating = (ImageView) convertView.findViewById(R.id.img_rate);

            convertView.setTag(childER);
        } else {
            childER = (CompanyListHolderChild) convertView.getTag();
        }
        /** 加载评星图片 **/
        if (companyInfos.get(position).getLevelImageUrl() != null && !"".equals(companyInfos.get(position).getLevelImageUrl())) {
            childER.img_rating.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(companyInfos.get(position).getLevelImageUrl())
                    .placeholder(R.mipmap.default_rating)
                    .error(R.mipmap.default_rating)
                    .dontAnimate()
                    .into(childER.img_rating);

        } else {
            // Hiding in this branch matters because a recycled row may still be visible from a row
            // that had a rating.
            childER.img_rating.setVisibility(View.GONE);
        }
        /** 加载企业等级 **/
        if (companyInfos.get(position).getLevel() != null && !"".equals(companyInfos.get(position).getLevel())) {
            childER.yearRate.setText(mContext.getResources().getString(R.string.grade_year) + companyInfos.get(position).getLevel());
        } else {
            childER.yearRate.setText(mContext.getResources().getString(R.string.no_year_grade));
        }

        childER.conpamyPart.setText(companyInfos.get(position).getCaption());
        childER.txtName.setText(companyInfos.get(position).getAddress());
        //显示或隐藏视频标志
        if (companyInfos.get(position).getIsVideo() > 0) {
            childER.imgVideo.setVisibility(View.VISIBLE);
            childER.imgVideo.setImageResource(R.mipmap.video_open); //视频开启
        } else {
            childER.imgVideo.setVisibility(View.GONE);
        }
        // The photo is loaded on every bind. Glide replaces any request still pending on the same
        // ImageView, so a recycled row does not end up showing the previous row's photo.
        Glide.with(mContext).load(companyInfos.get(position).getEnterpriseImgUrl())
                .placeholder(R.mipmap.default_img)
                .error(R.mipmap.error)
                .into(childER.conpamyPhotoImg);
        return convertView;
    }

    private class CompanyListHolderChild {
        private ImageView conpamyPhotoImg;
        private ImageView imgVideo;
        private TextView conpamyPart;
        private TextView txtName;
        private TextView yearRate;
        private ImageView img_rating;
    }

    /**
     * function:更新企业列表
     *
     * @param list
     */
    public void updateList(List<CompanyInfo> list) {
        if (list == null) {
            L.e("list == null");
            return;
        }
        companyInfos = list;

    }

}
