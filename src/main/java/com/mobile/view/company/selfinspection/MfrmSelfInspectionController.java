/*
 * Runs the screen where a user files a self-inspection report for a company: a description plus
 * one photo, posted to the image server. The company comes from the launching intent, and camera
 * permission is requested as soon as the screen opens. Choosing a photo starts
 * MfrmPhotoSelectionController; onActivityResult decodes the temp.png that the selection leaves
 * behind, scales it, shows it, and stores its path. onClickUploadInfo checks the text and photo,
 * rescales the picked file, builds a nested JSON parameter block and sends it with the file as a
 * multipart POST. onSucceed closes the screen only when both the outer ret and the inner
 * platformRet report 0.
 */
package com.mobile.view.company.selfinspection;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import com.mobile.R;
import com.mobile.base.BaseController;
import com.mobile.base.NetWorkServer;
import com.mobile.macro.AppMacro;
import com.mobile.util.BitmapUtil;
import com.mobile.util.CameraUtil;
import com.mobile.util.L;
import com.mobile.util.LoginUtils;
import com.mobile.util.T;
import com.mobile.view.company.SecurityRating.MfrmPhotoSelectionController;
import com.mobile.vo.CompanyInfo;
import com.mobile.vo.User;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 发起自查页面
 */

public class MfrmSelfInspectionController extends BaseController implements MfrmSelfInspectionView.MfrmSelfInspectionViewDelegate, OnResponseListener {

    // 企业Info
    private CompanyInfo companyInfo;
    /**
     * Preview of the chosen photo; non-null means a photo is selected, and it is recycled before
     * being replaced or deleted.
     */
    private Bitmap curBitMap;
    /**
     * Compared against resultCode, not requestCode, in onActivityResult to tell how the selection
     * activity produced the photo.
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    // 检测拍照权限
    private final int CAMERA_PERMISSION_REQUEST = 11;
    // 选择图片request code
    private final int requestPhotoCode = 10;
    // 选择图像的路径
    private String path;
    /**
     * Cancel sign for the upload request, used by onDestroy to cancel it.
     */
    private Object cancelObject = new Object();
    private MfrmSelfInspectionView mfrmSelfInspectionView;

    @Override
    protected void getBundleData() {
        // When the intent carries no extras, companyInfo stays null and a later upload only logs
        // an error.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null && !("").equals(bundle)) {
            companyInfo = (CompanyInfo) bundle.get("companyInfo");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_self_inspection_controller);
        mfrmSelfInspectionView = (MfrmSelfInspectionView) findViewById(R.id.activity_self_inspection_view);
        mfrmSelfInspectionView.setDelegate(this);
        // companyInfo is handed to the view here, which runs after getBundleData has read it from
        // the intent.
        mfrmSelfInspectionView.initData(companyInfo);
        requestCameraPermission();
    }

    /**
     * Returns true when the camera permission is already granted or the API level is 22 or lower;
     * on API 23 and up without the grant it asks the user and returns false, with the answer
     * arriving in onRequestPermissionsResult.
     */
    private boolean requestCameraPermission() {
        boolean isPermitted = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {// 6.0以上
            int permissionCode = checkSelfPermission(Manifest.permission.CAMERA);
            if (permissionCode != PackageManager.PERMISSION_GRANTED) {// 没权限
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
            } else {
                isPermitted = true;
            }
        } else {
            isPermitted = true;
        }
        return isPermitted;
    }

    @Override
    public void onClickBack() {
        this.finish();
    }

    @Override
    public void onClickChooseImage() {
        // With no photo yet, opens the selection screen and passes the photo view's size as
        // "ImageSize"; otherwise hands the current bitmap to the view.
        if (curBitMap == null) {
            Intent intent = new Intent();
            Bundle mBundle = new Bundle();
            mBundle.putIntArray("ImageSize", mfrmSelfInspectionView.getPhotoViewSize());
            intent.putExtras(mBundle);
            intent.setClass(this, MfrmPhotoSelectionController.class);
            this.startActivityForResult(intent, requestPhotoCode);
        } else {
            mfrmSelfInspectionView.setBgVisibility(curBitMap);
        }
    }

    /**
     * Creates the picture folder if needed; the file name is appended directly, so the result lies
     * inside that folder only when PICTURE_PATH ends with a separator.
     */
    public static String getPhotopath() {
        String photoPath = AppMacro.PICTURE_PATH;
        String photoName = "imageUpload.jpg";
        File file = new File(photoPath);
        file.mkdirs();
        return photoPath + photoName;
    }

    @Override
    public void onClickUploadInfo(String contents) {
        // Checks run in order: empty text, then text under 10 characters (a 9-character note is
        // rejected), then a missing photo.
        if (contents == null || ("").equals(contents)) {
            T.showShort(this, R.string.self_inspection_content_empty);
        } else if (contents.length() < 10) {
            T.showShort(this, R.string.self_inspection_content_short);
        } else if (curBitMap == null) {
            T.showShort(this, R.string.upload_photo_message);
        } else {
            // Rescales the picked file within 480x800 by dividing both sides by reckonThumbnail's
            // result; if that result is 2, a 1080x1920 image becomes 540x960.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            int reckonThumbnail = BitmapUtil.reckonThumbnail(bitmap.getWidth(), bitmap.getHeight(), 480, 800);
            bitmap = BitmapUtil.PicZoom(bitmap, bitmap.getWidth() / reckonThumbnail, bitmap.getHeight() / reckonThumbnail);

            BitmapUtil.saveBitmap(AppMacro.PICTURE_PATH, "imageUpload.jpg", true, bitmap);

            // The scaled bitmap is freed right after saving; the preview in curBitMap is a
            // separate object and stays.
            bitmap.recycle();

            try {
                // URL-encodes the description as UTF-8, so a space becomes "+"; if encoding
                // throws, the raw text is sent.
                contents = URLEncoder.encode(new String(contents.getBytes(), "UTF-8"), "UTF-8");
            } catch (Exception e) {
                L.e("contents URLEncoder fail");
            }

            // Sent as an empty violationType array.
            List<String> violationTypeIdArray = new ArrayList<>();
            // Without a logged-in user, nothing is sent.
            User user = LoginUtils.getUserInfo(this);
            if (user != null) {
                if (companyInfo == null) {
                    L.e("companyInfo == null");
                } else {
                    // Outer block names the target endpoint "/rest/eventSign/add" and its options,
                    // and carries the report fields under "param".
                    JSONObject paramJson = new JSONObject();
                    try {
                        paramJson.put("type", "1");
                        paramJson.put("isCompress", "1");
                        paramJson.put("url", "/rest/eventSign/add");
                        paramJson.put("isDeleteImage", "true");
                        JSONObject param = new JSONObject();
                        param.put("enterpriseId", companyInfo.getId());
                        param.put("describe", contents);

                        param.put("userId", user.getUserID());
                        param.put("channelId", "");
                        param.put("patrolType", 2);
                        param.put("violationType", violationTypeIdArray);
                        // s_x carries the company's latitude and s_y its longitude.
                        param.put("s_x", companyInfo.getLatitude());
                        param.put("s_y", companyInfo.getLongitude());
                        paramJson.put("param", param);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String getUploadInfoUrl = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/ImageServer/rest/upload/uploadFile";
                    NetWorkServer netWork = NetWorkServer.getInstance();
                    Request<String> request = new StringRequest(getUploadInfoUrl, RequestMethod.POST);
                    request.setCancelSign(cancelObject);

                    // The file is attached only when path was set by onActivityResult, which
                    // happens whenever a photo has been chosen.
                    if (path != null && !("").equals(path)) {
                        BitmapUtil.loadAsCompressCarema();
                        request.add("pic", new File(path));
                    }
                    request.add("json", paramJson.toString());
                    // Multipart encoding lets the "pic" file and the "json" text travel as
                    // separate form parts.
                    request.setMultipartFormEnable(true);
                    netWork.add(0, request, this);
                }
            }
        }
    }

    @Override
    public void onClickDeletePhoto() {
        // Recycling and nulling the preview makes the next upload ask for a photo again; path
        // keeps its last value.
        if (curBitMap != null) {
            curBitMap.recycle();
            curBitMap = null;
        }
        mfrmSelfInspectionView.setDefaultPhoto();
    }

    @Override
    public void onStart(int what) {
        // Only request 0, the upload, drives the spinner.
        switch (what) {
            case 0:
                mfrmSelfInspectionView.circleProgressBarView.showProgressBar();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSucceed(int what, Response response) {
        switch (what) {
            case 0:
                try {
                    // Success needs HTTP success, a non-empty body, ret 0, and a
                    // content.platformRet whose own ret is 0, for example
                    // {"ret":0,"content":{"platformRet":"{\"ret\":0}"}}; any other shape shows the
                    // upload-failed message.
                    if (response.responseCode() == AppMacro.RESPONCESUCCESS) {
                        String result = (String) response.get();
                        if (result == null || "".equals(result)) {
                            T.showShort(this, R.string.inspection_upload_failed);
                        } else {
                            JSONObject jsonResult = new JSONObject(result);
                            if (jsonResult.has("ret") && jsonResult.has("content")) {
                                int ret = jsonResult.getInt("ret");
                                if (ret == 0) {
                                    JSONObject content = jsonResult.getJSONObject("content");
                                    if (content != null && content.has("platformRet")) {
                                        // getString returns the value as text, so the second parse
                                        // works whether platformRet arrives as an embedded JSON
                                        // string or as an object.
                                        String platformRet = content.getString("platformRet");
                                        JSONObject platformJson = new JSONObject(platformRet);
                                        if (platformJson != null && platformJson.has("ret")) {
                                            int platformRetValue = platformJson.getInt("ret");
                                            if (platformRetValue == 0) {
                                                T.showShort(this, R.string.violation_type_upload_success);
                                                finish();
                                            } else {
                                                T.showShort(this, R.string.inspection_upload_failed);
                                            }
                                        } else {
                                            T.showShort(this, R.string.inspection_upload_failed);
                                        }
                                    } else {
                                        T.showShort(this, R.string.inspection_upload_failed);
                                    }
                                } else {
                                    T.showShort(this, R.string.inspection_upload_failed);
                                }
                            } else {
                                T.showShort(this, R.string.inspection_upload_failed);
                            }
                        }
                    } else {
                        T.showShort(this, R.string.inspection_upload_failed);
                    }
                } catch (JSONException e) {
                    // A body that cannot be parsed is reported with the network error message.
                    T.showShort(this, R.string.network_error);
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the "formatted_address" field, or "" when the object is null or lacks that field.
     */
    private String checkCurrentAddressUrl(JSONObject json) throws JSONException {
        String address = "";
        if (json == null) {
            L.e("object == null");
        } else {
            if (json.has("formatted_address")) {
                address = json.getString("formatted_address");
            }
        }
        return address;
    }

    @Override
    public void onFailed(int what, Response response) {
        switch (what) {
            case 0:
                // Exception type only selects the message; NetworkError and ConnectException share
                // one, and unknown failures fall back to the upload-failed text.
                Exception exception = response.getException();
                if (exception instanceof NetworkError) {
                    T.showShort(this, R.string.network_error);
                } else if (exception instanceof UnKnownHostError) {// 判断 网络
                    T.showShort(this, R.string.network_unknown_host_error);
                } else if (exception instanceof SocketTimeoutException) {//请求超时
                    T.showShort(this, R.string.network_socket_timeout_error);
                } else if (exception instanceof ConnectException) {//服务器无响应
                    T.showShort(this, R.string.network_error);
                } else {
                    T.showShort(this, R.string.inspection_upload_failed);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFinish(int what) {
        switch (what) {
            case 0:
                // Hides the spinner shown in onStart once the upload either succeeds or fails.
                mfrmSelfInspectionView.circleProgressBarView.hideProgressBar();
                break;
            default:
                break;
        }
    }

    /**
     * @param requestCode  The request code passed in {@link #requestPermissions(String[], int)}.
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either {@link PackageManager#PERMISSION_GRANTED}
     *                     or {@link PackageManager#PERMISSION_DENIED}. Never null.
     * @see #requestPermissions(String[], int)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            // Permission granted opens the camera at once through CameraUtil; a denied or empty
            // result shows a message explaining why the camera is needed.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CameraUtil.takePhoto(this);
            } else {
                T.showShort(this, R.string.inspection_permission_camera_request);
            }
        } else {
            // Any other request code shows a generic failure message and is passed on to the
            // superclass.
            T.showShort(this, R.string.get_permission_failed);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending upload so its callbacks do not reach a destroyed screen.
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }


    /**
     * Returns the photo view's size, the same values onClickChooseImage sends as "ImageSize".
     */
    public int[] imgViewSize() {
        return mfrmSelfInspectionView.getPhotoViewSize();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the photo-selection request are handled; camera and gallery results are
        // processed the same way.
        if (requestCode == requestPhotoCode) {
            switch (resultCode) {
                case PHOTO_REQUEST_CAMERA:
                    // The old preview is recycled before the new decode so two full bitmaps are
                    // not kept at once.
                    if (curBitMap != null) {
                        curBitMap.recycle();
                        curBitMap = null;
                    }
                    // 如果重新选择截取了图形,需要再次在临时文件中生成一张bitmap
                    curBitMap = BitmapFactory.decodeFile(AppMacro.PICTURE_PATH + File.separator + "temp.png");
                    // Scales the preview within 600x1000 by the same division as the upload; a
                    // return of 3 turns 1800x3000 into 600x1000.
                    int reckonThumbnail = BitmapUtil.reckonThumbnail(curBitMap.getWidth(), curBitMap.getHeight(), 600, 1000);
                    curBitMap = BitmapUtil.PicZoom(curBitMap, curBitMap.getWidth() / reckonThumbnail, curBitMap.getHeight() / reckonThumbnail);

                    mfrmSelfInspectionView.setPhoto(curBitMap);
                    mfrmSelfInspectionView.setCloseImgShow(true);
                    // Stores the file the upload later decodes, rescales and attaches as "pic".
                    path = AppMacro.PICTURE_PATH + "temp.png";
                    break;
                case PHOTO_REQUEST_GALLERY:
                    if (curBitMap != null) {
                        curBitMap.recycle();
                        curBitMap = null;
                    }
                    // 如果重新选择截取了图形,需要再次在临时文件中生成一张bitmap
                    curBitMap = BitmapFactory.decodeFile(AppMacro.PICTURE_PATH + File.separator + "temp.png");
                    int reckonThumbnails = BitmapUtil.reckonThumbnail(curBitMap.getWidth(), curBitMap.getHeight(), 600, 1000);
                    curBitMap = BitmapUtil.PicZoom(curBitMap, curBitMap.getWidth() / reckonThumbnails, curBitMap.getHeight() / reckonThumbnails);

                    mfrmSelfInspectionView.setPhoto(curBitMap);
                    mfrmSelfInspectionView.setCloseImgShow(true);
                    path = AppMacro.PICTURE_PATH + "temp.png";
                    break;
                default:
                    break;
            }
        }
    }
}
