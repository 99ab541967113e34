/*
 * A horizontal banner that pages endlessly through views supplied by a TumbleAdapter. initViews
 * builds the page list with a copy of the last view in front and a copy of the first at the end.
 * When the pager lands on a copy, PageChangeListener jumps to the matching real page without
 * animation, which hides the wrap. When tumbling is on, a Timer posts a message at each delay to
 * InnerHandler on the main looper, which moves to the next page. Dragging, detaching and an empty
 * list stop the timer, while page changes and attaching restart it.
 */
package com.mobile.view.map;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HorizontalTumbleView extends RelativeLayout {

	//水平轮播
	private final int HANDLER_WHAT_SCROLL_NEXT = 101;   //用于自动轮播

	
	private Context context;

	/** 轮播，默认false */
	private boolean tumbling;

	/** 轮播间隔，默认3000，min100ms */
	private int delay;

	/**
	 * Holds the padded page list [copy of last, real 0 … real n-1, copy of first], so with n real
	 * items its size is n + 2.
	 */
	private List<View> viewList;

	private CustomViewpager scv_horizontaltumbleview_pager;

	private TumbleAdapter tumbleAdapter;
	/** 轮播监听 */
	private OnTumbleListener onTumbleListener;

	private Handler handler;
	private Timer timer;
	private TimerTask timerTask;

	private ViewpagerAdapter viewpagerAdapter;
	private PageChangeListener pageChangeListener;
	private boolean scrollable;

	public HorizontalTumbleView(Context context) {
		this(context, null);
	}

	public HorizontalTumbleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalTumbleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		
		scrollable = true;//可滑动

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalTumbleView);
		tumbling = typedArray.getBoolean(R.styleable.HorizontalTumbleView_tumbling, false);
		delay = typedArray.getInteger(R.styleable.HorizontalTumbleView_tumbleDelay, 3000);
		if (delay < 100) 
			delay = 100;
		

		View tumbleView = LayoutInflater.from(context).inflate(R.layout.scv_layout_horizontaltumbleview, this, true);
		scv_horizontaltumbleview_pager = (CustomViewpager) tumbleView.findViewById(R.id.scv_horizontaltumbleview_pager);

		viewList = new ArrayList<View>();

		viewpagerAdapter = new ViewpagerAdapter();
		scv_horizontaltumbleview_pager.setAdapter(viewpagerAdapter);
		pageChangeListener = new PageChangeListener();
		scv_horizontaltumbleview_pager.addOnPageChangeListener(pageChangeListener);

		// The handler runs on the main looper because TimerTask.run executes on the Timer's
		// background thread and pages may only change on the UI thread.
		handler = new InnerHandler(Looper.getMainLooper());
		
		this.setOnTouchListener(new OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When scrolling is disabled, this layout consumes its own touch events.
                return !scrollable;
            }
        });
	}

	public void setAdapter(TumbleAdapter tumbleAdapter) {
		this.tumbleAdapter = tumbleAdapter;
	}

	public void setOnTumbleListener(OnTumbleListener onTumbleListener) {
		this.onTumbleListener = onTumbleListener;
	}

	/**
	 * setAdapter must come first, because initViews calls tumbleAdapter without a null check.
	 */
	public void notifyDataSetChanged() {
		initViews();
	}

	public void setCurrentItem(int item) throws Exception {
		if (viewList.size() < 1) {
			throw new Exception("viewlist为空");
		}
		// The item is a real index, valid from 0 to size - 3, which is n - 1. It is shifted by one
		// past the leading copy, so with 3 real items, item 2 selects pager page 3.
		if (item < 0 || item >= viewList.size() - 2) {
			throw new Exception("item超出范围");
		}
		initTimer();
		scv_horizontaltumbleview_pager.setCurrentItem(item + 1);
	}

	private void initViews() {
		viewList.clear();
		scv_horizontaltumbleview_pager.removeAllViews();

		int size = tumbleAdapter.getCount();
		if (size >= 1) {
			// Separate view instances are built for the copies by calling getContentView again,
			// because the same View cannot be added to the pager twice.
			View firstView = tumbleAdapter.getContentView(0, null, scv_horizontaltumbleview_pager);
			for (int i = 0; i < size; i++) {
				View v = tumbleAdapter.getContentView(i, null, scv_horizontaltumbleview_pager);
				viewList.add(v);
			}

			View lastView = tumbleAdapter.getContentView(size - 1, null, scv_horizontaltumbleview_pager);
			viewList.add(0, lastView);
			viewList.add(firstView);

			viewpagerAdapter.notifyDataSetChanged();

			// Starts on page 1, the first real item, without animation, so the leading copy is
			// never shown first.
			scv_horizontaltumbleview_pager.setCurrentItem(1, false);
			initTimer();
		} else {
			viewpagerAdapter.notifyDataSetChanged();
			stopTimer();
		}

	}

	private void initTimer() {
		if (!tumbling)
			return;

		// Also stops on an empty list, so a tumbling view with no pages schedules nothing.
		if(viewList.size()<1) return;

		if (timer != null) {
			timer.cancel();
			timer = null;
			timerTask = null;
		}

		timer = new Timer();
		timerTask = new InnerTask();
		// The first tick also waits one delay, so a fresh page is shown for a full interval.
		timer.schedule(timerTask, delay, delay);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		initTimer();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopTimer();
		super.onDetachedFromWindow();
	}

	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			timerTask = null;
		}
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// Auto-advance pauses as soon as the user drags. onPageSelected restarts it once a
			// page settles.
			if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				stopTimer();
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Example with 3 real items, size 5. Landing on 0 jumps to 3, the real last page.
			// Landing on 4 jumps to 1. Landing on 2 reports real index 1 to the listener.
			if(viewList.size()>1){
				if (position == 0) {
					scv_horizontaltumbleview_pager.setCurrentItem(viewList.size() - 2, false);  //取消动画
				} else if (position == viewList.size() - 1) {
					scv_horizontaltumbleview_pager.setCurrentItem(1, false);  //取消动画
				} else {
					if (onTumbleListener != null) onTumbleListener.tumbleTo(position-1);
				}
				initTimer();
			}
		}

	}

	private class ViewpagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // needed because initViews replaces all views.
            return POSITION_NONE;
        }

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The list may have shrunk after a rebuild, so a stale position is skipped rather than
			// read past the end.
			if (position < viewList.size())
				container.removeView(viewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}

	}

	private class InnerHandler extends Handler {

		public InnerHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case HANDLER_WHAT_SCROLL_NEXT:
				int position = scv_horizontaltumbleview_pager.getCurrentItem();
				++position;
				
				// Instead of animating onto the trailing copy, the pager is set to page 0 without
				// animation, then animated to page 1, the first real item.
				if (position == viewList.size() - 1) {
					scv_horizontaltumbleview_pager.setCurrentItem(0, false);
					scv_horizontaltumbleview_pager.setCurrentItem(1);
				}else {
					scv_horizontaltumbleview_pager.setCurrentItem(position);
				}
				
				break;
			}

		}

	}

	private class InnerTask extends TimerTask {

		@Override
		public void run() {
			// Only posts a message, leaving the page change to InnerHandler on the main thread.
			handler.sendEmptyMessage(HANDLER_WHAT_SCROLL_NEXT);
		}

	}

	public interface TumbleAdapter {
		int getCount();

		View getContentView(int position, View convertView, ViewGroup parent);
	}

	public interface OnTumbleListener {
		void tumbleTo(int position);
	}
	
	/**
	 * Updates both this layout's touch handling and the inner pager, so both follow the same flag.
	 */
	public void setScrollable(boolean state){
	     scrollable = state;
	     scv_horizontaltumbleview_pager.setScrollable(state);
	}

}
