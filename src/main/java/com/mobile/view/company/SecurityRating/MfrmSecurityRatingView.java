/*
 * Builds the security-rating screen: a company title, a one-row grid of security levels, a remark
 * box capped at 500 characters, a photo slot with a delete button and a result image overlay.
 * initData sets the title from a CompanyInfo, and reloadDate fills the grid; setActivity must come
 * before reloadDate because the grid is sized from the activity's display. Tapping a cell stores
 * that level and highlights it through SecurityRatingAdapter, and publish passes the stored level
 * with the trimmed remark to the delegate. Back, photo and delete taps also go to the delegate,
 * and the host sends images back through setImgBitmap, setCloseImgShow, clearImage and
 * setBgVisibility.
 */
package com.mobile.view.company.SecurityRating;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.R;
import com.mobile.base.BaseView;
import com.mobile.base.CircleProgressBarView;
import com.mobile.util.L;
import com.mobile.util.T;
import com.mobile.vo.CompanyInfo;
import com.mobile.vo.SecurityLevel;

import java.util.List;

public class MfrmSecurityRatingView extends BaseView implements AdapterView.OnItemClickListener {

    private LinearLayout securityRatingBackLl;
    private ImageView titleLiftImg;
    private TextView titleHomeTxt;
    private LinearLayout titleRightLl;

    private EditText securityEvaluateEdit;//安保评价
    private GridView gridView;
    private TextView publishTxt;
    private ImageView securityRatingPhotoImg;//拍照图片
    private ImageView securityRatingClosePhotoImg;//删除拍照图片
    public CircleProgressBarView circleProgressBarView;
    private HorizontalScrollView horizontalScrollView;//横向滚动条
    private ImageView securityResultImg;
    private RelativeLayout securityResultRl;

    /**
     * Level picked in the grid; it is null until the first tap, and publish will not proceed while
     * it is null.
     */
    private SecurityLevel securityLevel;//安保级别

    private SecurityRatingAdapter securityRatingAdapter;
    private Activity activity;
    /**
     * Upper bound on remark length, enforced in the text watcher by cutting the text back to this
     * many characters.
     */
    private static final int MAX_CHARE = 500;//最大可以输入字符

    @Override
    public void initData(Object... data) {
        // Expects a CompanyInfo in data[0]; a null only logs an error and leaves the title as the
        // layout set it.
        if (data[0] == null) {
            L.e("data == null");
        } else {

            CompanyInfo companyInfo = (CompanyInfo) data[0];
            setSecurityRatingTitle(companyInfo);

        }
    }

    /**
     * setGridView reads screen metrics through this activity, so it has to be set before the first
     * reloadDate.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public MfrmSecurityRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_security_rating_view, this);
    }

    @Override
    protected void initViews() {
        securityRatingBackLl = (LinearLayout) view.findViewById(R.id.ll_title_left);
        titleLiftImg = (ImageView) view.findViewById(R.id.img_title_left);
        titleHomeTxt = (TextView) view.findViewById(R.id.txt_security_title);

        titleRightLl = (LinearLayout) view.findViewById(R.id.ll_title_right);
        // INVISIBLE rather than GONE keeps the right slot's space in the title bar.
        titleRightLl.setVisibility(View.INVISIBLE);

        securityEvaluateEdit = (EditText) view.findViewById(R.id.edit_safety_rating_evaluate);
        gridView = (GridView) view.findViewById(R.id.security_rating_gridview);
        publishTxt = (TextView) view.findViewById(R.id.txt_security_rating_publish);
        securityRatingPhotoImg = (ImageView) view.findViewById(R.id.img_security_tating_photo);
        securityRatingClosePhotoImg = (ImageView) view.findViewById(R.id.img_security_tating_photo_close);
        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.scroll_view_security);
        securityResultRl = (RelativeLayout) view.findViewById(R.id.rl_security_result_picture_bg);
        securityResultImg = (ImageView) view.findViewById(R.id.img_security_result_picture_bg);

        securityEvaluateEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = securityEvaluateEdit.getText();
                int len = editable.length();
                // Only acts past 500 characters. Example: pasting 20 characters into 490 gives
                // 510, so the text is cut to its first 500 and the caret, which was at 510, is
                // clamped to 500. The setText call fires this watcher again, but the new length is
                // 500, so it stops there.
                if (len > MAX_CHARE) {
                    T.showShort(context, getResources().getString(R.string.security_rating_out_of_range));
                    closeSoftKeyBoard();
                    // The caret end is read before setText, which replaces the text and its
                    // selection.
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, MAX_CHARE);
                    securityEvaluateEdit.setText(newStr);
                    // Fetched again because setText puts a new Editable behind the field, and the
                    // caret must be set on that one.
                    editable = securityEvaluateEdit.getText();
                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable edt) {
            }
        });

    }

    public SecurityLevel getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(SecurityLevel securityLevel) {
        this.securityLevel = securityLevel;
    }

    /**
     * Hides the result overlay; tapping the overlay itself also ends up here.
     */
    public void setBgGone() {
        securityResultRl.setVisibility(View.GONE);
    }

    /**
     * Shows the result overlay; with a null bitmap it keeps whatever image the overlay last
     * showed.
     */
    public void setBgVisibility(Bitmap bitmap) {
        securityResultRl.setVisibility(View.VISIBLE);
        if (bitmap != null) {
            securityResultImg.setImageBitmap(bitmap);
        }
    }

    /**
     * Hides the keyboard using the remark field's window token; the text watcher calls it when the
     * remark passes the length limit.
     */
    public void closeSoftKeyBoard() {//隐藏键盘
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(securityEvaluateEdit.getWindowToken(), 0);
    }

    /**
     * Every clickable view routes to onClickListener below, which picks the action by view id.
     */
    @Override
    protected void addListener() {
        securityRatingBackLl.setOnClickListener(this);
        titleLiftImg.setOnClickListener(this);
        publishTxt.setOnClickListener(this);
        securityRatingPhotoImg.setOnClickListener(this);
        securityRatingClosePhotoImg.setOnClickListener(this);
        securityResultRl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View view) {
        switch (view.getId()) {
            // The back area and its icon share one action.
            case R.id.ll_title_left:
            case R.id.img_title_left:
                // Each delegate call happens only when the delegate implements
                // MfrmSecurityRatingViewDelegate; otherwise the tap does nothing.
                if (delegate instanceof MfrmSecurityRatingViewDelegate) {
                    ((MfrmSecurityRatingViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.txt_security_rating_publish:
                SecurityLevel securityLevel = getSecurityLevel();
                // Publishing needs a level chosen in the grid; without one a toast asks for a
                // selection and nothing is sent.
                if (securityLevel == null) {
                    T.showShort(context, getResources().getString(R.string.security_rating_select_toast));
                } else {
                    // Surrounding spaces are trimmed; an empty remark is still passed, as an empty
                    // string.
                    String securityRemark = securityEvaluateEdit.getText().toString().trim();
                    if (delegate instanceof MfrmSecurityRatingViewDelegate) {
                        ((MfrmSecurityRatingViewDelegate) delegate).onClickPublish(securityLevel, securityRemark);
                    }
                }
                break;
            case R.id.img_security_tating_photo:
                if (delegate instanceof MfrmSecurityRatingViewDelegate) {
                    ((MfrmSecurityRatingViewDelegate) delegate).onClickChooseImage();
                }
                break;
            case R.id.img_security_tating_photo_close:
                if (delegate instanceof MfrmSecurityRatingViewDelegate) {
                    ((MfrmSecurityRatingViewDelegate) delegate).onClickDeleteImage();
                }
                break;
            // Tapping the result overlay dismisses it.
            case R.id.rl_security_result_picture_bg:
                setBgGone();
                break;
        }
    }


    public void setImgBitmap(Bitmap bmp) {
        securityRatingPhotoImg.setImageBitmap(bmp);
    }

    /**
     * true shows the delete button over the photo; false removes it from the layout.
     */
    public void setCloseImgShow(boolean falg) {
        if (falg) {
            securityRatingClosePhotoImg.setVisibility(View.VISIBLE);
        } else {
            securityRatingClosePhotoImg.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the default photo icon and hides the delete button, the state before any image is
     * chosen.
     */
    public void clearImage() {
        securityRatingPhotoImg.setImageResource(R.mipmap.img_security_tating_photo);
        securityRatingClosePhotoImg.setVisibility(View.GONE);
    }

    /**
     * The title is the company's caption; a null company is only logged.
     */
    private void setSecurityRatingTitle(CompanyInfo companyInfo) {
        if (companyInfo == null) {
            L.e("companyInfo == null");
        } else {
            String title = companyInfo.getCaption();
            titleHomeTxt.setText(title);
        }
    }

    /**
     * A null list is ignored. The first non-null list creates the adapter, and later ones swap the
     * adapter's list in place; neither path clears the stored level or the adapter's highlighted
     * position.
     */
    public void reloadDate(List<SecurityLevel> list) {
        if (list != null) {
            setGridView(list);
            if (securityRatingAdapter == null) {
                securityRatingAdapter = new SecurityRatingAdapter(context, list);
                gridView.setAdapter(securityRatingAdapter);
                securityRatingAdapter.notifyDataSetChanged();
            } else {
                securityRatingAdapter.updataList(list);
                securityRatingAdapter.notifyDataSetChanged();
            }
            // Setting the listener replaces any earlier one, so repeated reloads still register it
            // once.
            gridView.setOnItemClickListener(this);
        }

    }

    /**
     * Lays every level out in a single row across the screen width. Example: a 1080-pixel-wide
     * screen and 4 levels give the grid a width of 1080 and 4 columns of 270 pixels each.
     */
    private void setGridView(List<SecurityLevel> list) {
        int size = list.size();

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int allWidth = (screenWidth / 3) * size;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                screenWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);

        gridView.setColumnWidth(screenWidth / size);
        // NO_STRETCH keeps the columns at exactly screenWidth / size instead of letting the grid
        // widen them.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(list.size());
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked item becomes the level that publish sends, and the adapter gets the position
        // so the redraw highlights that cell.
        SecurityLevel securityLevel = (SecurityLevel) parent.getItemAtPosition(position);
        setSecurityLevel(securityLevel);
        securityRatingAdapter.changeSelected(position);
        securityRatingAdapter.notifyDataSetChanged();
    }

    /**
     * Callbacks the host implements for the actions this view only forwards.
     */
    public interface MfrmSecurityRatingViewDelegate {
        void onClickBack();//点击返回

        void onClickPublish(SecurityLevel securityLevel, String securityRemark);//点击发表

        void onClickChooseImage();//选择图片

        void onClickDeleteImage();//删除图片
    }
}
