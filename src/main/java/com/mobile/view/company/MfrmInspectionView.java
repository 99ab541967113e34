/*
 * Shows the on-site inspection form for one company: a title with the company caption, a selector
 * for violation types, a free-text result field and one evidence photo. Every user action is
 * routed to a MfrmInspectionViewDelegate, and the view does no work on its own. The host supplies
 * the chosen types through setViolationTypeDescription, supplies the photo through setPhoto and
 * clears it through setDefaultPhoto. The view keeps the current list and bitmap so the upload
 * button can check them. Upload is forwarded only once at least one type is chosen and a photo is
 * set; tapping a set photo opens a full-size preview that a tap on its background closes.
 */
package com.mobile.view.company;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.mobile.vo.ViolationType;

import java.util.List;

public class MfrmInspectionView extends BaseView{
    private String enforcementResults;//执法结果
    private LinearLayout backLL;//返回按钮
    private ImageView backImg;//返回按钮
    private TextView titleText;//标题文本
    private RelativeLayout selectIllegalReasonsRl;//违法原因
    private String violationTypeDescription;//选中的违法原因
    /**
     * Violation types last chosen by the host. They are passed back out when the selector is
     * opened again, so it can preselect them, and upload requires them to be non-empty.
     */
    private List<ViolationType> list;
    private EditText inspectionResultEdit;//最终情况
    private ImageView inspectionPictureImg;//现场整改图片
    public CircleProgressBarView circleProgressBarView;//进度条
    private Button illegalInfoUploadBtn;//上传巡检结果
    private TextView violationTypeDescriptionText;//选中的违法描述
    private RelativeLayout pictureBgRl;
    private ImageView inspectionPictureBgImg;
    private ImageView securityRatingClosePhotoImg;//删除照片
    /**
     * Set only by setPhoto and cleared by setDefaultPhoto. Null means no photo, which decides
     * whether a tap on the thumbnail picks an image or opens the preview.
     */
    private Bitmap violationImage;//图片
    public MfrmInspectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_inspection_view, this);
    }

    @Override
    public void initData(Object... params) {
        // The first argument is expected to be a CompanyInfo, and titleText must already be bound
        // by initViews.
        if (null == params[0]) {
            L.e("data == null");
            return;
        }

        CompanyInfo companyInfo = (CompanyInfo) params[0];
        if (null == companyInfo) {
            L.e("companyInfo == null");
            return;
        }
        titleText.setText(companyInfo.getCaption());//设置主体名字
    }
    /**
     * 获取违法描述
     */
    public String getViolationTypeDescription(List<ViolationType> list) {
        // Joins each description followed by one space, so types "A" and "B" give "A B ". An empty
        // list gives "", which setViolationTypeDescription turns into the prompt text.
        String description = "";
        if (null == list || list.size() < 0) {
            L.e("list == null || list.size() < 0");
            return null;
        }


        for (int i = 0; i < list.size() ; i++) {
            description += (list.get(i).getDescription() + " ");
        }

        return description;
    }

    /**
     * 设置选中的违法类型
     * @param list
     */
    public void setViolationTypeDescription(List<ViolationType> list) {
        if (null == list || list.size() < 0) {
            L.e("list == null || list.size() < 0");
            return;
        }
        // The list is kept even when empty, so the upload check still refuses an empty choice.
        this.list = list;
        violationTypeDescription = getViolationTypeDescription(list);
        if (violationTypeDescriptionText != null) {
            if (violationTypeDescriptionText != null && !"".equals(violationTypeDescription)) {
                violationTypeDescriptionText.setText(violationTypeDescription);
            } else {
                // An empty choice shows the please-choose prompt instead of a blank line.
                violationTypeDescriptionText.setText(R.string.inspection_please_choose);
            }
        }
    }

    @Override
    protected void initViews() {
        backLL = (LinearLayout) findViewById(R.id.ll_title_left);
        backImg = (ImageView) findViewById(R.id.img_company_inspection_back);
        titleText = (TextView) findViewById(R.id.company_inspection_title_text);
        selectIllegalReasonsRl = (RelativeLayout) findViewById(R.id.rl_inspection_illegal_reason);
        inspectionResultEdit = (EditText) findViewById(R.id.edit_inspection_illegal_result);
        inspectionPictureImg = (ImageView) findViewById(R.id.img_illegal_picture);
        illegalInfoUploadBtn = (Button) findViewById(R.id.btn_illegal_info_upload);
        violationTypeDescriptionText = (TextView) findViewById(R.id.text_violation_type_desc);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        pictureBgRl = (RelativeLayout) findViewById(R.id.rl_inspection_result_picture_bg);
        inspectionPictureBgImg = (ImageView) findViewById(R.id.img_inspection_result_picture_bg);
        // Here view is the result of inflating with this as parent, so the lookup reaches the same
        // children as the other findViewById calls.
        securityRatingClosePhotoImg = (ImageView) view.findViewById(R.id.img_security_tating_photo_close);
    }

    @Override
    protected void addListener() {
        backLL.setOnClickListener(this);
        backImg.setOnClickListener(this);
        selectIllegalReasonsRl.setOnClickListener(this);
        inspectionPictureImg.setOnClickListener(this);
        illegalInfoUploadBtn.setOnClickListener(this);
        pictureBgRl.setOnClickListener(this);
        securityRatingClosePhotoImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_company_inspection_back:
            case R.id.ll_title_left://返回按钮
                if (delegate instanceof MfrmInspectionViewDelegate) {
                    ((MfrmInspectionViewDelegate)delegate).onClickBack();
                }
                break;
            case R.id.rl_inspection_illegal_reason://选择违法原因
                if (delegate instanceof MfrmInspectionViewDelegate) {
                    ((MfrmInspectionViewDelegate)delegate).onClickPassType(list);
                }
                break;
            case R.id.btn_illegal_info_upload://巡检结果上传
                // The result text is read and trimmed before the checks and may be empty; only the
                // type list and the photo are required.
                enforcementResults = inspectionResultEdit.getText().toString().trim();
                if (list == null || list.size() <= 0) {
                    T.showShort(context, R.string.inspection_violation_type_error);
                    return;
                }
                // The bitmap itself is not passed to the delegate; this check only confirms one is
                // set.
                if (violationImage == null) {
                    T.showShort(context, R.string.inspection_violation_image);
                    return;
                }
                if (delegate instanceof MfrmInspectionViewDelegate) {
                    ((MfrmInspectionViewDelegate)delegate).onClickUploadInfo(list, enforcementResults);
                }

                break;
            case R.id.img_illegal_picture://照片
                // With no photo, the delegate is asked to pick one. With a photo, the tap opens
                // the large preview instead of replacing the photo.
                if (violationImage == null) {
                    if (delegate instanceof MfrmInspectionViewDelegate) {
                        ((MfrmInspectionViewDelegate)delegate).onClickChooseImage();
                    }
                } else {
                    setBgVisibility();
                }
                break;
            case R.id.img_security_tating_photo_close://删除照片
                // Deleting only asks the delegate. The thumbnail, close icon and bitmap are reset
                // when setDefaultPhoto is called.
                if (violationImage != null) {
                    if (delegate instanceof MfrmInspectionViewDelegate) {
                        ((MfrmInspectionViewDelegate)delegate).onClickDeletePhoto();
                    }
                }   
                break;
            case R.id.rl_inspection_result_picture_bg:
                setBgGone();
                break;
            default:
                break;
        }
    }

    /**
     * 获得照片控件的宽高
     * @return
     */
    public int[] getPhotoViewSize() {
        // Android reports 0 for both sizes before the first layout pass, so this is only
        // meaningful once the view has been measured.
        return new int[]{inspectionPictureImg.getWidth(), inspectionPictureImg.getHeight()};
    }

    /**
     * 设置主体展示图背景的隐藏
     */
    private void setBgGone() {
        pictureBgRl.setVisibility(GONE);

    }

    /**
     * 设置主体展示图背景的显示
     */
    private void setBgVisibility() {
        pictureBgRl.setVisibility(VISIBLE);
        // The preview shows the same bitmap object as the thumbnail.
        inspectionPictureBgImg.setImageBitmap(violationImage);
    }

    /**
     * 设置图片
     * @param bitmap
     */
    public void setPhoto(Bitmap bitmap) {
        if (null == bitmap)  {
            L.e("bitmap == null");
            return;
        }
        // The close icon appears only once a photo is present, and setDefaultPhoto hides it again.
        violationImage = bitmap;
        inspectionPictureImg.setImageBitmap(bitmap);
        securityRatingClosePhotoImg.setVisibility(View.VISIBLE);
    }

    /**
     * 设置默认图片
     */
    public void setDefaultPhoto() {
        inspectionPictureImg.setImageResource(R.mipmap.img_security_tating_photo);
        securityRatingClosePhotoImg.setVisibility(View.GONE);
        // Recycles the bitmap after the thumbnail has been switched to the placeholder. The field
        // is then nulled so the next tap on the thumbnail asks for a new photo.
        violationImage.recycle();
        violationImage = null;
    }

    /**
     * Callbacks the host implements; each click handler calls them only when the delegate is of
     * this type.
     */
    public interface MfrmInspectionViewDelegate {
        void onClickBack();
        void onClickPassType(List<ViolationType>  list);
        void onClickUploadInfo(List<ViolationType> list, String enforcementResults);
        void onClickChooseImage();
        void onClickDeletePhoto();
    }
}
