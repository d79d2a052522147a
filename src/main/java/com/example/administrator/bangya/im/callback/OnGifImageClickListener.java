/*
 * Callback receiving the component info string of a clicked GIF image.
 */
package com.example.administrator.bangya.im.callback;

public interface OnGifImageClickListener {
    void gifImageClick(String componentInfo);
}
