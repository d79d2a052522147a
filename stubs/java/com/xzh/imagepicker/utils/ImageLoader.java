// Stand-in for the xzh ImagePicker's ImageLoader: how the picker loads a thumbnail; the app gives
// its own (Glide-based) implementation to ImagePicker.setImageLoader.
package com.xzh.imagepicker.utils;

import android.widget.ImageView;

public interface ImageLoader {

    /** Shows the picture (or a frame of the video) at imagePath in imageView. */
    void loadImage(ImageView imageView, String imagePath);
}
