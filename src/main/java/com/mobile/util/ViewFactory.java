/*
 * Builds a center-cropped ImageView for one banner image and starts loading the URL into it
 * through Universal Image Loader, which must already be initialized. The view is returned before
 * the image arrives.
 */
package com.mobile.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 轮播图的图片视图
 */
public class ViewFactory {

    public static ImageView getImageView(Context context, String url) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(url, imageView);
        return imageView;
    }
}
