/*
 * Activity that collects a complaint (phone number, text and an optional photo) from
 * MfrmComplaintView through delegate callbacks, checks it, and posts it as a multipart form to the
 * image server's upload endpoint. The form carries a JSON envelope that names the feedback service
 * path and holds the complaint fields. Network callbacks keyed by POST_DATA drive the view's
 * progress bar and parse the nested JSON reply. On success the time is stored per company and the
 * screen closes. The photo flow shares curBitMap and path: onClickChooseImage opens a selection
 * activity, onActivityResult loads and scales the picture, and onClickDeleteImage clears both.
 */
package com.mobile.view.company.complaint;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.mobile.R;
import com.mobile.base.BaseController;
import com.mobile.base.NetWorkServer;
import com.mobile.macro.AppMacro;
import com.mobile.util.BitmapUtil;
import com.mobile.util.DateUtils;
import com.mobile.util.L;
import com.mobile.util.LoginUtils;
import com.mobile.util.SaveGeneralDataUtil;
import com.mobile.util.T;
import com.mobile.view.company.SecurityRating.MfrmPhotoSelectionController;
import com.mobile.view.map.MfrmComplaintSaveTime;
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
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmComplaintController extends BaseController implements OnResponseListener, MfrmComplaintView.MfrmComplaintViewDelegate {
    /**
     * Result codes sent back by the photo selection activity and compared with resultCode in
     * onActivityResult: 1 for a camera shot, 2 for a gallery pick.
     */
    private final static int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private final static int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    /**
     * Request code passed to startActivityForResult; onActivityResult ignores results that carry
     * any other code.
     */
    private final int requestPhotoCode = 10;

    private MfrmComplaintView complaintView;
    /**
     * Cancel sign set on each upload request built in onClickCommit, so those requests share one
     * token.
     */
    private Object cancelObject = new Object();//取消令牌
    private CompanyInfo companyInfo;
    /**
     * Holds the formatted time of the last successful upload, written in saveLastComplaintTime.
     */
    private String COMPLAINTTIME;
    /**
     * Scaled preview of the chosen photo, or null when none is chosen; it is recycled on back, on
     * delete and before a new photo replaces it.
     */
    private Bitmap curBitMap;
    /**
     * File attached as "pic" when non-null and non-empty; onClickDeleteImage sets it to "" so the
     * next commit sends no file.
     */
    private String path;
    /**
     * Minimum length of the complaint text, counted after the view has trimmed it.
     */
    private final int miniCount = 10;/*投诉最小字符*/


    //请求码
    private final int POST_DATA = 3;

    @Override
    protected void getBundleData() {
        // The company comes from the extra "companyInfo"; if it is missing, companyInfo stays null
        // and onClickCommit returns without sending.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            companyInfo = (CompanyInfo) bundle.getSerializable("companyInfo");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_complaint_controller);
        complaintView = (MfrmComplaintView) findViewById(R.id.mfrm_complaint_view);
        complaintView.setDelegate(this);
        complaintView.setActivity(this);
    }

    @Override
    public void onClickCommit(String phone, String complaints) {
        User user = LoginUtils.getUserInfo(this);
        if (null == user || null == companyInfo) {
            L.e("null == user || null == companyInfo ");
            return;
        }
        //对手机号做校验
        if (!isMobileNO(phone)) {
            T.showShort(this, R.string.phone_number_wrong_message);
            return;
        }
        //对内容为空的做校验
        if (null == complaints || "".equals(complaints)) {
            T.showShort(this, R.string.complaint_content_empty);
            return;
        }

        int length = complaints.length();
        if (length < miniCount) {
            T.showShort(this, R.string.complaint_content_short);
            return;
        }

        // Line breaks become <br>; "\r\n" is the first alternative, so a CRLF pair turns into one
        // <br>, e.g. "a\r\nb" becomes "a<br>b".
        String replaceStr = complaints.replaceAll("(\r\n|\r|\n|\n\r)", "<br>");
        try {
            // URL-encodes the text as UTF-8, so "a<br>b" becomes "a%3Cbr%3Eb" and spaces become
            // "+"; if encoding throws, the failure is logged and the unencoded text is sent.
            replaceStr = URLEncoder.encode(new String(replaceStr.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {
            L.e("complaints URLEncoder fail");
        }

        // The outer object tells the upload server how to treat the image and which service path
        // to call; the inner "param" object carries the complaint fields. A JSONException only
        // prints its stack trace, and the request still goes out with the fields put so far.
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("type", "1");//图片类型
            paramJson.put("isCompress", "1");//是否压缩图片
            paramJson.put("url", "/rest/feedback/add");//服务接口
            paramJson.put("isDeleteImage", "true");

            JSONObject param = new JSONObject();
            param.put("enterpriseId", companyInfo.getId());
            param.put("phoneNum", phone);
            param.put("description", replaceStr);
            param.put("userId", user.getUserID());
            param.put("longitude", companyInfo.getLongitude());
            param.put("latitude", companyInfo.getLatitude());
            paramJson.put("param", param);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String getUploadInfoUrl = "http://" + user.getServerIp() + ":" + user.getServerPort() +
                "/ImageServer/rest/upload/uploadFile";

        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(getUploadInfoUrl,
                RequestMethod.POST);
        //设置取消令牌
        request.setCancelSign(cancelObject);
        //对照片进行压缩

        if (path != null && !"".equals(path)) {
            // A photo is attached only when path holds a value, which onActivityResult sets after
            // a photo is picked.
            BitmapUtil.loadAsCompressCarema();
            request.add("pic", new File(path));
        }

        request.add("json", paramJson.toString());
        // Multipart encoding lets the file and the "json" field travel in one request body.
        request.setMultipartFormEnable(true);// 使用multipart表单上传文件
        // Queues the request under POST_DATA; progress and results come back to this activity's
        // onStart, onSucceed, onFailed and onFinish.
        netWork.add(POST_DATA, request, this);
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {
        // Accepts exactly 11 digits that start with 1 and have an allowed second and third digit,
        // e.g. "13812345678" matches and "12012345678" does not; the pattern is compiled again on
        // every call.
        Pattern p = Pattern
                .compile("^1(3[0-9]|4[57]|5[0-35-9]|8[0-9]|7[0678])\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();

    }

    @Override
    public void onStart(int what) {
        //启动加载控件
        if (null == complaintView.circleProgressBarView) {
            L.e("complaintView.circleProgressBarView == null");
        } else {
            complaintView.circleProgressBarView.showProgressBar();
        }
    }

    @Override
    public void onSucceed(int what, Response response) {
        switch (what) {
            case POST_DATA:
                // Only POST_DATA is handled; a response code other than AppMacro.RESPONCESUCCESS
                // shows the network error without reading the body.
                if (response.responseCode() == AppMacro.RESPONCESUCCESS) {
                    String result = (String) response.get();
                    addComplaintJson(result);
                } else {
                    T.showShort(this, R.string.network_error);
                }
                break;
        }
    }

    /**
     * Success needs an outer "ret" of 0 together with "content", and content.platformRet must be a
     * JSON string whose own "ret" is 0, e.g. {"ret":0,"content":{"platformRet":"{\"ret\":0}"}}.
     * Every other shape, an empty body or a parse error falls through to the failure message.
     */
    private void addComplaintJson(String result) {
        if (null == result || "".equals(result)) {
            L.e("null == result");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("ret") && jsonObject.has("content")) {
                int retValue = jsonObject.getInt("ret");
                if (retValue == 0) {
                    //成功
                    JSONObject jsonObj = jsonObject.getJSONObject("content");
                    if (null != jsonObj && jsonObj.has("platformRet")) {
                        String jsonStr = jsonObj.getString("platformRet");
                        JSONObject jsonResult = new JSONObject(jsonStr);
                        if (null != jsonResult && jsonResult.has("ret") && jsonResult.getInt("ret") == 0) {
                            T.showShort(MfrmComplaintController.this, R.string.upload_complaint_success);
                            // The time is saved before onClickBack recycles the preview and
                            // finishes, and the return skips the failure message below.
                            saveLastComplaintTime();
                            MfrmComplaintController.this.onClickBack();
                            return;
                        }
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        T.showShort(MfrmComplaintController.this, R.string.upload_complaint_failed);
    }

    /**
     * 投诉上传成功后，保存时间
     */
    private void saveLastComplaintTime() {
        // Stamps the current time as "yyyy-MM-dd HH:mm:ss" (24-hour) on this company's stored
        // record, reusing the saved record if one exists and creating a new one otherwise.
        Calendar startCal = Calendar.getInstance();
        COMPLAINTTIME = DateUtils.format(new Date(startCal.getTimeInMillis()),
                "yyyy-MM-dd HH:mm:ss");
        MfrmComplaintSaveTime complaintSaveTime;
        complaintSaveTime = SaveGeneralDataUtil
                .getTimeInfo(MfrmComplaintController.this, companyInfo.getId());
        if (null == complaintSaveTime) {
            complaintSaveTime = new MfrmComplaintSaveTime();
        }
        complaintSaveTime.setCompanyId(companyInfo.getId());
        complaintSaveTime.setComplaintTime(COMPLAINTTIME);
        SaveGeneralDataUtil.saveTimeInfo(MfrmComplaintController.this, complaintSaveTime);
    }

    @Override
    public void onFailed(int what, Response response) {
        // Known network exception types are checked first and each gets its own message; any other
        // exception falls back to the upload-failed message, and only for POST_DATA.
        Exception exception = response.getException();
        if (exception instanceof NetworkError) {// 网络不好
            T.showShort(this, R.string.network_error);
        } else if (exception instanceof SocketTimeoutException) {// 请求超时
            T.showShort(this, R.string.network_socket_timeout_error);
        } else if (exception instanceof UnKnownHostError) {
            T.showShort(this, R.string.network_unknown_host_error);
        } else if (exception instanceof ConnectException) {
            T.showShort(this, R.string.network_error);
        } else {

            switch (what) {
                case POST_DATA:
                    T.showShort(this, R.string.upload_complaint_failed);
                    break;
            }
        }
    }

    @Override
    public void onFinish(int what) {
        //投诉接口请求完毕，结束加载控件
        complaintView.circleProgressBarView.hideProgressBar();
    }

    @Override
    public void onClickBack() {
        // Recycles the preview before finishing; this also runs after a successful upload.
        if (null != curBitMap) {
            //图片回收
            curBitMap.recycle();
            curBitMap = null;
        }
        finish();
    }

    @Override
    public void onClickChooseImage() {
        // With no photo, opens the selection activity for a result; with a photo, a tap shows it
        // in the full-size overlay instead, so a different photo can only be picked after deleting
        // the current one.
        if (null == curBitMap) {
            Intent intent = new Intent();
            intent.setClass(this, MfrmPhotoSelectionController.class);
            startActivityForResult(intent, requestPhotoCode);
        } else {
            complaintView.setBgVisibility(curBitMap);
        }
    }

    @Override
    public void onClickDeleteImage() {
        path = "";
        if (null != curBitMap) {
            //图片回收
            curBitMap.recycle();
            curBitMap = null;
        }
        complaintView.clearImage();
    }

    /**
     * 选择图片回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        int reScale;
        int wRatio;
        int hRatio;
        // 请求拍照或相册
        if (requestCode == requestPhotoCode) {
            // Both branches do the same work: decode temp.png under AppMacro.PICTURE_PATH, scale
            // it for the preview, show it with the close icon, and set path for upload. Any other
            // resultCode, such as a cancel, leaves the current bitmap and path unchanged.
            switch (resultCode) {
                case PHOTO_REQUEST_GALLERY: {
                    if (null != curBitMap) {
                        //图片回收,释放存储空间
                        curBitMap.recycle();
                        curBitMap = null;
                    }
                    // 先读取原始图片 获得原始图片宽 和 高
                    curBitMap = BitmapFactory.decodeFile(AppMacro.PICTURE_PATH
                            + File.separator + "temp.png");
                    // Divides each side by the factor from reckonThumbnail (limits 600 and 1000)
                    // to get the target size for PicZoom; for example, if it returns 2 for a
                    // 1200x2000 image, the preview becomes 600x1000.
                    reScale = BitmapUtil.reckonThumbnail(curBitMap.getWidth(),
                            curBitMap.getHeight(), 600, 1000);
                    wRatio = (curBitMap.getWidth() / reScale);
                    hRatio = (curBitMap.getHeight() / reScale);
                    curBitMap = BitmapUtil.PicZoom(
                            curBitMap,
                            wRatio, hRatio);
                    complaintView.setImgBitmap(curBitMap);
                    complaintView.setCloseImgShow(true);
                    path = AppMacro.PICTURE_PATH + "temp.png";

                    break;
                }
                case PHOTO_REQUEST_CAMERA: {
                    if (null != curBitMap) {
                        //图片回收,释放存储空间
                        curBitMap.recycle();
                        curBitMap = null;
                    }
                    // 先读取原始图片 获得原始图片宽 和 高
                    curBitMap = BitmapFactory.decodeFile(AppMacro.PICTURE_PATH
                            + File.separator + "temp.png");
                    reScale = BitmapUtil.reckonThumbnail(curBitMap.getWidth(),
                            curBitMap.getHeight(), 600, 1000);
                    wRatio = (curBitMap.getWidth() / reScale);
                    hRatio = (curBitMap.getHeight() / reScale);
                    curBitMap = BitmapUtil.PicZoom(
                            curBitMap,
                            wRatio, hRatio);
                    complaintView.setImgBitmap(curBitMap);
                    complaintView.setCloseImgShow(true);
                    path = AppMacro.PICTURE_PATH + "temp.png";

                    break;
                }
                default:
                    break;
            }
        }
    }
}
