/*
 * Adapts a list of CompanyInfo to list rows. Each row shows the company name, legal
 * representative, phone, address and an image loaded with Glide. Rows reuse inflated views through
 * a holder kept in the view tag. A null list counts as empty, and updateList only swaps the list
 * reference without notifying the list.
 */
package com.mobile.view.supervision;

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

/**
 * 监督管理页面适配器
 */
public class SuperVisionAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference rather than copied, so it is the caller's own list.
     */
    private List<CompanyInfo> companyInfos;

    public SuperVisionAdapter(Context context, List<CompanyInfo> companyInfos) {
        this.mContext = context;
        this.companyInfos = companyInfos;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows.
        return companyInfos == null ? 0 : companyInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return companyInfos == null ? null : companyInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return companyInfos == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompanyListHolderChild companyListHolderChild;
        // A new row is inflated and its views looked up once, then kept in a holder on the tag.
        // Recycled rows skip findViewById.
        if(convertView == null) {
            // Inflated without a parent, so the row's root layout parameters are not applied.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.activity_supervision_company_list, null);
            companyListHolderChild = new CompanyListHolderChild();
            companyListHolderChild.conpamyPhotoImg = convertView.findViewById(R.id.img_conpamy_photo);
            companyListHolderChild.companyNameTxt = convertView.findViewById(R.id.txt_company_name);
            companyListHolderChild.personNameTxt = convertView.findViewById(R.id.txt_supervision_list_person);
            companyListHolderChild.phoneTxt = convertView.findViewById(R.id.txt_supervision_list_phone);
            companyListHolderChild.locationTxt = convertView.findViewById(R.id.txt_supervision_list_location);
            convertView.setTag(companyListHolderChild);
        } else {
            companyListHolderChild = (CompanyListHolderChild) convertView.getTag();
        }

        companyListHolderChild.companyNameTxt.setText(companyInfos.get(position).getCaption());
        companyListHolderChild.personNameTxt.setText(companyInfos.get(position).getLegalrepreson());
        companyListHolderChild.phoneTxt.setText(companyInfos.get(position).getPhoneNum());
        companyListHolderChild.locationTxt.setText(companyInfos.get(position).getAddress());
        // Glide shows default_img while loading and the error image if loading fails, and the load
        // is tied to mContext.
        Glide.with(mContext).load(companyInfos.get(position).getEnterpriseImgUrl())
                .placeholder(R.mipmap.default_img).error(R.mipmap.error)
                .into(companyListHolderChild.conpamyPhotoImg);
        return convertView;
    }

    public void updateList(List<CompanyInfo> list) {
        // A null list is ignored, and the adapter keeps its previous list.
        if (list == null) {
            L.e("list == null");
            return;
        }
        companyInfos = list;
    }

    /**
     * Holds one row's views so getView can rebind them without searching the view tree.
     */
    private class CompanyListHolderChild {
        private ImageView conpamyPhotoImg;
        private TextView companyNameTxt;
        private TextView personNameTxt;
        private TextView phoneTxt;
        private TextView locationTxt;
    }
}
