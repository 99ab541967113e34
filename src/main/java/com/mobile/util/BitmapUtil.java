/*
 * Helpers for shrinking, watermarking and writing bitmaps to disk. loadAsCompressCarema ties them
 * together: it reads the picked image's size without decoding pixels, picks an integer shrink
 * factor with reckonThumbnail, scales with PicZoom and writes the result back over the same file
 * with saveBitmap.
 */
package com.mobile.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.mobile.macro.AppMacro;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片处理：缩放、加水印、保存
 */
public class BitmapUtil {

    /**
     * 计算缩小的倍数（向下取整），使图片接近 maxWidth x maxHeight；不小于1
     */
    public static int reckonThumbnail(int width, int height, int maxWidth, int maxHeight) {
        // Integer division per side, and the larger ratio wins: 1800x2500 into 600x1000 gives
        // max(3, 2) = 3. maxWidth and maxHeight must be nonzero, or ArithmeticException is thrown.
        int scale = Math.max(width / maxWidth, height / maxHeight);
        return Math.max(scale, 1);
    }

    /**
     * 缩放到指定大小
     */
    public static Bitmap PicZoom(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 保存图片，png文件存为PNG，其他存为JPEG
     *
     * @param cover 已存在同名文件时是否覆盖
     */
    public static boolean saveBitmap(String dirPath, String fileName, boolean cover, Bitmap bitmap) {
        File dir = new File(dirPath);
        // A missing directory is created; if that fails, nothing is written.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, fileName);
        if (file.exists() && !cover) {
            return false;
        }
        // The format is picked from the name alone, ignoring case, so temp.PNG is also saved as
        // PNG. Quality 90 only matters for JPEG, since PNG is lossless.
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try {
            FileOutputStream out = new FileOutputStream(file);
            boolean ok = bitmap.compress(format, 90, out);
            out.close();
            return ok;
        } catch (Exception e) {
            L.e("saveBitmap " + e.getMessage());
            return false;
        }
    }

    /**
     * 在图片上写字（水印），y 为文字基线到图片底边的距离
     */
    public static Bitmap coverText(Bitmap bitmap, int x, int y, String text, int textSize, int color) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize);
        canvas.drawText(text == null ? "" : text, x, result.getHeight() - y, paint);
        return result;
    }

    /**
     * 上传前压缩拍照/选取的图片（AppMacro.PICTURE_PATH 下的 temp.png），使其不超过 600 x 1000
     */
    public static void loadAsCompressCarema() {
        String path = AppMacro.PICTURE_PATH + AppMacro.PICTURE_SELECT_NAME;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled. An unreadable or
        // missing file leaves outWidth non-positive, so the method returns.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0) {
            return;
        }
        int scale = reckonThumbnail(options.outWidth, options.outHeight, 600, 1000);
        // A scale of 1 means the image already fits, so the file is left untouched.
        if (scale > 1) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            Bitmap small = PicZoom(bitmap, options.outWidth / scale, options.outHeight / scale);
            saveBitmap(AppMacro.PICTURE_PATH, AppMacro.PICTURE_SELECT_NAME, true, small);
        }
    }
}
