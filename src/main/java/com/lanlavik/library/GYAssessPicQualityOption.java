package com.lanlavik.library;

/**
 * Holds three int switches, all 0 until SetPicEnhanceOption assigns them together.
 */
public class GYAssessPicQualityOption {

    public int enable_delogo_;
    public int enable_deblur_;
    public int enable_face_;

    public void SetPicEnhanceOption(int enable_delogo, int enable_deblur,  int enable_face)
    {
        enable_delogo_ = enable_delogo;
        enable_deblur_ = enable_deblur;
        enable_face_ = enable_face;
    }
}
