/*
 * Binds a list of video channels to list rows. Each row shows the channel caption and a status
 * label whose text and colour come from the channel's state. Rows are recycled through a holder
 * kept in the view's tag. The list can be swapped with setChannelList, which only replaces the
 * reference, so the caller must then call notifyDataSetChanged for the ListView to redraw.
 */
package com.mobile.view.company.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.R;
import com.mobile.vo.VideoChannel;

import java.util.List;

/**
 * 视频通道列表适配器：通道名称和在线状态（state 1 在线，0 离线）
 */
public class VideoListAdapter extends BaseAdapter {

    private Context context;
    private List<VideoChannel> channelList;

    public VideoListAdapter(Context context, List<VideoChannel> list) {
        this.context = context;
        this.channelList = list;
    }

    /**
     * 更新通道列表
     */
    public void setChannelList(List<VideoChannel> list) {
        this.channelList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView shows nothing instead of calling into
        // the list.
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public Object getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow positions rather than channels when
        // the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoListHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_video_list_item, null);
            holder = new VideoListHolder();
            holder.captionTxt = (TextView) convertView.findViewById(R.id.txt_video_item_caption);
            holder.stateTxt = (TextView) convertView.findViewById(R.id.txt_video_item_state);
            // The holder is stored on the row, so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (VideoListHolder) convertView.getTag();
        }
        VideoChannel channel = channelList.get(position);
        holder.captionTxt.setText(channel.getChannelCaption());
        // Only state 1 shows the online label. Every other value, 0 or anything else, falls to the
        // offline label and hint colour.
        if (channel.getState() == 1) {
            holder.stateTxt.setText(R.string.video_channel_online);
            holder.stateTxt.setTextColor(context.getResources().getColor(R.color.title_bg));
        } else {
            holder.stateTxt.setText(R.string.video_channel_offline);
            holder.stateTxt.setTextColor(context.getResources().getColor(R.color.text_hint));
        }
        return convertView;
    }

    /**
     * Caches the two text views of one inflated row.
     */
    private class VideoListHolder {
        private TextView captionTxt;
        private TextView stateTxt;
    }
}
