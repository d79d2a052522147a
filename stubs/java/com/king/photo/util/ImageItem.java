// Stand-in for the photo-album module's ImageItem: one picked picture, its file path and bitmap.
package com.king.photo.util;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ImageItem implements Serializable {

    private String imagePath;
    private transient Bitmap bitmap;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
