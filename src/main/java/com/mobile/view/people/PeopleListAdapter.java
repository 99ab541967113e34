/*
 * Turns a list of People records into ListView rows showing name, title, phone, age and sex, and
 * hides the phone row when the number is empty. The adapter stores the caller's list reference
 * itself. Neither the constructor nor updateList stores a null or empty list, so getCount reports
 * zero until a non-empty list arrives. Rows reuse recycled views through a holder kept in each
 * view's tag.
 */
package com.mobile.view.people;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.R;
import com.mobile.vo.People;

import java.util.ArrayList;

public class PeopleListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<People> peoples;
	private LayoutInflater layoutInflater;

	public PeopleListAdapter(Context context, ArrayList<People> peoples, ListView listView) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		if (peoples != null && peoples.size() > 0) {
			this.peoples = peoples;
		}
	}

	@Override
	public int getCount() {
		return peoples != null && peoples.size() > 0 ? peoples.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Relies on ListView asking only for positions below getCount, which is 0 while peoples is
		// null.
		return peoples.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PeopleListHolder holder = null;
		// A new row inflates the layout and caches its children in a holder stored as the tag; a
		// recycled row reads the holder back and skips the findViewById lookups.
		if (convertView == null) {
			holder = new PeopleListHolder();
			convertView = layoutInflater.inflate(R.layout.view_people_list_item, null);

			holder.peopleNameTxt = (TextView) convertView.findViewById(R.id.txt_people_item_name);
			holder.peopleSexTxt = (TextView) convertView.findViewById(R.id.txt_people_item_sex);
			holder.peoplePostTxt = (TextView) convertView.findViewById(R.id.txt_people_item_post);
			holder.peopleTelTxt = (TextView) convertView.findViewById(R.id.txt_people_item_tel);
			holder.peopleAgeTxt = (TextView) convertView.findViewById(R.id.txt_people_item_age);

			holder.peopleItemLl = (LinearLayout) convertView.findViewById(R.id.people_list_item);
			holder.people_item_tel_l = (LinearLayout) convertView.findViewById(R.id.people_item_tel_r);

			convertView.setTag(holder);
		} else {
			holder = (PeopleListHolder) convertView.getTag();
		}

		// A position past the end of the list leaves the row showing whatever it held before.
		if (peoples != null && peoples.size() > 0 && peoples.size() > position) {
			People people = peoples.get(position);
			holder.peopleNameTxt.setText(people.getStrName());
			holder.peoplePostTxt.setText(people.getStrTitleInfo());
			holder.peopleTelTxt.setText(people.getStrTel());
			holder.peopleAgeTxt.setText(String.valueOf(people.getAge()));
			holder.peopleSexTxt.setText(people.getStrSex());
			// Both branches set visibility because a recycled row may still carry the state of the
			// person it showed before.
			if (people.getStrTel() != null && !"".equals(people.getStrTel())) {
				holder.people_item_tel_l.setVisibility(View.VISIBLE);
			} else {
				holder.people_item_tel_l.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * 刷新或加载更多，更新人员列表数据
	 */
	public void updateList(ArrayList<People> peoples) {
		// A null or empty list is ignored, so the previous data stays.
		if (peoples != null && peoples.size() > 0) {
			this.peoples = peoples;
		}
	}

	private class PeopleListHolder {

		private LinearLayout peopleItemLl;
		private LinearLayout people_item_tel_l;
		private TextView peopleNameTxt;
		private TextView peopleTelTxt;
		private TextView peopleAgeTxt;
		private TextView peopleTimeTxt;
		private TextView peopleSexTxt;
		private TextView peoplePostTxt;
	}
}
