package com.example.administrator.bangya.im.imagepicker.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads a picture of the device into a tile of the picker.
 */
public interface IImagePickerDisplayer {
    void display(Context context, String path, ImageView imageView, int width, int height);
}
