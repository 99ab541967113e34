/*
 * An activity lets the user rate a company's security. It loads the rating levels from the server,
 * lets the user attach a photo through MfrmPhotoSelectionController, and posts the chosen level, a
 * message and an optional photo as a multipart upload. getBundleData supplies the CompanyInfo the
 * view and the upload use, and onCreateFunc starts the level query. Both requests report to the
 * same OnResponseListener methods, which tell them apart by the what codes. curBitMap holds the
 * preview and path the file to upload. A successful upload returns the chosen level to the caller.
 */
package com.mobile.view.company.SecurityRating;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.mobile.R;
import com.mobile.base.BaseController;
import com.mobile.base.NetWorkServer;
import com.mobile.macro.AppMacro;
import com.mobile.util.BitmapUtil;
import com.mobile.util.L;
import com.mobile.util.LoginUtils;
import com.mobile.util.T;
import com.mobile.vo.CompanyInfo;
import com.mobile.vo.SecurityLevel;
import com.mobile.vo.User;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全评分
 */
public class MfrmSecurityRatingController extends BaseController implements MfrmSecurityRatingView.MfrmSecurityRatingViewDelegate ,OnResponseListener {

    private CompanyInfo companyInfo;
    private MfrmSecurityRatingView mfrmSecurityRatingView;
    /**
     * Both requests are tagged with this one cancel sign.
     */
    private Object cancelObject = new Object();
    /**
     * getRatingType and addAppraiuseHistory are the what codes that tell the two requests apart in
     * the listener callbacks.
     */
    private final int getRatingType = 100;
    private final int addAppraiuseHistory = 101;
    /**
     * Request code for the photo dialog, checked first in onActivityResult.
     */
    private final int requestPhotoCode = 10;
    private boolean isHavePic = false;
    /**
     * Null or empty means the upload carries no photo.
     */
    private String path;
    private Bitmap curBitMap;
    private SecurityLevel curSecurityLevel;

    /**
     * These must match the result codes MfrmPhotoSelectionController passes to setResult.
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍摄照片
    private static final int PHOTO_REQUEST_GALLERY = 2;// 照片选择


    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // If the bundle or the key is missing, companyInfo stays null and onClickPublish returns
        // early.
        if(null != bundle && null != bundle.getSerializable("CompanyInfo")){
            companyInfo = (CompanyInfo) bundle.getSerializable("CompanyInfo");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.acticity_security_rating_controller);
        mfrmSecurityRatingView = (MfrmSecurityRatingView) findViewById(R.id.mfrmSecurityView);
        mfrmSecurityRatingView.setDelegate(this);
        mfrmSecurityRatingView.setActivity(this);
        mfrmSecurityRatingView.initData(companyInfo);
        getRatingType();
    }

    @Override
    public void onClickPublish(SecurityLevel securityLevel, String sMessage) {
        User user = LoginUtils.getUserInfo(this);
        if(null == user || null == companyInfo || null == securityLevel){
            L.e("null == user || null == companyInfo || null == securityLevel");
            return;
        }
        curSecurityLevel = securityLevel;

        // The outer object carries upload settings, and the nested "param" object carries the
        // rating. A JSONException is only logged, so the request still goes out with whatever
        // fields were already put.
        JSONObject paramJson = new JSONObject();
        try {
                paramJson.put("type", "1");
                paramJson.put("isCompress", "1");
                paramJson.put("url", "/rest/appraiseHistory/addAppraiuseHistory");
                paramJson.put("isDeleteImage", "true");
            JSONObject param = new JSONObject();
                param.put("sEnterpriseId", companyInfo.getId());
                param.put("sAppraise",securityLevel.getLevelId() );
                param.put("sImage",securityLevel.getIconImage());
                param.put("sMessage", sMessage);
                param.put("userName", user.getUserID());
                param.put("fX", "0");
                param.put("fY", "0");
                param.put("sFlg", "2");
            paramJson.put("param", param);
        }catch (JSONException e){
            e.printStackTrace();
        }

         // The upload URL is built from the logged-in user's server address and port, over plain
         // http.
         String getUploadInfoUrl = "http://"+user.getServerIp() +":"+ user.getServerPort() + "/ImageServer/rest/upload/uploadFile";
         NetWorkServer netWork = NetWorkServer.getInstance();
         Request<String> request = new StringRequest(getUploadInfoUrl, RequestMethod.POST);
         request.setCancelSign(cancelObject);

        // A photo part is added only when a path is set; onClickDeleteImage clears it to "" so
        // later uploads carry no photo.
        if(path!=null && !"".equals(path)) {
            //启用图片压缩
            BitmapUtil.loadAsCompressCarema();
            request.add("pic", new File(path));
        }
         request.add("json", paramJson.toString());
         // Multipart form mode sends the file and the json string as separate parts.
         request.setMultipartFormEnable(true);
         netWork.add(addAppraiuseHistory, request, this);
    }

    @Override
    public void onClickBack() {
        // The preview bitmap is recycled before leaving.
        if(null != curBitMap){
            curBitMap.recycle();
            curBitMap = null;
        }
        finish();
    }


    @Override
    public void onClickChooseImage() {
        // With no image yet, a tap opens the photo dialog. Once an image exists, the tap passes
        // the current bitmap to the view's setBgVisibility instead.
        if(null == curBitMap){
            // 选择拍照或则从相册选择照片
            Intent intent = new Intent();
            intent.setClass(this,MfrmPhotoSelectionController.class);
            startActivityForResult(intent, requestPhotoCode);
        }else{
            mfrmSecurityRatingView.setBgVisibility(curBitMap);
        }
    }

    @Override
    public void onClickDeleteImage() {
        // Clearing the path before recycling keeps a later publish from sending the old file.
        path = "";
        if(null != curBitMap){
            curBitMap.recycle();
            curBitMap = null;
        }
        mfrmSecurityRatingView.clearImage();
    }

    public void getRatingType(){
        User user = LoginUtils.getUserInfo(this);
        if(null == user){
            L.e("null == user");
            return;
        }

        // 发送请求
        String getRatingLevelUrl = "http://"+user.getServerIp() +":"+ user.getServerPort() + "/NetVideo/rest/appraiseLevel/query";
        NetWorkServer netWork = NetWorkServer.getInstance();
        // Built without a method argument, unlike the POST upload.
        Request<String> request = new StringRequest(getRatingLevelUrl);
         request.setCancelSign(cancelObject);
         netWork.add(getRatingType, request, this);
    }

    @Override
    public void onStart(int what) {
        // Runs at the start of each request; onFinish hides the bar again at its end.
        mfrmSecurityRatingView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void onSucceed(int what, Response response) {
        switch (what) {
            case getRatingType: {
                // The body is parsed only when the HTTP code equals AppMacro.RESPONCESUCCESS.
                if(response.responseCode() == AppMacro.RESPONCESUCCESS){
                    String result = (String) response.get();
                    // 解析获取安全类别数据
                    analysisRatingTypeJson(result);
                }else{
                    T.showShort(this,R.string.get_rating_level_error);
                }
                break;
            }
            case addAppraiuseHistory:
                if(response.responseCode() == AppMacro.RESPONCESUCCESS){
                    String result = (String) response.get();
                    addAppraiuseHistoryJson(result);
                }else{
                    T.showShort(this,R.string.upload_rating_failed);
                }
                break;
            default:break;
        }
    }

    private void addAppraiuseHistoryJson(String result){
        // An empty body only logs and shows no toast.
        if(null == result || "".equals(result)){
            L.e("null == result");
        }else{
            try {
                JSONObject jsonObject = new JSONObject(result);

                // ret为0表示成功，非0表示失败
                if(jsonObject.has("ret") && jsonObject.getInt("ret") == 0){
                    T.showShort(this,R.string.security_rating_success);
                    Intent intent = new Intent();
                    intent.putExtra("upLoadSucceed", curSecurityLevel);
                    // The caller gets result code 1 with the SecurityLevel that was sent.
                    setResult(1,intent);
                    finish();
                    return;
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
            T.showShort(this,R.string.security_rating_fail);
        }
    }

    private void analysisRatingTypeJson(String result) {
        if(null == result || "".equals(result)){
            L.e("null == result");
        }else{
            try{
                JSONObject jsonObject = new JSONObject(result);
                // The list is reloaded only when ret is 0 and "content" holds at least one item.
                // getJSONArray throws if "content" is missing, and that is caught below.
                if(jsonObject.has("ret")){
                    int ret = jsonObject.getInt("ret");
                    if(ret == 0){
                        // 解析安全类别数据
                        JSONArray jsonArray = jsonObject.getJSONArray("content");
                        if(null != jsonArray && jsonArray.length()>=1){
                            List<SecurityLevel> securityLevelList = new ArrayList<>();
                            for(int i = 0;i < jsonArray.length();i++){
                                SecurityLevel securityLevel = new SecurityLevel();
                                JSONObject json = (JSONObject) jsonArray.get(i);
                                // optString turns any missing field into "" rather than throwing.
                                securityLevel.setLevelName(json.optString("describe"));// 安全级别的名称
                                securityLevel.setIconImage(json.optString("image"));// icon
                                securityLevel.setLevelId(json.optString("id"));// id
                                securityLevel.setLevel(json.optString("appraiseLevel")); // level
                                securityLevel.setLevelNotes(json.optString("notes")); // 格外的备注信息
                                securityLevelList.add(securityLevel);
                            }
                            mfrmSecurityRatingView.reloadDate(securityLevelList);
                        }
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    // 请求失败
    @Override
    public void onFailed(int what, Response response) {
        Exception exception = response.getException();
        // Network errors, unknown hosts and timeouts get their own toasts; other failures get the
        // message for whichever request failed.
        if (exception instanceof NetworkError) {// 网络不好
            T.showShort(this,R.string.network_error);
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            T.showShort(this,R.string.network_unknown_host_error);
        } else if (exception instanceof SocketTimeoutException) {
            T.showShort(this,R.string.network_socket_timeout_error);
        }else{
            switch (what) {
                case getRatingType: {
                    T.showShort(this,R.string.get_rating_level_error);
                    break;
                }
                case addAppraiuseHistory:
                    T.showShort(this,R.string.upload_rating_failed);
                    break;
                default:
                    break;
            }
        }
    }

    // 请求结束，关闭等待。
    @Override
    public void onFinish(int what) {
       mfrmSecurityRatingView.circleProgressBarView.hideProgressBar();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the photo dialog are handled. Pressing back there gives
        // RESULT_CANCELED (0), which matches neither case, so the current image is kept.
        if (requestCode == requestPhotoCode) {
            switch (resultCode) {
                case PHOTO_REQUEST_CAMERA:
                    if (null != curBitMap) {
                        curBitMap.recycle();
                        curBitMap = null;
                    }
                    // The previous preview is recycled above, then replaced by temp.png as saved
                    // by the photo dialog.
                    curBitMap = BitmapFactory.decodeFile(AppMacro.PICTURE_PATH + File.separator + "temp.png");
                    // 图片尺寸压缩
                    int scale = BitmapUtil.reckonThumbnail(curBitMap.getWidth(), curBitMap.getHeight(), 600, 1000);
                    curBitMap = BitmapUtil.PicZoom(curBitMap, curBitMap.getWidth() / scale, curBitMap.getHeight() / scale);
                    mfrmSecurityRatingView.setImgBitmap(curBitMap);
                    mfrmSecurityRatingView.setCloseImgShow(true);
                    // The upload path points at the same temp.png the preview was read from.
                    path = AppMacro.PICTURE_PATH + "temp.png";
                    break;
                case PHOTO_REQUEST_GALLERY:
                    if (null != curBitMap) {
                        curBitMap.recycle();
                        curBitMap = null;
                    }
                    // The gallery case does the same as the camera case, since both sources are
                    // saved to temp.png.
                    curBitMap = BitmapFactory.decodeFile(AppMacro.PICTURE_PATH + File.separator + "temp.png");
                    // 图片尺寸压缩
                    int galleryScale = BitmapUtil.reckonThumbnail(curBitMap.getWidth(), curBitMap.getHeight(), 600, 1000);
                    curBitMap = BitmapUtil.PicZoom(curBitMap, curBitMap.getWidth() / galleryScale, curBitMap.getHeight() / galleryScale);
                    mfrmSecurityRatingView.setImgBitmap(curBitMap);
                    mfrmSecurityRatingView.setCloseImgShow(true);
                    path = AppMacro.PICTURE_PATH + "temp.png";
                    break;
            }
        }
    }
}
