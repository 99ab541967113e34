/*
 * Launches the system camera app with an output file so the photo is written to disk, and returns
 * the request code the caller matches in onActivityResult.
 */
package com.mobile.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.mobile.macro.AppMacro;

import java.io.File;

/**
 * 调用系统拍照，然后 onActivityResult方法 Intent画创建文件夹 防止调用失败
 */
public class CameraUtil {

	public static final int ACTIVITY_REQUEST_CODE_CAMERA = 0x0C;

	public static int takePhoto(Activity activity) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// A value of 1 requests high quality.
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		File out = new File(getPhotopath());
		Uri uri = Uri.fromFile(out);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		activity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE_CAMERA);
		return ACTIVITY_REQUEST_CODE_CAMERA;
	}

	public static String getPhotopath() {
		String path = AppMacro.PICTURE_PATH;
		// The name is fixed, so each takePhoto overwrites the previous picture.
		String name = "imageUpload.jpg";
		File Fpath = new File(path);
		Fpath.mkdirs();// 创建文件夹
		// This is plain concatenation, so PICTURE_PATH must end with a path separator.
		return path + name;
	}

	public static int takePhotoAndSave(Activity activity, String path) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File out = new File(path);
		Uri uri = Uri.fromFile(out);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		activity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE_CAMERA);
		return ACTIVITY_REQUEST_CODE_CAMERA;
	}

}
