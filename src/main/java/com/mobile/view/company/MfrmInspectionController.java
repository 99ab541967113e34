/*
 * Runs the inspection screen for one company: the user picks violation types, takes a photo
 * stamped with place and time, writes a description and uploads it all. On creation it reads the
 * CompanyInfo from the intent, hands it to MfrmInspectionView, asks for camera permission and
 * seeds coordinates and address from BaidDuLocation. Chosen types and photos come back through
 * onActivityResult. Network replies reach the OnResponseListener callbacks keyed by what: 0 for
 * the upload, 1 for the address lookup that refreshes currentAdress. All requests share
 * cancelObject, so onDestroy can cancel them together.
 */
package com.mobile.view.company;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import com.mobile.R;
import com.mobile.base.BaseController;
import com.mobile.base.NetWorkServer;
import com.mobile.macro.AppMacro;
import com.mobile.util.BaidDuLocation;
import com.mobile.util.BitmapUtil;
import com.mobile.util.CameraUtil;
import com.mobile.util.GPSUtil;
import com.mobile.util.L;
import com.mobile.util.LoginUtils;
import com.mobile.util.T;
import com.mobile.vo.CompanyInfo;
import com.mobile.vo.User;
import com.mobile.vo.ViolationType;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 巡查－》企业详情－》巡查控制类 */
public class MfrmInspectionController extends BaseController implements MfrmInspectionView.MfrmInspectionViewDelegate, OnResponseListener {
    /** 巡查内容View */
    private MfrmInspectionView mfrmInspectionView;
    /** 请求码 */
    private int REQUEST_CODE = 0;

    /** 结果码 */
    private int RESULT_CODE = 1;

    /** 标识 */
    private Object cancelObject = new Object();

    /** 相机权限请求码 */
    private final int CAMERA_PERMISSION_REQUEST = 11;

    /** 企业信息对象 */
    private CompanyInfo companyInfo;

    /** 坐标 */
    private double[] gpsPosition = new double[2];
    /** 当前地理位置信息 */
    String currentAdress;

    /**
     * Assigned only in checkGPSPermission; disposeGPSRequest reads it on API M and later when GPS
     * is off, so on that path it needs checkGPSPermission to have run first.
     */
    private LocationManager lm;
    private String locationProvider;

    @Override
    protected void getBundleData() {
        // The extras carry the CompanyInfo under the key "companyInfo"; without extras companyInfo
        // stays null, and the upload later logs instead of sending.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && !"".equals(bundle)) {
            companyInfo = (CompanyInfo) bundle.get("companyInfo");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_inspection_controller);
        // The delegate is set before initData so that any callbacks from the view reach this
        // controller; initData receives companyInfo as read from the intent, which may be null.
        mfrmInspectionView = (MfrmInspectionView) findViewById(R.id.activity_inspection_view);
        mfrmInspectionView.setDelegate(this);
        mfrmInspectionView.initData(companyInfo);
        requestCameraPermission();
        // Index 0 holds latitude and index 1 longitude; the address lookup, the photo caption and
        // the upload all rely on this order.
        gpsPosition[0] = BaidDuLocation.getInstance().getLatitude();
        gpsPosition[1] = BaidDuLocation.getInstance().getLongitude();
        currentAdress = BaidDuLocation.getInstance().getAddress();
    }

    /**
     * Reverse-geocodes the current coordinates with the platform Geocoder, asking for at most one
     * match. An IOException is printed and the empty string is returned.
     */
    public String getUserAddress() {
        String add = "";
        Geocoder geoCoder = new Geocoder (this, Locale.getDefault());
        try {
            List<Address> addresses =
                    geoCoder.getFromLocation(gpsPosition[0], gpsPosition[1], 1);
            Address address = addresses.get(0);
            int maxLine = address.getMaxAddressLineIndex();
            if (maxLine >= 2) {
                add = address.getAddressLine(1) + address.getAddressLine(2);
            } else {
                add = address.getAddressLine(1);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return add;
    }
    /**
     * 判断相机权限，没有则申请
     *
     * @return true代表有权限, false代表无权限
     */
    private boolean requestCameraPermission() {
        boolean isHasPermission = false;
        // Above API 22 the camera needs a runtime grant; older devices count as already granted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {//6.0才用动态权限
            int permissionCode;
            permissionCode = checkSelfPermission(Manifest.permission.CAMERA);
            if (permissionCode != PackageManager.PERMISSION_GRANTED) {
                // The grant is asynchronous, so this returns false and the photo is taken later
                // from onRequestPermissionsResult under CAMERA_PERMISSION_REQUEST.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
            } else {
                isHasPermission = true;
            }
        } else {
            isHasPermission = true;
        }
        return isHasPermission;
    }

    /**
     * 返回
     */
    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickPassType(List<ViolationType> lstViolationTypes) {
        Intent intentViolationTypeController = new Intent(this, MfrmViolationTypeController.class);
        Bundle bundle = new Bundle();
        // The current selection is passed as a Serializable under "list"; the edited selection
        // comes back in onActivityResult when the result code equals RESULT_CODE.
        bundle.putSerializable("list", (Serializable) lstViolationTypes);
        intentViolationTypeController.putExtras(bundle);
        startActivityForResult(intentViolationTypeController, REQUEST_CODE);
    }

    /**
     * 点击图片
     */
    @Override
    public void onClickChooseImage() {
        // Starts a fresh address lookup before the camera opens so that currentAdress may be
        // updated by the time the photo returns; the lookup is asynchronous and can finish later.
        getCurrentAddress();
        if (requestCameraPermission()) {
            CameraUtil.takePhoto(this);
        }
    }

    @Override
    public void onClickUploadInfo(List<ViolationType> lstViolationTypes, String contentInfo) {
        // The upload needs a non-empty address string as well as coordinates; otherwise only the
        // location-failed message is shown.
        if(gpsPosition == null || !(gpsPosition.length > 0 )){
            T.showShort(this, R.string.get_current_location_failed);
        }else if(currentAdress == null || "".equals(currentAdress)){
            T.showShort(this, R.string.get_current_location_failed);
        }else{
            // Re-reads the camera photo and shrinks each side by the factor reckonThumbnail gives
            // for a 480 by 800 target. Example: if the factor is 4, a 2400 by 3200 photo becomes
            // 600 by 800.
            Bitmap bitmap = BitmapFactory.decodeFile(CameraUtil.getPhotopath());
            int reckonThumbnail = BitmapUtil.reckonThumbnail(bitmap.getWidth(), bitmap.getHeight(), 480,
                    800);

            bitmap = BitmapUtil.PicZoom(bitmap, bitmap.getWidth() / reckonThumbnail, bitmap.getHeight() / reckonThumbnail);
            BitmapUtil.saveBitmap(AppMacro.PICTURE_PATH, "imageUpload.jpg", true, bitmap);
            // Recycled once saved as imageUpload.jpg, since this bitmap is not used again here.
            bitmap.recycle();
            JSONArray violationTypeIdArray = new JSONArray();
            // Only the violation ids go to the server, in list order.
            for (ViolationType violationType : lstViolationTypes) {
                violationTypeIdArray.put(violationType.getViolationId());
            }

            // With no logged-in user nothing is sent and no message is shown.
            User user = LoginUtils.getUserInfo(this);
            if (user != null) {
                if (companyInfo == null) {
                    L.e("companyInfo == null");
                } else {
                    // 参数 json
                    JSONObject paramJson = new JSONObject();
                    try {
                        // The outer object tells the image server how to handle the upload, and
                        // the business fields are nested under "param".
                        paramJson.put("type", "1");
                        paramJson.put("isCompress", "1");
                        paramJson.put("url", "/rest/eventSign/add");
                        paramJson.put("isDeleteImage", "true");

                        JSONObject param = new JSONObject();
                        param.put("enterpriseId", companyInfo.getId());
                        param.put("violationType", violationTypeIdArray);
                        param.put("describe", contentInfo);
                        param.put("userId", user.getUserID());
                        param.put("channelId", "");
                        param.put("patrolType", 1);
                        if (gpsPosition != null && gpsPosition.length >= 2) {
                            // s_x takes longitude and s_y latitude, the reverse of the array's
                            // order.
                            param.put("s_x", gpsPosition[1]);
                            param.put("s_y", gpsPosition[0]);
                        }
                        paramJson.put("param", param);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The server host and port come from the logged-in user's record.
                    String getUploadInfoUrl = "http://" + user.getServerIp() + ":" + user.getServerPort() + "/ImageServer/rest/upload/uploadFile";
                    NetWorkServer netWork = NetWorkServer.getInstance();
                    Request<String> request = new StringRequest(getUploadInfoUrl, RequestMethod.POST);
                    request.setCancelSign(cancelObject);
                    // The file sent as "pic" is temp.png, the captioned photo that
                    // onActivityResult saves.
                    request.add("pic", new File(AppMacro.PICTURE_PATH, "temp.png"));
                    request.add("json", paramJson.toString());

                    // what 0 routes the replies to the upload branches of onStart, onSucceed,
                    // onFailed and onFinish.
                    netWork.add(0, request, this);
                }
            }
        }
    }

    @Override
    public void onClickDeletePhoto() {
        mfrmInspectionView.setDefaultPhoto();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Violation types come back under the "list" key and replace the description shown in the
        // view.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            if (data == null) {
                L.e("data == null");
            } else {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    L.e("bundle == null");
                } else {
                    List<ViolationType> lstTemps = (List<ViolationType>) bundle.getSerializable("list");
                    mfrmInspectionView.setViolationTypeDescription(lstTemps);
                }
            }
        } else if (requestCode == CameraUtil.ACTIVITY_REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            // Camera branch: the photo is scaled toward a 600 by 1000 target and rejected below
            // 640*240 = 153600 pixels; otherwise it is captioned and saved as temp.png.
            mfrmInspectionView.getPhotoViewSize();
            Bitmap bitmap = BitmapFactory.decodeFile(CameraUtil.getPhotopath());
            int reckonThumbnail = BitmapUtil.reckonThumbnail(bitmap.getWidth(), bitmap.getHeight(), 600,
                    1000);
            bitmap = BitmapUtil.PicZoom(bitmap, bitmap.getWidth() / reckonThumbnail, bitmap.getHeight() / reckonThumbnail);

            if(currentAdress != null && !"".equals(currentAdress)){
                // Example: a 600 by 250 result has 150000 pixels, below 153600, so the user is
                // told the photo is too small.
                if (bitmap.getWidth() * bitmap.getHeight() < 640 * 240) {
                    T.showShort(this, R.string.photo_size_small);
                    bitmap.recycle();
                } else {
                    // The address is drawn at y 80 and the time at y 40, both at x 25 in white
                    // with size 30.
                    bitmap = BitmapUtil.coverText(bitmap, 25, 80, currentAdress, 30, Color.WHITE);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    bitmap = BitmapUtil.coverText(bitmap, 25, 40, sdf.format(new Date()), 30, Color.WHITE);
                    mfrmInspectionView.setPhoto(bitmap);
                    BitmapUtil.saveBitmap(AppMacro.PICTURE_PATH, "temp.png", true, bitmap);
                }
            }else{
                // Without an address, the caption falls back to longitude and latitude at the
                // smaller size 25.
                if(gpsPosition != null && gpsPosition.length >= 2){
                    if (bitmap.getWidth() * bitmap.getHeight() < 640 * 240) {
                        T.showShort(this, R.string.photo_size_small);
                        bitmap.recycle();
                        return;
                    }
                    bitmap = BitmapUtil.coverText(bitmap, 25, 95, getResources().getString(R.string.inspection_current_address_longitude)
                                    + gpsPosition[1] + " " + getResources().getString(R.string.inspection_current_address_latitude) + gpsPosition[0],
                            25, Color.WHITE);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    bitmap = BitmapUtil.coverText(bitmap, 25, 40, sdf.format(new Date()), 30, Color.WHITE);
                    BitmapUtil.saveBitmap(AppMacro.PICTURE_PATH, "temp.png", true, bitmap);
                }
                // Also runs when gpsPosition fails the check; then the scaled photo is shown
                // without a caption and nothing is saved.
                mfrmInspectionView.setPhoto(bitmap);
            }


        }
    }

    /**
     * 获取当前地址信息
     */
    private void getCurrentAddress() {
        if (gpsPosition == null || gpsPosition.length <= 0) {
            L.e("gpsPosition == null || gpsPosition.length <= 0");
        } else {
            String getCurrentAddressUrl = "http://api.map.baidu.com/geocoder/v2/";
            NetWorkServer netWork = NetWorkServer.getInstance();
            Request<String> request = new StringRequest(getCurrentAddressUrl);

            request.setCancelSign(cancelObject);
            request.add("callback", "renderReverse");
            request.add("pois", "0");
            request.add("coordtype", "wgs84ll");
            // Sends latitude,longitude with coordtype wgs84ll and asks for JSON wrapped in the
            // renderReverse callback, which onSucceed strips before parsing.
            request.add("location", gpsPosition[0] + "," + gpsPosition[1]);
            request.add("output", "json");
            request.add("ak", "YOUR_BAIDU_MAP_AK");
            // what 1 routes the reply to the address branch of onSucceed; onStart, onFailed and
            // onFinish ignore it, so this lookup shows no progress bar and no failure message.
            netWork.add(1, request, this);
        }
    }

    @Override
    public void onStart(int what) {
        switch (what) {
            case 0: // 上传巡查信息
                mfrmInspectionView.circleProgressBarView.showProgressBar();
                break;

            default:
                break;
        }
    }

    @Override
    public void onSucceed(int what, Response response) {
        String result = null;
        switch (what) {
            case 0: // 上传巡查信息
                try {
                    // Success needs the HTTP code to equal AppMacro.RESPONCESUCCESS, a top-level
                    // "ret" of 0, and a "ret" of 0 inside content.platformRet, a JSON string that
                    // is parsed a second time. Example:
                    // {"ret":0,"content":{"platformRet":"{\"ret\":0}"}} succeeds and closes the
                    // screen. Any other reply shows the upload-failed message.
                    if (response.responseCode() == AppMacro.RESPONCESUCCESS) {
                        result = (String) response.get();
                        if (result == null || "".equals(result)) {
                            T.showShort(this, R.string.inspection_upload_failed);
                        } else {
                            JSONObject jsonObject = new JSONObject(result);
                            if (!jsonObject.has("ret")) {
                                T.showShort(this, R.string.inspection_upload_failed);
                            } else {
                                int ret = jsonObject.getInt("ret");
                                if (ret != 0) {
                                    T.showShort(this, R.string.inspection_upload_failed);
                                } else {
                                    // A missing or non-object "content" makes getJSONObject throw
                                    // JSONException, which lands in the catch below and shows the
                                    // network error message.
                                    JSONObject contentJSON = jsonObject.getJSONObject("content");
                                    if (contentJSON == null) {
                                        T.showShort(this, R.string.inspection_upload_failed);
                                    } else {
                                        String platformRet = contentJSON.getString("platformRet");
                                        if (platformRet == null) {
                                            T.showShort(this, R.string.inspection_upload_failed);
                                        } else {
                                            JSONObject platJSON = new JSONObject(platformRet);
                                            if (!platJSON.has("ret")) {
                                                T.showShort(this, R.string.inspection_upload_failed);
                                            } else {
                                                ret = platJSON.getInt("ret");
                                                if (ret != 0) {
                                                    T.showShort(this, R.string.inspection_upload_failed);
                                                } else {
                                                    T.showShort(this, R.string.violation_type_upload_success);
                                                    finish();
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    } else {
                        T.showShort(this, R.string.inspection_upload_failed);
                    }
                } catch (JSONException e) {
                    T.showShort(this, R.string.network_error);
                    e.printStackTrace();
                }
                break;
            case 1: // 获取当前地址信息
                try {
                    if (response.responseCode() == AppMacro.RESPONCESUCCESS) {
                        result = (String) response.get();
                        if (result == null || "".equals(result)) {
                            T.showShort(this, R.string.get_current_location_failed);
                        } else {
                            // Only replies of at least 32 characters are parsed; the first 29
                            // characters and the final character are cut off before parsing.
                            // Shorter replies are ignored without a message.
                            if (result.length() >= 31 + 1) {
                                // 去掉 renderReverse 回调包装，只保留其中的 JSON
                                result = result.substring(29, (result.length() - 1));
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.has("status")) {
                                    int statusCode = jsonObject.getInt("status");
                                    if (statusCode == 0) {
                                        // Status 0 stores the formatted address; a result without
                                        // formatted_address stores the empty string, which the
                                        // upload and the photo caption treat as having no address.
                                        currentAdress = checkCurrentAddressUrl(jsonObject.getJSONObject("result"));
                                    } else {
                                        T.showShort(this, R.string.get_current_location_failed);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed, and currentAdress keeps its previous value.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns formatted_address from the geocoder result, or the empty string when the object or
     * the field is missing.
     */
    private String checkCurrentAddressUrl(JSONObject object) throws JSONException {
        if (object == null) {
            L.e("object == null");
            return "";
        } else {
            if (!object.has("formatted_address")) {
                return "";
            } else {
                return object.getString("formatted_address");
            }
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        Exception exception = null;
        switch (what) {
            case 0: // 上传巡查信息
                // Maps the failure cause of the upload to a specific message; connection failures
                // share the general network message.
                exception = response.getException();
                if (exception instanceof NetworkError) {// 网络不好
                    T.showShort(this, R.string.network_error);
                } else if (exception instanceof UnKnownHostError) {// 未发现指定服务器
                    T.showShort(this, R.string.network_unknown_host_error);
                } else if (exception instanceof SocketTimeoutException) {// 请求服务器超时
                    T.showShort(this, R.string.network_socket_timeout_error);
                } else if (exception instanceof ConnectException) {// 服务器连接失败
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
            case 0: // 上传巡查信息
                // Pairs with onStart to hide the progress bar once the upload request is done.
                mfrmInspectionView.circleProgressBarView.hideProgressBar();
                break;

            default:
                break;
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            // A grant takes the photo that requestCameraPermission had to defer.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CameraUtil.takePhoto(this);
            } else {
                T.showShort(this, R.string.inspection_permission_camera_request);
            }
        } else {
            // Request code 1 is the location request made in checkGPSPermission; any other code,
            // or a denial, shows the permission-failed message.
            if (requestCode == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                disposeGPSRequest();
            } else {
                T.showShort(this, R.string.get_permission_failed);
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }

    }
    /**
     * When GPS is on, gpsPosition is filled from GPSUtil. When it is off, only devices below API M
     * try to switch it on, with a message if that fails, and a null reading replaces gpsPosition
     * with null. On API M and later nothing changes.
     */
    private void disposeGPSRequest() {
        if (!GPSUtil.hasGPSDevice(MfrmInspectionController.this)) {
            T.showShort(this, R.string.no_support);
        } else if (!GPSUtil.isGPSOPen(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if(!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                }
            }else{
                if (GPSUtil.openGPS(this)) {
                    gpsPosition = GPSUtil.getGPSConfi(this);
                    if (gpsPosition == null) {
                        T.showShort(this, R.string.get_longitude_latitude_failed);
                    }
                } else {
                    T.showShort(this, R.string.open_GPS_failed);
                }
            }
        } else {
            gpsPosition = GPSUtil.getGPSConfi(this);
        }
    }

    /**
     * 检查GPS定位权限
     */
    public void checkGPSPermission() {
        // lm is set before disposeGPSRequest, which reads it.
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (GPSUtil.checkGPSPermission(this)) {

            disposeGPSRequest();

        } else {
            // As with the camera, runtime requests apply only above API 22; the answer arrives in
            // onRequestPermissionsResult under code 1.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            } else {
                disposeGPSRequest();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancels any upload or address request still pending, so their callbacks do not touch a
        // screen that has been torn down.
        super.onDestroy();
        // 取消当前页面的网络请求
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }
}
