package com.yuyh.library.imgsel.common;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows an image (file path or URL) in an ImageView; the app supplies it, usually over Glide.
 */
public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
