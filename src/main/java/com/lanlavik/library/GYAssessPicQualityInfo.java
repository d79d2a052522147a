/*
 * Mutable record of seven measurements: kbps, width, height, seconds, device, type and frames.
 * initStruct and SetGYAssessPicQualityInfo assign the same fields in the same way, so callers can
 * use either one. type_ is 0 until one of them is called.
 */
package com.lanlavik.library;

public class GYAssessPicQualityInfo {
    public float kbps_;
    public float width_;
    public float height_;
    public float seconds_;
    public int device_;
    public int type_ = 0;
    public int frames_;

    public void initStruct(float kbps, float width, float height, float seconds, int device, int type, int frames) {
        kbps_ = kbps;
        width_ = width;
        height_ = height;
        seconds_ = seconds;
        device_ = device;
        type_ = type;
        frames_ = frames;
    }

    public void SetGYAssessPicQualityInfo(float kbps, float width, float height, float seconds, int device, int type, int frames){
        kbps_ = kbps;
        width_ = width;
        height_ = height;
        seconds_ = seconds;
        device_ = device;
        type_ = type;
        frames_ = frames;
    }
}
