package com.example.administrator.bangya.im.imagepicker.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.bangya.R;

/**
 * Shows the picker's pictures with Glide, decoded at the tile's size.
 */
public class GlideImagePickerDisplayer implements IImagePickerDisplayer {

    @Override
    public void display(Context context, String path, ImageView imageView, int width, int height) {
        RequestOptions options = new RequestOptions().override(width, height).centerCrop().placeholder(R.mipmap.loading);
        Glide.with(context).load(path).apply(options).into(imageView);
    }
}
