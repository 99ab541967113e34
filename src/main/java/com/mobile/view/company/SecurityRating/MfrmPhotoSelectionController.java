/*
 * A dialog-styled activity lets the user take a photo or pick one from the gallery, stamps it with
 * an address or coordinates and the current time, and saves it as temp.png under
 * AppMacro.PICTURE_PATH. The caller learns which source was used from the result code.
 * onCreateFunc wires the view's delegate, widens the window, asks for camera permission and reads
 * latitude, longitude and address from BaidDuLocation once. Taps reach this class through
 * MfrmPhotoSelectionView's delegate. onActivityResult does the scaling, stamping and saving before
 * the activity finishes.
 */
package com.mobile.view.company.SecurityRating;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.mobile.R;
import com.mobile.base.BaseController;
import com.mobile.macro.AppMacro;
import com.mobile.util.BaidDuLocation;
import com.mobile.util.BitmapUtil;
import com.mobile.util.CameraUtil;
import com.mobile.util.GPSUtil;
import com.mobile.util.T;
import com.mobile.util.L;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 选择图片对话框
 */
public class MfrmPhotoSelectionController extends BaseController implements MfrmPhotoSelectionView.MfrmPhotoSelectionViewDalegate {


    private MfrmPhotoSelectionView mfrmPhotoSelectionView;//视图

    /**
     * Lets onRequestPermissionsResult tell the camera-permission dialog apart from other request
     * codes.
     */
    private final int CAMERA_PERMISSION_REQUEST = 11;//权限的请求码

    private Camera mCamera;

    /**
     * These two values go to setResult as the result code, so the caller can tell the sources
     * apart. PHOTO_REQUEST_CAMERA is also matched as a permission request code in
     * onRequestPermissionsResult.
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍摄照片
    private static final int PHOTO_REQUEST_GALLERY = 2;// 照片选择

    /**
     * Index 0 holds latitude and index 1 longitude. disposeGPSRequest can replace the array,
     * including with null, so readers check it for null and length first.
     */
    private double[] gpsPosition = new double[2];

    private LocationManager lm;

    /**
     * When this is null or empty, the watermark uses the coordinates instead of the address.
     */
    String currentAddress;

    /**
     * Set on the first take-picture tap and never cleared. Once set, any later camera-permission
     * grant starts the camera.
     */
    private boolean isClickTakePicture = false;//点了拍照，权限同意后才拍照

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_selection_controller);
        mfrmPhotoSelectionView = (MfrmPhotoSelectionView) findViewById(R.id.mfrm_photo_selection_view);
        mfrmPhotoSelectionView.setDelegate(this);

        setViewStyle();
        // The return value is ignored here. A grant from this early request only starts the camera
        // if the user has already tapped take-picture.
        requestCameraPermission();

        //获取GPS经纬度
        gpsPosition[0] = BaidDuLocation.getInstance().getLatitude();
        gpsPosition[1] = BaidDuLocation.getInstance().getLongitude();
        currentAddress = BaidDuLocation.getInstance().getAddress();
    }

    /**
     * 设置布局样式
     */
    private void setViewStyle() {

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams params = getWindow().getAttributes(); // 获取对话框当前的参数值

        // Multiplying by 1.0 keeps the width equal to the screen width, and the height parameter
        // is left as it was.
        params.width = (int) (display.getWidth() * 1.0); // 宽度设置为屏幕宽度
        getWindow().setAttributes(params);
    }

    @Override
    public void onClickCancel() {
        finish();
    }

    // 拍照
    @Override
    public void onClickTakePicture() {
        // Frees any held camera before cameraIsCanUse tries to open the device itself.
        releaseCamera();
        isClickTakePicture = true;
        // If the camera cannot be opened, a toast is shown and the dialog closes with no result
        // set.
        if (!cameraIsCanUse()) {
            T.showShort(this, R.string.can_not_take_photo);
            finish();
        } else {
            // If permission is missing, requestCameraPermission has already sent the request, and
            // the photo starts later in onRequestPermissionsResult.
            if (requestCameraPermission()) {
                CameraUtil.takePhoto(this);
            }
        }
    }

    /**
     * 请求相机权限
     *
     * @return true：已有权限，可拍照 false：没有权限，请求权限
     */
    private boolean requestCameraPermission() {
        // Runtime permissions are only checked above API 22. On older versions a permission
        // declared at install time counts as granted.
        boolean hasPermission = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            int cameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
            // 权限没有开启，请求权限
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
            } else {
                hasPermission = true;
            }
        } else {
            hasPermission = true;
        }
        return hasPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            // An empty grantResults array, as when the permission dialog is dismissed, counts as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限被用户同意，点过拍照则拍照；打开时申请的权限只备用，由用户选拍照或相册
                if (isClickTakePicture) {
                    CameraUtil.takePhoto(this);
                }
            } else {
                // 权限被用户拒绝
                T.showShort(this, R.string.inspection_permission_camera_request);
            }
        } else {
            // A PHOTO_REQUEST_CAMERA code with a grant leads to the GPS handling. Every other
            // code, even one unrelated to GPS, shows the failure toast. Only this branch forwards
            // to super.
            if (requestCode == PHOTO_REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                disposeGPSRequest();
            } else {
                // 权限被用户拒绝
                T.showShort(this, R.string.get_permission_failed);
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * 获取GPS信息申请权限处理
     */
    private void disposeGPSRequest() {
        //判断是否有GPS设备
        if (!GPSUtil.hasGPSDevice(this)) {
            // Without a GPS device nothing is read, and gpsPosition keeps the values taken in
            // onCreateFunc.
            T.showShort(this, R.string.no_support);
            return;
        }

        //判断GPS是否开启
        if (!GPSUtil.isGPSOPen(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //6.0及以上只检查GPS是否可用
                if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                }

            } else {  //6.0以下开GPS
                //开启Gps服务
                if (GPSUtil.openGPS(this)) {
                    //获取GPS经纬度
                    gpsPosition = GPSUtil.getGPSConfi(this);
                    // getGPSConfi's result replaces gpsPosition even when it is null. In that case
                    // the coordinate watermark in onActivityResult is skipped.
                    if (gpsPosition == null) {
                        T.showShort(this, R.string.get_longitude_latitude_failed);
                    }
                } else {
                    T.showShort(this, R.string.open_GPS_failed);
                    return;
                }
            }

        } else {
            //获取GPS经纬度
            gpsPosition = GPSUtil.getGPSConfi(this);
        }
    }

    /**
     * 释放Camera
     */
    private void releaseCamera() {
        // Stops the preview before releasing, and nulls the field so a second call does nothing.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 判断摄像头是否可用
     */
    public boolean cameraIsCanUse() {
        // Probes the camera by opening it and writing its own parameters back. Any exception marks
        // it unusable; for example, Camera.open() returns null on a device with no back camera,
        // and getParameters then throws.
        boolean isCanUse = true;
        Camera camera = null;
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        // The probe camera is released so the camera app started by CameraUtil can open the
        // device. A failure to release is only logged and does not change the result.
        if (camera != null) {
            try {
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return isCanUse;
            }
        }
        return isCanUse;
    }

    @Override
    public void onClickSelectPicture() {
        // 打开图库选择图片的界面
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        // The picked image comes back to onActivityResult under PHOTO_REQUEST_GALLERY.
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);

    }

    // 点击Activity之外的地方，结束Activity
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only gets touches that no view consumed, so taps on the dialog's
        // buttons never reach it. Returning true consumes the event.
        this.finish();
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST_GALLERY:
                // A cancelled pick is only logged; control falls through to the finish() after the
                // branch.
                if (resultCode == Activity.RESULT_CANCELED || data == null) {
                    L.e("resultCode == RESULT_CANCELED || data == null");
                } else {
                    // 照片的原始资源地址
                    ContentResolver cr = getContentResolver();
                    Uri uri = data.getData();
                    try {
                        // 使用ContentProvider通过URI获取原始图片
                        InputStream in = cr.openInputStream(uri);
                        Bitmap myBitmap = BitmapFactory.decodeStream(in);
                        // The stream is closed once decoding has read it, before any scaling.
                        in.close();
                        // A picture that can't be decoded ends the dialog with no result, as a
                        // missing file does.
                        if (myBitmap == null) {
                            L.e("myBitmap == null");
                            finish();
                            break;
                        }
                        // Width and height are divided by the same integer, which keeps the aspect
                        // ratio up to rounding. For example, a scale of 2 turns 1200x2000 into
                        // 600x1000.
                        int  scale = BitmapUtil.reckonThumbnail(myBitmap.getWidth(),myBitmap.getHeight(), 600,1000);
                        Bitmap bm = BitmapUtil.PicZoom(myBitmap,myBitmap.getWidth()/scale, myBitmap.getHeight()/scale);

                        // With no address, the coordinates are stamped if gpsPosition holds both
                        // values. If it does not, nothing is saved, but the result code is still
                        // set and the dialog finishes.
                        if(currentAddress==null||"".equals(currentAddress)){
                            if (gpsPosition != null && gpsPosition.length >= 2) {
                                //图片像素过小则提示
                                if (bm.getWidth() * bm.getHeight() < 150 * 1024) {
                                    T.showShort(this, R.string.photo_size_small);
                                    bm.recycle();
                                    break;
                                } else {
                                    //添加水印文字
                                    bm = BitmapUtil.coverText( bm,  25,  95,   getResources().getString(R.string.inspection_current_address_longitude)+ gpsPosition[1]+ " "+ getResources().getString(R.string.inspection_current_address_latitude) + gpsPosition[0],  25,  Color.WHITE);
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    bm = BitmapUtil.coverText( bm,  25,  40,   sdf.format(new Date()),  30,  Color.WHITE);
                                    // 存储到本地
                                    BitmapUtil.saveBitmap(AppMacro.PICTURE_PATH, "temp.png", true, bm);
                                }
                            }

                            // The result code carries the source id rather than RESULT_OK, because
                            // the caller switches on it.
                            setResult(PHOTO_REQUEST_GALLERY);
                            finish();
                            break;
                        }else{
                            // Address branch: the same size rule applies, and the address is drawn
                            // at y 80 in size 30.
                            if (bm.getWidth() * bm.getHeight() < 150 * 1024) {
                                T.showShort(this, R.string.photo_size_small);
                                bm.recycle();
                                break;
                            } else {
                                //添加水印文字
                                bm = BitmapUtil.coverText( bm,  25,  80,   currentAddress,  30,  Color.WHITE);
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                bm = BitmapUtil.coverText( bm,  25,  40,   sdf.format(new Date()),  30,  Color.WHITE);
                                // 存储到本地
                                BitmapUtil.saveBitmap(AppMacro.PICTURE_PATH, "temp.png", true, bm);
                            }
                            // No finish() here; control continues to the finish() after the try
                            // block.
                            setResult(PHOTO_REQUEST_GALLERY);
                        }




                    } catch (IOException e) {
                        // An IOException from opening or closing the stream is only logged, and
                        // the dialog closes without setting a result.
                        e.printStackTrace();
                    }
                }
                // Reached after the image is saved, or after a cancelled pick or an
                // IOException.
                finish();
                break;
            case CameraUtil.ACTIVITY_REQUEST_CODE_CAMERA: //拍照
                // Only RESULT_OK is processed. A cancelled capture reaches finish() with no result
                // set.
                if (resultCode == RESULT_OK) {
                    // The photo is read back from the file path CameraUtil recorded for the
                    // capture.
                    String path = CameraUtil.getPhotopath();
                    Bitmap bm = BitmapFactory.decodeFile(path);
                    int  scale = BitmapUtil.reckonThumbnail(bm.getWidth(),bm.getHeight(), 600,1000);
                    bm = BitmapUtil.PicZoom(bm,bm.getWidth()/scale, bm.getHeight()/scale);

                    if(currentAddress==null||"".equals(currentAddress)){
                        // Same stamping rules as the gallery branch. If coordinates are missing,
                        // the result is still set without saving.
                        if (gpsPosition != null && gpsPosition.length >= 2) {
                            //图片像素过小则提示
                            if (bm.getWidth() * bm.getHeight() < 150 * 1024) {
                                T.showShort(this, R.string.photo_size_small);
                                bm.recycle();
                                // As in the gallery branch, a small photo keeps the dialog open
                                // instead of finishing.
                                break;
                            } else {
                                //添加水印文字
                                bm = BitmapUtil.coverText( bm,  25,  95,   getResources().getString(R.string.inspection_current_address_longitude)+ gpsPosition[1]+ " "+ getResources().getString(R.string.inspection_current_address_latitude) + gpsPosition[0],  25,  Color.WHITE);
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                bm = BitmapUtil.coverText( bm,  25,  40,   sdf.format(new Date()),  30,  Color.WHITE);
                                // 存储到本地
                                BitmapUtil.saveBitmap(AppMacro.PICTURE_PATH, "temp.png", true, bm);
                            }
                        }

                        // Tells the caller the photo came from the camera.
                        setResult(PHOTO_REQUEST_CAMERA);
                        finish();
                        break;
                    }else{

                        if (bm.getWidth() * bm.getHeight() < 150 * 1024) {
                            T.showShort(this, R.string.photo_size_small);
                            bm.recycle();
                            break;
                        } else {
                            //添加水印文字
                            bm = BitmapUtil.coverText( bm,  25,  80,   currentAddress,  30,  Color.WHITE);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            bm = BitmapUtil.coverText( bm,  25,  40,   sdf.format(new Date()),  30,  Color.WHITE);

                            // 存储到本地
                            BitmapUtil.saveBitmap(AppMacro.PICTURE_PATH, "temp.png", true, bm);
                        }

                        setResult(PHOTO_REQUEST_CAMERA);
                    }
                }
                // Reached for a cancelled capture, and after the address branch has saved the
                // photo.
                finish();
                break;
            default:
                break;
        }
    }
}
