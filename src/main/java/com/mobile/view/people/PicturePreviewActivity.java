/*
 * Loads the image at the "url" intent extra into a full-screen ImageView through Glide, showing an
 * error drawable if loading fails. A tap on the image closes the activity with a fade.
 */
package com.mobile.view.people;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mobile.R;

/**
 * 大图预览：全屏显示 "url" 指向的图片，点击图片或返回键关闭
 */
public class PicturePreviewActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_preview);
        ImageView previewImg = (ImageView) findViewById(R.id.img_picture_preview);
        previewImg.setOnClickListener(this);
        Glide.with(this)
                .load(getIntent().getStringExtra("url"))
                .error(R.mipmap.img_error)
                .into(previewImg);
    }

    @Override
    public void onClick(View v) {
        finish();
        // Must follow finish to replace the default exit animation with the fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
