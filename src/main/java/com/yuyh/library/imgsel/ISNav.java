package com.yuyh.library.imgsel;

import com.yuyh.library.imgsel.common.ImageLoader;

/**
 * Entry point of the image selector; holds the image loader its screens use.
 */
public class ISNav {

    private static ISNav instance;
    private ImageLoader loader;

    public static ISNav getInstance() {
        if (instance == null) {
            synchronized (ISNav.class) {
                if (instance == null) {
                    instance = new ISNav();
                }
            }
        }
        return instance;
    }

    public void init(ImageLoader loader) {
        this.loader = loader;
    }
}
