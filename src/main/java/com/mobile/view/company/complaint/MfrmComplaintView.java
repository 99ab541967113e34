/*
 * Custom view that inflates the complaint layout and passes back, commit, pick-photo and
 * delete-photo taps to the delegate set by the controller. Every tap first hides the soft
 * keyboard. The complaint field is capped at 500 characters, with the cursor kept in range. The
 * controller drives the display through this class's setters: the photo preview, the close icon,
 * the full-size overlay and the reset to the placeholder. It also reaches the public progress bar
 * directly from its network callbacks.
 */
package com.mobile.view.company.complaint;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.R;
import com.mobile.base.BaseView;
import com.mobile.base.CircleProgressBarView;
import com.mobile.util.T;

public class MfrmComplaintView extends BaseView implements View.OnClickListener {

    private Button commitBtn;
    private EditText complaintDetailEdit, phoneEdit;
    private ImageView complaintBackImg, complaintPhotoImg, complaintClosePhotoImg;
    /**
     * Public so the controller's network callbacks can show and hide it; assigned in initViews.
     */
    public CircleProgressBarView circleProgressBarView;
    private Activity activity;
    /**
     * Full-size overlay for the chosen photo, shown by setBgVisibility and hidden when it is
     * tapped.
     */
    private RelativeLayout complaintResultRl;
    private ImageView complaintResultImg;
    /**
     * Character limit for the complaint field, enforced in onTextChanged.
     */
    private static final int MAX_CHARE = 500;

    public MfrmComplaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflates into this view itself, so the layout's children hang under it.
        this.view = LayoutInflater.from(context).inflate(
                R.layout.activity_complaint_view, this);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void initData(Object... data) {

    }

    @Override
    protected void initViews() {
        complaintBackImg = (ImageView) view.findViewById(R.id.img_complaint_back); 
        complaintDetailEdit = (EditText) view.findViewById(R.id.edit_complaint_detail);
        phoneEdit = (EditText) view.findViewById(R.id.complaint_phone_edit);
        commitBtn = (Button) view.findViewById(R.id.complaint_btn_commit);
        complaintPhotoImg = (ImageView) view.findViewById(R.id.img_complaint_photo);
        complaintClosePhotoImg = (ImageView)view
                .findViewById(R.id.img_complaint_photo_close);
        //进度加载圈
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.complaint_circleProgressBarView);
        complaintResultRl = (RelativeLayout)view.findViewById(R.id.rl_complaint_result_picture_bg);
        complaintResultImg = (ImageView)view.findViewById(R.id.img_complaint_result_picture_bg);
        complaintDetailEdit
                .addTextChangedListener(new TextWatcher() {
                    private CharSequence temp;
                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s,
                                              int start, int before, int count) {
                        // If typing or pasting pushes the text past 500 characters, a message is
                        // shown, the keyboard is hidden, the text is cut to its first 500
                        // characters, and the old cursor position is clamped to the new length.
                        // For example, a paste that reaches 520 characters with the cursor at 520
                        // leaves 500 characters with the cursor at 500. The setText call fires
                        // this method again, but the length is then 500, so it does not repeat.
                        Editable editable = complaintDetailEdit
                                .getText();

                        int len = editable.length();
                        if (len > MAX_CHARE) {
                            T.showShort(context,
                                    getResources().getString(R.string.complaints_out_of_range));
                            closeSoftKeyBoard();
                            // 获取当前光标位置
                            int selEndIndex = Selection.getSelectionEnd(editable);
                            //取出前500个字符
                            String newStr = editable.toString().substring(0,MAX_CHARE);
                            complaintDetailEdit.setText(newStr);
                            editable = complaintDetailEdit.getText();

                            //新字符串的长度
                            int newLen = editable.length();
                            //旧光标位置超出字符串长度
                            if(selEndIndex > newLen)
                            {
                                selEndIndex = editable.length();
                            }
                            //设置新光标所在的位置
                            Selection.setSelection(editable, selEndIndex);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
    }

    public void closeSoftKeyBoard() {
        // Uses the complaint field's window token, so it can be called from any click handler.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(complaintDetailEdit.getWindowToken(), 0);
    }

    @Override
    protected void addListener() {
        complaintBackImg.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        complaintPhotoImg.setOnClickListener(this);
        complaintClosePhotoImg.setOnClickListener(this);
        complaintResultRl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // The keyboard is hidden before any tap is dispatched.
        closeSoftKeyBoard();

        switch (v.getId()) {

            case R.id.complaint_btn_commit:
                // Both values are trimmed, so the controller's length check counts characters
                // without leading or trailing spaces.
                String phoneStr = phoneEdit.getText().toString().trim();
                String complaints = complaintDetailEdit.getText().toString().trim();
                // If the delegate is null or does not implement MfrmComplaintViewDelegate,
                // instanceof is false and the tap does nothing; the same guard applies to the
                // cases below.
                if (delegate instanceof MfrmComplaintView.MfrmComplaintViewDelegate) {
                    ((MfrmComplaintView.MfrmComplaintViewDelegate) delegate).onClickCommit(phoneStr, complaints);
                }
                break;
            case R.id.img_complaint_photo: {
                if (delegate instanceof MfrmComplaintView.MfrmComplaintViewDelegate) {
                    ((MfrmComplaintView.MfrmComplaintViewDelegate) delegate).onClickChooseImage();
                }
                break;
            }
            case R.id.img_complaint_photo_close: {
                if (delegate instanceof MfrmComplaintViewDelegate) {
                    ((MfrmComplaintView.MfrmComplaintViewDelegate) delegate).onClickDeleteImage();
                }
                break;
            }
            case R.id.rl_complaint_result_picture_bg:
                // Tapping the overlay only hides it and keeps the chosen photo.
                setBgGone();
                break;
            case R.id.img_complaint_back:
                if (delegate instanceof MfrmComplaintViewDelegate) {
                    ((MfrmComplaintView.MfrmComplaintViewDelegate) delegate).onClickBack();
                }
                break;
            default:
                break;
        }
    }

    public void setBgGone(){
        complaintResultRl.setVisibility(View.GONE);
    }
    /**
     * Shows the overlay; a null bitmap leaves whatever image the overlay last held.
     */
    public void setBgVisibility(Bitmap bitmap){
        complaintResultRl.setVisibility(View.VISIBLE);
        if(bitmap != null) {
            complaintResultImg.setImageBitmap(bitmap);
        }
    }
    /**显示选择的图片*/
    public void setImgBitmap(Bitmap bmp){
        complaintPhotoImg.setImageBitmap(bmp);
    }

    /**
     * true shows the close icon and false hides it.
     */
    public void setCloseImgShow(boolean falg){
        if(falg){
            complaintClosePhotoImg.setVisibility(View.VISIBLE);
        }else{
            complaintClosePhotoImg.setVisibility(View.GONE);
        }
    }
    /**清空界面显示图片*/
    public void clearImage(){
        // Puts back the placeholder image and hides the close icon; the overlay image is not
        // touched.
        complaintPhotoImg.setImageResource(R.mipmap.img_security_tating_photo);
        complaintClosePhotoImg.setVisibility(View.GONE);
    }

    /**
     * Implemented by the controller; onClickCommit receives the trimmed phone and complaint text.
     */
    public interface MfrmComplaintViewDelegate {
        /**
         * 提交投诉
         */
        void onClickCommit(String phone, String complaints);

        /**
         * 返回
         */
        void onClickBack();

        /**选择图片*/
        void onClickChooseImage();

        /**删除图片*/
        void onClickDeleteImage();
    }


}
