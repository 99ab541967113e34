/*
 * Feeds a ListView of company licence rows, each with an icon, a label and a remote image loaded
 * through Glide. Row 0 is always shown as the business licence; other rows get their label from
 * the entry's numeric type. Positions whose image failed to load are remembered, so redraws show
 * the error image without retrying until notifyDataSetChanged clears that memory. A tap on a
 * loaded image reports its row index to a PermitImgAdapterDelegate.
 */
package com.mobile.view.company;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mobile.R;
import com.mobile.util.L;
import com.mobile.vo.CompanyQualifition;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 许可证图片适配器
 */
public class PermitImgAdapter extends BaseAdapter implements OnClickListener {
    private PermitImgAdapterDelegate delegate;
    private Context context;
    /**
     * Entries shown. Null counts as an empty list, and getItem and getItemId then return null and
     * 0.
     */
    private List<CompanyQualifition> list;
    //出错的图片
    private Map<Integer,String> errorUrlMap =new HashMap<Integer,String>();

    public PermitImgAdapter(Context context) {
        this.context = context;
    }

    public PermitImgAdapter(Context context, List<CompanyQualifition> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null == list ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return null == list ? 0 : position;
    }

    public void updataList( List<CompanyQualifition> list) {
        // Does not redraw by itself. Call notifyDataSetChanged afterwards, which also clears the
        // failed positions.
        this.list = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A position past the end returns the recycled view, which may be null.
        if (null == list || list.size() < 0 || position > list.size() - 1) {
            L.e("list == null || list.size() < 0 || position > list.size() - 1");
            return convertView;
        }
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_campany_permitimg_list_item, null);
            holder = new ViewHolder();
            holder.licenseIcon = (ImageView) convertView.findViewById(R.id.img_company_qualifition_license);
            holder.licenseText = (TextView) convertView.findViewById(R.id.txt_company_qualifition_license);
            holder.licenseImg = (ImageView) convertView.findViewById(R.id.img_company_license);
            // The holder and the row position share the tag key image_tag but sit on different
            // views: the holder on the row root, the position on the image.
            convertView.setTag(R.id.image_tag, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.image_tag);
        }

        //营业执照图标特殊处理
        if (position == 0) {
            holder.licenseText.setText(R.string.company_qualifition_business_license_text);
            holder.licenseIcon.setImageResource(R.mipmap.company_qualifition_business_license);
        } else {
            // Maps type to label: 1 and 6 produce, 2 service, 3 flow, 4 and 5 operation, 7 and 8
            // hygiene, 9 and 10 company. Other values set no label.
            switch (list.get(position).getType()) {
                case 1:
                case 6:
                    holder.licenseText.setText(R.string.permit_produce);
                    break;
                case 2:
                    holder.licenseText.setText(R.string.permit_service);
                    break;
                case 3:
                    holder.licenseText.setText(R.string.permit_flow);
                    break;
                case 4:
                case 5:
                    holder.licenseText.setText(R.string.permit_operation);
                    break;
                case 7:
                case 8:
                    holder.licenseText.setText(R.string.permit_hygiene);
                    break;
                case 9:
                case 10:
                    holder.licenseText.setText(R.string.permit_company);
                    break;
                default:
                    break;
            }
            holder.licenseIcon.setImageResource(R.mipmap.company_qualifition_license);
        }
        // Stores the row position so onClick can tell the delegate which image was tapped.
        holder.licenseImg.setTag(R.id.image_tag, position);
        holder.licenseImg.setOnClickListener(this);
        // The image stays unclickable until Glide reports it loaded, so a tap never opens an image
        // that is not there.
        holder.licenseImg.setClickable(false); //当图片还未出来的时候不应该可以点击

        final String url = list.get(position).getUrl();
        if (null != url && !"".equals(url)) {
            // A position that failed before shows the error image at once. Glide.clear cancels any
            // load still bound to this recycled view, so that load cannot overwrite the error
            // image.
            if (null != errorUrlMap.get(position)) {
                Glide.clear(holder.licenseImg);
                holder.licenseImg.setImageResource(R.mipmap.img_error);
            } else {
                final ViewHolder finalHolder = holder;
                Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning true tells Glide the failure is handled, so the error
                            // image set here stays in place.
                            errorUrlMap.put(position,url);
                            finalHolder.licenseImg.setImageResource(R.mipmap.img_error);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            finalHolder.licenseImg.setClickable(true); //图片加载完后可以点击
                            // Returning false lets Glide put the loaded image into the view as
                            // usual.
                            return false;
                        }
                    })
                    .into(holder.licenseImg);
            }
        } else { //未获取到图片显示加载错误错误图片
            Glide.clear(holder.licenseImg);
            holder.licenseImg.setImageResource(R.mipmap.img_error);
        }

        return convertView;
    }

    private class ViewHolder {
        private ImageView licenseIcon;
        private TextView licenseText;
        private ImageView licenseImg;
    }
    /**
     * 清除缓存错误地址 在界面刷新的时候
     */
    @Override
    public void notifyDataSetChanged() {
        // Cleared before the redraw, so every row retries its image.
        errorUrlMap.clear();
        super.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_company_license://许可证大图
                if (null != delegate) {
                    // The tag set in getView holds the row position as an Integer.
                    delegate.onClickCompanyQualifitionImg((Integer)v.getTag(R.id.image_tag));
                }
                break;
            default:
                break;
        }
    }

    public void setDelegate(PermitImgAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public interface PermitImgAdapterDelegate {
        void onClickCompanyQualifitionImg(int index);
    }
}
