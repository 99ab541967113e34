/*
 * Builds the self-inspection form: a text box capped at 500 characters, a picture slot with a
 * close icon, a full-size preview overlay and an upload button. Every click goes through
 * onClickListener and is forwarded to the delegate only when it implements
 * MfrmSelfInspectionViewDelegate, so the delegate decides what back, choosing an image, deleting
 * the photo and uploading do. The delegate then drives the view back through setPhoto,
 * setDefaultPhoto, setBgVisibility and getPhotoViewSize. addListener attaches to the fields that
 * initViews fills, so those views must be found first.
 */
package com.mobile.view.company.selfinspection;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.R;
import com.mobile.base.BaseView;
import com.mobile.base.CircleProgressBarView;
import com.mobile.util.L;
import com.mobile.util.T;
import com.mobile.vo.CompanyInfo;

public class MfrmSelfInspectionView extends BaseView {

	private LinearLayout backLL;
	private ImageView backImg;
	private EditText selfInspectionResultEdit;
	private ImageView selfInspectionPictureImg;
	private Button illegalInfoUploadBtn;
	public CircleProgressBarView circleProgressBarView;
	private RelativeLayout pictureBgRl;
	private ImageView selfInspectionPictureBgImg;
	private ImageView closePhotoImg;

	/**
	 * Character limit kept by the text watcher; anything past it is cut off and a toast is shown.
	 */
	private static final int MAX_CHARE = 500;

	public MfrmSelfInspectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_self_inspection_view, this);
	}

	@Override
	public void initData(Object... data) {
		// Only logs when the first argument is null; a non-null argument of another type makes the
		// cast throw.
		if(data[0] == null){
			L.e("data == null");
		}else{
			CompanyInfo companyInfo = (CompanyInfo)data[0];
			if(companyInfo == null){
				L.e("companyInfo == null");
			}
		}
	}

	@Override
	protected void initViews() {
		backLL = (LinearLayout)findViewById(R.id.ll_title_left);
		backImg = (ImageView)findViewById(R.id.img_company_inspection_back);
		selfInspectionResultEdit = (EditText)findViewById(R.id.edit_self_inspection_illegal_result);
		selfInspectionPictureImg = (ImageView)findViewById(R.id.img_illegal_picture);
		illegalInfoUploadBtn = (Button)findViewById(R.id.btn_illegal_info_upload);
		circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);
		pictureBgRl = (RelativeLayout)findViewById(R.id.rl_self_inspection_result_picture_bg);
		selfInspectionPictureBgImg = (ImageView)findViewById(R.id.img_inspection_result_picture_bg);
		// inflate with a root returns that root, so view is this view and the lookup matches the
		// others.
		closePhotoImg = (ImageView)view.findViewById(R.id.img_security_tating_photo_close);

		selfInspectionResultEdit.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Truncate the input to MAX_CHARE characters, keeping the cursor in range
				Editable editable = selfInspectionResultEdit.getText();
				// Example: pasting text that brings the length to 520 cuts it to the first 500
				// characters and moves a cursor at 520 to 500.
				int len = editable.length();

				if (len > MAX_CHARE) {

					T.showShort(context,
							getResources().getString(R.string.security_rating_out_of_range));
					closeSoftKeyBoard();
					// Read the cursor before setText, because setText replaces the Editable and
					// its selection.
					int selEndIndex = Selection.getSelectionEnd(editable);
					String newStr = editable.toString().substring(0, MAX_CHARE);
					// setText calls onTextChanged again, but the length is now 500, so this branch
					// does not repeat.
					selfInspectionResultEdit.setText(newStr);
					editable = selfInspectionResultEdit.getText();

					int newLen = editable.length();

					// Clamp the old cursor so setSelection never gets an index past the end of the
					// shortened text.
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}

					Selection.setSelection(editable, selEndIndex);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	protected void addListener() {
		backLL.setOnClickListener(this);
		backImg.setOnClickListener(this);
		selfInspectionPictureImg.setOnClickListener(this);
		illegalInfoUploadBtn.setOnClickListener(this);
		pictureBgRl.setOnClickListener(this);
		closePhotoImg.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()){
			case R.id.ll_title_left:
				if(delegate instanceof MfrmSelfInspectionViewDelegate){
					((MfrmSelfInspectionViewDelegate)delegate).onClickBack();
				}
				break;
			case R.id.img_company_inspection_back:
				if(delegate instanceof MfrmSelfInspectionViewDelegate){
					((MfrmSelfInspectionViewDelegate)delegate).onClickBack();
				}
				break;
			case R.id.img_illegal_picture:
				if(delegate instanceof MfrmSelfInspectionViewDelegate){
					((MfrmSelfInspectionViewDelegate)delegate).onClickChooseImage();
				}
				break;
			case R.id.btn_illegal_info_upload:
				// Passed trimmed; empty or blank input reaches the delegate as an empty string, so
				// any check is left to it.
				String infoContent = selfInspectionResultEdit.getText().toString().trim();
				if(delegate instanceof MfrmSelfInspectionViewDelegate){
					((MfrmSelfInspectionViewDelegate)delegate).onClickUploadInfo(infoContent);
				}
				break;
			case R.id.rl_self_inspection_result_picture_bg:
				// Tapping the preview overlay hides it.
				setBgGone();
				break;
			case R.id.img_security_tating_photo_close:
				if(delegate instanceof MfrmSelfInspectionViewDelegate){
					((MfrmSelfInspectionViewDelegate)delegate).onClickDeletePhoto();
				}
				break;
		}
	}

	/**
	 * Returns {width, height} of the picture slot; both are 0 if the view has not been laid out
	 * yet.
	 */
	public int[] getPhotoViewSize() {
		int photoViewSize[] = new int[2];
		photoViewSize[0] = selfInspectionPictureImg.getWidth();
		photoViewSize[1] = selfInspectionPictureImg.getHeight();
		return photoViewSize;
	}

	private void setBgGone(){
		pictureBgRl.setVisibility(GONE);
	}

	/**
	 * Shows the preview overlay; a null photo keeps whatever image the overlay already had.
	 */
	void setBgVisibility(Bitmap photo) {
		pictureBgRl.setVisibility(VISIBLE);
		if (photo != null) {
			selfInspectionPictureBgImg.setImageBitmap(photo);
		}
	}

	/**
	 * A null photo only logs, leaving the slot and close icon as they were.
	 */
	public void setPhoto(Bitmap photo) {
		if (photo == null) {
			L.e("bitmap == null");
		} else {
			selfInspectionPictureImg.setImageBitmap(photo);
			closePhotoImg.setVisibility(VISIBLE);
		}
	}

	/**
	 * Shows or hides the picture slot itself; the close icon is set by setPhoto and
	 * setDefaultPhoto.
	 */
	public void setCloseImgShow(boolean falg) {
		if (falg) {
			selfInspectionPictureImg.setVisibility(VISIBLE);
		} else {
			selfInspectionPictureImg.setVisibility(GONE);
		}

	}

	/**
	 * Inverse of setPhoto: puts back the placeholder image and hides the close icon.
	 */
	public void setDefaultPhoto() {

		selfInspectionPictureImg.setImageResource(R.mipmap.img_security_tating_photo);
		closePhotoImg.setVisibility(GONE);

	}
	/**
	 * Hides the keyboard using the text box's window token; called when the character limit is
	 * hit.
	 */
	public void closeSoftKeyBoard(){
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(selfInspectionResultEdit.getWindowToken(),0);
	}

	public interface MfrmSelfInspectionViewDelegate {
		void onClickBack();
		void onClickChooseImage();
		void onClickUploadInfo(String infoContent);
		void onClickDeletePhoto();
	}
}
