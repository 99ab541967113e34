/*
 * Binds a list of ViolationType to rows that show a selected or normal icon and the description. A
 * null list counts as empty in every method. updataList swaps the list, and getView reuses
 * recycled rows through a ViewHolder stored in the view's tag.
 */
package com.mobile.view.company;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.R;
import com.mobile.util.L;
import com.mobile.vo.ViolationType;

import java.util.List;

public class ViolationTypeAdapter extends BaseAdapter { 
	
	private List<ViolationType> list;
	private Context context;

	public ViolationTypeAdapter(Context context) {
		super();
		this.context = context;
	}

	public ViolationTypeAdapter(Context context, List<ViolationType> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list reports 0 rows, so the ListView asks for no views.
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null == list ? null : list.get(position);

	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row position.
		return null == list ? 0 : position;
	}

	/**
	 * Only the reference is replaced; the ListView redraws after notifyDataSetChanged is called on
	 * this adapter.
	 */
	public void updataList(List<ViolationType> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// An out-of-range position returns convertView unchanged, which is null when no view was
		// offered for reuse.
		if (list == null || list.size() < 0 || position > list.size() - 1) {
			L.e("list == null || list.size() < 0 || position > list.size() - 1");
			return convertView;
		}

		ViewHolder viewHolder;
		if (convertView == null) {
			// With a null root the item layout's own layout params are dropped, and the ListView
			// supplies its defaults.
			convertView = LayoutInflater.from(context).inflate(R.layout.view_violation_type_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.violationTypeStateImg = (ImageView) convertView.findViewById(R.id.img_violation_type_state);
			viewHolder.violationTypeDescriptionText = (TextView) convertView.findViewById(R.id.text_violation_type_description);
			// The tag keeps the two child views, so recycled rows skip findViewById.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The icon is set on every bind, because a recycled row still carries the icon from its
		// previous item.
		if (list.get(position).isSelected()) {
			viewHolder.violationTypeStateImg.setImageResource(R.mipmap.img_violation_type_selected);
		} else {
			viewHolder.violationTypeStateImg.setImageResource(R.mipmap.img_violation_type_normal);
		}
		
		viewHolder.violationTypeDescriptionText.setText(list.get(position).getDescription());
		
		return convertView;
	}

	private class ViewHolder {
		private ImageView violationTypeStateImg;
		private TextView violationTypeDescriptionText;
	}
}
