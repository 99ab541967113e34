/*
 * Fragment that hosts a ViewPager banner with one indicator dot per news item and an optional
 * timed auto-advance. setData takes the pages, the news items and a click listener. In cycle mode
 * the pages are expected to be padded as the existing comment describes, and bannerIndex maps a
 * page to its news item for both clicks and dots. When scrolling stops on a padding page, the
 * pager jumps without animation to the matching real page. setCycle must precede setData, and
 * setData and setWheel need onCreateView to have run, because they use indicatorLayout and
 * handler.
 */
package com.mobile.view.main.banner;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.R;
import com.mobile.vo.NewsBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * 循环轮播图：views 为 [最后一张, 各张..., 第一张]，滑到两端的补位页时跳回对应的真实页
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private List<NewsBanner> infos = new ArrayList<NewsBanner>();
    /**
     * One dot per news item, built in setData.
     */
    private ImageView[] indicators;
    private ImageCycleViewListener listener;
    private CycleViewPagerHandler handler;
    private boolean isCycle = false;        // 是否循环
    private boolean isWheel = false;        // 是否自动轮播
    private int time = 5000;                // 轮播间隔，毫秒
    /**
     * Last selected page index, written by setIndicator and read by the auto-advance and idle-jump
     * logic.
     */
    private int currentPosition = 0;

    /**
     * Moves one page forward and reposts itself every time ms. The modulo wraps the last page to
     * page 0; with 5 pages, page 4 goes to 0. The loop stops once isWheel is false or no pages
     * exist.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isWheel && imageViews.size() > 0) {
                viewPager.setCurrentItem((currentPosition + 1) % imageViews.size(), true);
                handler.postDelayed(runnable, time);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cycle_viewpager, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.cycle_view_pager);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_cycle_indicator);
        handler = new CycleViewPagerHandler(getActivity());
        return view;
    }

    public void setData(List<ImageView> views, List<NewsBanner> list, ImageCycleViewListener listener) {
        this.imageViews = views;
        this.infos = list;
        this.listener = listener;

        indicatorLayout.removeAllViews();
        // Sized by news items rather than pages, so padding pages get no dot of their own.
        indicators = new ImageView[list.size()];
        for (int i = 0; i < indicators.length; i++) {
            indicators[i] = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(6, 0, 6, 0);
            indicatorLayout.addView(indicators[i], params);
        }

        for (int i = 0; i < views.size(); i++) {
            // Captures the page index. The click maps it to a news item, but the listener still
            // receives the page index as position.
            final int position = i;
            views.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CycleViewPager.this.listener != null) {
                        CycleViewPager.this.listener.onImageClick(infos.get(bannerIndex(position)), position, v);
                    }
                }
            });
        }

        viewPager.setAdapter(new ViewPagerAdapter());
        viewPager.addOnPageChangeListener(this);
        // Cycle mode starts on page 1, the first real banner. Plain mode starts on page 0.
        viewPager.setCurrentItem(isCycle ? 1 : 0);
        setIndicator(isCycle ? 1 : 0);
    }

    // 页序号对应的新闻序号（循环时去掉前面的补位页）
    private int bannerIndex(int position) {
        // Without cycling, pages and news items line up one to one.
        if (!isCycle) {
            return position;
        }
        // Page 0 is the leading copy of the last item. With 3 items and 5 pages it maps to item 2.
        if (position == 0) {
            return infos.size() - 1;
        }
        // The trailing copy of the first item: page 4 of 5 maps to item 0.
        if (position == imageViews.size() - 1) {
            return 0;
        }
        // Real pages shift down by one, so page 2 maps to item 1.
        return position - 1;
    }

    private void setIndicator(int position) {
        // Recorded here so that the idle handler and the auto-advance step from the page actually
        // shown.
        currentPosition = position;
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setImageResource(i == bannerIndex(position) ? R.drawable.cycle_dot_focus : R.drawable.cycle_dot_normal);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 停在补位页时跳到对应的真实页
        if (state == ViewPager.SCROLL_STATE_IDLE && isCycle) {
            // With 5 pages, resting on page 0 jumps to page 3, the real last item. Passing false
            // skips the animation, so the swap is not seen, because both pages show the same item.
            if (currentPosition == 0) {
                viewPager.setCurrentItem(imageViews.size() - 2, false);
            } else if (currentPosition == imageViews.size() - 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    public void setWheel(boolean isWheel) {
        this.isWheel = isWheel;
        // Any pending tick is removed first, so repeated calls never stack several timers.
        handler.removeCallbacks(runnable);
        if (isWheel) {
            handler.postDelayed(runnable, time);
        }
    }

    public void setTime(int time) {
        // Takes effect from the next repost; a tick already queued keeps its old delay.
        this.time = time;
    }

    public void setIndicatorCenter() {
        indicatorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Stops the timer so that no tick touches the pager after the fragment is gone.
            handler.removeCallbacks(runnable);
        }
    }

    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same prebuilt ImageView is added each time. A view can have only one parent, so
            // destroyItem must remove it before it is shown again.
            ImageView v = imageViews.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view so it can be re-added when the page comes back.
            container.removeView((View) object);
        }
    }

    /**
     * Receives the tapped page's news item, the page index and the tapped view.
     */
    public interface ImageCycleViewListener {
        void onImageClick(NewsBanner info, int position, View imageView);
    }
}
