/*
 * A horizontal bar of three filter tabs whose taps open one shared drop-down PopupWindow below the
 * bar, showing one of three panels supplied by the caller. setValue must run first: it inflates
 * the tab row, registers buttons and labels at indexes 0 to 2, and wraps each panel in a
 * background that closes the popup when tapped. A tab tap flips its toggle, unchecks the
 * previously selected one, records selectPosition and calls startAnimation, which creates the
 * popup lazily and then shows, swaps or hides it. Switching tabs while the popup is open dismisses
 * it and reopens it with the new panel from onDismiss. The context must be an Activity, because
 * init reads the screen size through it.
 */
package com.mobile.view.company;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mobile.R;
import com.mobile.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部条件选择供全局使用
 */
public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {

    private Context mContext;
    /**
     * Created on the first tab tap and then reused for every panel by swapping its content view.
     */
    public PopupWindow popupWindow;
    private int displayWidth; // 屏幕宽度
    private int displayHeight;// 屏幕高度

    /**
     * The array fields below are parallel lists indexed by tab: 0 area, 1 type, 2 more.
     */
    private ArrayList<String> mTextArray = new ArrayList<String>();
    private ArrayList<RelativeLayout> mViewArray = new ArrayList<RelativeLayout>();
    private ArrayList<ToggleButton> mToggleButton = new ArrayList<ToggleButton>();
    private ArrayList<TextView> mTextView = new ArrayList<TextView>();
    private final int SMALL = 0; // 小屏幕
    /**
     * Index of the last tapped tab, read from the button's tag; it picks both the panel and the
     * listener argument.
     */
    private int selectPosition; // 当前选择的pop

    private ToggleButton selectedButton;
    private OnButtonClickListener mOnButtonClickListener;
    private ExpandTabViewDelegate expandTabViewDelegate;
    private TextView areaTxt;
    private TextView typeTxt;
    private TextView moreTxt;

    public ExpandTabView(Context context) {
        super(context);
        init(context);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Unchecks the selected tab without touching the popup.
     */
    public void setmToggleButtonState() {
        if (null != selectedButton) {
            selectedButton.setChecked(false);
        }
    }

    /**
     * A value other than the unlimited string is written into the label and coloured as selected.
     * The unlimited string leaves the label text as it is and sets the default colour. Afterwards,
     * a value equal to the plain area, type or more title is forced back to the default colour.
     * For example, choosing unlimited on tab 1 keeps its label and greys it.
     */
    public void setTitle(String valueText, int position) {
        if (position < 0) {
            L.e("position < 0");
            return;
        }
        if (null == mToggleButton) {
            L.e("mToggleButton == null");
            return;
        }
        if (position < mToggleButton.size() && mToggleButton != null) {
            int expand_default = getResources().getColor(R.color.expand_default);
            if (!valueText.equals(getResources().getString(R.string.unlimited))) {
                expand_default = getResources().getColor(R.color.expand_selected);
                mTextView.get(position).setText(valueText);
            }
            mTextView.get(position).setTextColor(expand_default);
        }
        if (valueText.equals(getResources().getString(R.string.area))) {
            int expand_default = getResources().getColor(R.color.expand_default);
            mTextView.get(position).setTextColor(expand_default);
        } else if (valueText.equals(getResources().getString(R.string.type))) {
            int expand_default = getResources().getColor(R.color.expand_default);
            mTextView.get(position).setTextColor(expand_default);
        } else if (valueText.equals(getResources().getString(R.string.more))) {
            int expand_default = getResources().getColor(R.color.expand_default);
            mTextView.get(position).setTextColor(expand_default);
        }

    }

    /**
     * Reads the toggle button's own text rather than the label TextView. It returns "" for a
     * negative or out-of-range index, or before setValue has run.
     */
    public String getTitle(int position) {
        if (position < 0) {
            return "";
        }
        if (null == mToggleButton || mToggleButton.size() == 0) {
            return "";
        }
        if (position < mToggleButton.size() && (null != mToggleButton.get(position).getText())) {
            return mToggleButton.get(position).getText().toString();
        }
        return "";
    }

    /**
     * function:设置选择数据
     *
     * @param textArray
     * @param viewArray
     */
    public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
        if (null == textArray || null == viewArray) {
            L.e("textArray == null || viewArray == null");
            return;
        }
        if (null == mContext) {
            L.e("mContext == null");
            return;
        }
        // The first three views in viewArray are used, one per tab, so the list must hold at least
        // three.
        mTextArray = textArray;
        //------------------------------------------------
        //          设置顶部工具
        //------------------------------------------------
        View view = LayoutInflater.from(mContext).inflate(R.layout.expand_tabview_title, null);
        areaTxt = (TextView) view.findViewById(R.id.expand_left_text);
        ToggleButton areaBtn = (ToggleButton) view.findViewById(R.id.expand_left_btn);
        RelativeLayout areaRl = (RelativeLayout) view.findViewById(R.id.expand_left);
        typeTxt = (TextView) view.findViewById(R.id.expand_middle_text);
        ToggleButton typeBtn = (ToggleButton) view.findViewById(R.id.expand_middle_btn);
        RelativeLayout typeRl = (RelativeLayout) view.findViewById(R.id.expand_middle);
        moreTxt = (TextView) view.findViewById(R.id.expand_right_text);
        ToggleButton moreBtn = (ToggleButton) view.findViewById(R.id.expand_right_btn);
        RelativeLayout moreRl = (RelativeLayout) view.findViewById(R.id.expand_right);

        // These tags are the indexes that txtOnclick uses to find a button and that btnOnClick
        // turns into selectPosition.
        areaRl.setTag(0);
        typeRl.setTag(1);
        moreRl.setTag(2);
        areaBtn.setTag(0);
        typeBtn.setTag(1);
        moreBtn.setTag(2);
        mToggleButton.add(areaBtn);
        mToggleButton.add(typeBtn);
        mToggleButton.add(moreBtn);
        mTextView.add(areaTxt);
        mTextView.add(typeTxt);
        mTextView.add(moreTxt);

        // Only the surrounding layouts get click listeners; a tap there flips the matching toggle
        // and then runs the button logic.
        areaRl.setOnClickListener(txtOnclick);
        typeRl.setOnClickListener(txtOnclick);
        moreRl.setOnClickListener(txtOnclick);

        // One LayoutParams instance sizes all three panels to full width and half the screen
        // height, leaving the rest of the wrapper exposed.
        RelativeLayout.LayoutParams conditionsRl = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, displayHeight / 2);
        conditionsRl.leftMargin = 0;
        conditionsRl.rightMargin = 0;
        int ch = (int) (displayHeight * 0.7);
        //------------------------------------------------
        //          设置popup选择工具
        //------------------------------------------------
        RelativeLayout area = new RelativeLayout(mContext);
        RelativeLayout type = new RelativeLayout(mContext);
        RelativeLayout more = new RelativeLayout(mContext);
        area.setBackgroundColor(getResources().getColor(R.color.expand_bg));
        type.setBackgroundColor(getResources().getColor(R.color.expand_bg));
        more.setBackgroundColor(getResources().getColor(R.color.expand_bg));
        area.setOnClickListener(hidenListener);
        type.setOnClickListener(hidenListener);
        more.setOnClickListener(hidenListener);
        area.addView(viewArray.get(0), conditionsRl);
        type.addView(viewArray.get(1), conditionsRl);
        more.addView(viewArray.get(2), conditionsRl);
        mViewArray.add(area);
        mViewArray.add(type);
        mViewArray.add(more);
        addView(view);
    }

    /**
     * function:设置条件标题数据
     *
     * @param txtTitle
     */
    public void setTitleInfo(List<String> txtTitle,boolean netFlag) {

        if (netFlag) {
            areaTxt.setText(txtTitle.get(0));
            typeTxt.setText(txtTitle.get(1));
            moreTxt.setText(txtTitle.get(2));
        } else {
            areaTxt.setText(getResources().getString(R.string.area));
            typeTxt.setText(getResources().getString(R.string.type));
            moreTxt.setText(getResources().getString(R.string.more));
        }


    }

    /**
     * 初始化控件属性
     */
    private void init(Context context) {
        mContext = context;
        /** 获取屏幕参数：宽、高  **/
        displayWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        displayHeight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        setOrientation(LinearLayout.HORIZONTAL);
    }


    private void startAnimation() {
        if (null == mViewArray) {
            return;
        }
        if (mViewArray.size() == 0) {
            return;
        }

        // The popup is built once around the panel of the first selected tab. It is not focusable
        // but does close on outside touches.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(mViewArray.get(selectPosition), displayWidth, displayHeight);
            popupWindow.setFocusable(false);
            popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.expand_pop_bg)));
            // 允许点外部消失
            popupWindow.setOutsideTouchable(true);
        }

        // A checked tab either opens the popup or, when it is already showing, dismisses it with
        // this view as listener so onDismiss reopens it with the new panel. An unchecked tab
        // closes a showing popup.
        if (selectedButton.isChecked()) {
            if (!popupWindow.isShowing()) {
                showPopup(selectPosition);
            } else {
                popupWindow.setOnDismissListener(this);
                popupWindow.dismiss();
            }
        } else {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        // This replaces any listener after every tap, so the reopen-on-dismiss behaviour lasts
        // only for the single dismiss triggered just above.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });
    }

    private void showPopup(int index) {
        if (index < 0) {
            L.e("position < 0");
            return;
        }
        if (mViewArray == null) {
            L.e("mViewArray == null");
            return;
        }
        // The content is swapped only when another panel is showing, then the popup is anchored
        // directly below the bar.
        if (popupWindow.getContentView() != mViewArray.get(index)) {
            popupWindow.setContentView(mViewArray.get(index));
        }
        popupWindow.showAsDropDown(this, 0, 0);
    }

    /**
     * function:隐藏弹出pop
     *
     * @return
     */
    public boolean hiddenPopup() {
        // Returns true only when a showing popup was closed. Unchecking the tab as well means the
        // next tap on it opens the popup again instead of closing it.
        boolean tempFlag = false;
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
            if (null != selectedButton) {
                selectedButton.setChecked(false);
            }
            tempFlag = true;
        }
        return tempFlag;
    }

    public void setDelegate(Object obj) {
        // The object must implement ExpandTabViewDelegate or the cast throws; btnOnClick calls the
        // delegate on every tap, so it must be set before any.
        expandTabViewDelegate = (ExpandTabViewDelegate) obj;
    }

    /**
     * 顶部工具 ToggleButton 监听
     */
    private OnClickListener btnOnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ToggleButton tButton = (ToggleButton) v;
            // Unchecking the previous tab keeps at most one tab checked at a time.
            if ((null != selectedButton) && (selectedButton != tButton)) {
                selectedButton.setChecked(false);
            }
            selectedButton = tButton;
            // 顶部工具的下标
            selectPosition = (Integer) selectedButton.getTag();
            // init popupwindow
            startAnimation();
            // 顶部工具的点击事件
            if ((null != mOnButtonClickListener) && tButton.isChecked()) {
                mOnButtonClickListener.onClick(selectPosition);
            }
            expandTabViewDelegate.onClickToggleButton();
        }
    };
    /**
     * 顶部工具 TextView 监听
     */
    private OnClickListener txtOnclick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The layout's tag is the tab index. The toggle is flipped by hand because the tap
            // landed on the layout, not on the button.
            ToggleButton tbutton = mToggleButton.get((int) v.getTag());
            tbutton.setChecked(!tbutton.isChecked());
            btnOnClick.onClick(tbutton);
        }
    };

    /**
     * popup背景点击隐藏监听
     */
    private OnClickListener hidenListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            hiddenPopup();
        }
    };

    /**
     * 顶部工具点击回调
     */
    public interface ExpandTabViewDelegate {
        void onClickToggleButton();
    }

    /**
     * Runs only while a tab switch is in progress: it reopens the popup on the newly selected
     * panel, then clears itself so later dismissals stay closed.
     */
    @Override
    public void onDismiss() {
        // 关闭后显示当前选中的pop
        showPopup(selectPosition);
        popupWindow.setOnDismissListener(null);
    }


    public void setOnButtonClickListener(OnButtonClickListener l) {
        mOnButtonClickListener = l;
    }

    /**
     * 按钮事件
     */
    public interface OnButtonClickListener {
        public void onClick(int selectPosition);
    }
}
