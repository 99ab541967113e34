/*
 * Keeps one static list that every call shares and grows. defaultData appends a fixed line,
 * topData inserts a timestamped line at the head, and addData appends a timestamped line; each
 * returns that same list.
 */
package com.mobile.view.company.RefreshData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Data {
	public static List mList = new ArrayList();
	public static List defaultData(){
		mList.add("下拉刷新，下拉加载");
		return mList;
	}
	public static List topData(){
		mList.add(0,"下拉刷新时间："+getDate());
		return mList;
	}
	public static List addData(){
		mList.add("上拉加载时间："+getDate());
		return mList;
	}
	
	private static  String getDate(){
	
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sDateFormat.format(new Date());
	}
	
	
}
