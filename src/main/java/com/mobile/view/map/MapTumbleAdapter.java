/*
 * Supplies HorizontalTumbleView with one card per CompanyInfo, showing name, address, a face image
 * and this month's and this year's grades. Each card's "more" control carries its CompanyInfo as a
 * tag. A click on it is passed to an optional MapTumbleDelegate. The list is swapped wholesale by
 * updateList and only read when the owning view rebuilds its pages.
 */
package com.mobile.view.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.R;
import com.mobile.vo.CompanyInfo;

import java.util.ArrayList;
import java.util.List;

public class MapTumbleAdapter implements HorizontalTumbleView.TumbleAdapter, View.OnClickListener {

	private Context context;

	private List<CompanyInfo> companyInfoList = new ArrayList<>();

    private MapTumbleDelegate delegate;

	public MapTumbleAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return companyInfoList.size();
	}

	@Override
	public View getContentView(int position, View convertView, ViewGroup parent) {
		// Inflates a new view on every call and ignores convertView, so the banner can request the
		// same position twice and get two separate views for its wrap copies.
		View contentView = LayoutInflater.from(context).inflate(R.layout.maptumbleitem, null);

		TextView map_tumble_item_name = (TextView) contentView.findViewById(R.id.map_tumble_item_name);
		TextView map_tumble_item_address = (TextView) contentView.findViewById(R.id.map_tumble_item_address);
		TextView map_tumble_item_level_now = (TextView) contentView.findViewById(R.id.map_tumble_item_level_now);
		TextView map_tumble_item_level_year = (TextView) contentView.findViewById(R.id.map_tumble_item_level_year);
		ImageView map_tumble_item_smile = (ImageView) contentView.findViewById(R.id.map_tumble_item_smile);
		TextView map_tumble_item_more = (TextView) contentView.findViewById(R.id.map_tumble_item_more);

		CompanyInfo companyInfo = companyInfoList.get(position);

		// 显示名称
		map_tumble_item_name.setText(""+companyInfo.getCaption());

		// 显示地址
		map_tumble_item_address.setText("" + companyInfo.getAddress());

		// 加载笑脸图片
		Glide.with(context)
				.load(companyInfo.getCurrentLevelUrl())
				.placeholder(R.mipmap.default_face)
				.error(R.mipmap.default_face)
				.dontAnimate()//去除淡入效果
				.into(map_tumble_item_smile);

		// 显示当月等级
		if (companyInfo.getCurrentLevel() == null || "".equals(companyInfo.getCurrentLevel())) {
			map_tumble_item_level_now.setTextSize(10f);
			map_tumble_item_level_now.setText(R.string.no_grade);
		} else {
			map_tumble_item_level_now.setTextSize(15f);
			map_tumble_item_level_now.setText("" + companyInfo.getCurrentLevel());
		}

		// 显示当年等级
		if (companyInfo.getLevel() == null || "".equals(companyInfo.getLevel())) {
			map_tumble_item_level_year.setTextSize(10f);
			map_tumble_item_level_year.setText(R.string.no_grade);
		} else {
			map_tumble_item_level_year.setTextSize(15f);
			map_tumble_item_level_year.setText("" + companyInfo.getLevel());
		}

        //设置点击事件
        map_tumble_item_more.setTag(companyInfo);
        map_tumble_item_more.setOnClickListener(this);

		return contentView;
	}

	/**
	 * Stores the caller's list reference as is; cards reflect it only after the banner rebuilds
	 * its pages.
	 */
	public void updateList(List<CompanyInfo> companyInfos) {
		companyInfoList = companyInfos;
	}

	@Override
	public void onClick(View view) {
        if (view.getId() == R.id.map_tumble_item_more) {
            CompanyInfo companyInfo = (CompanyInfo) view.getTag();
            // Clicks are ignored until a delegate is set.
            if(delegate != null){
                delegate.onClickCompanyMore(companyInfo);
            }
        }
	}

    public void setDelegate(MapTumbleDelegate delegate) {
        this.delegate = delegate;
    }

    public interface MapTumbleDelegate{
        void onClickCompanyMore(CompanyInfo companyInfo);
    }
}
