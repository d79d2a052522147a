package com.lanlavik.library;

/**
 * Holds four int enable_ fields that SetPicEnhanceOptions assigns together, each 0 until then.
 * Compared with GYAssessPicQualityOption, it has hdr and upper_dims in place of face.
 */
public class PicEnhanceOptions {

    public int enable_delogo_;
    public int enable_deblur_;
    public int enable_hdr_;
    public int enable_upper_dims_;

    public void SetPicEnhanceOptions(int enable_delogo, int enable_deblur, int enable_hdr, int enable_upper_dims)
    {
        enable_delogo_ = enable_delogo;
        enable_deblur_ = enable_deblur;
        enable_hdr_ = enable_hdr;
        enable_upper_dims_ = enable_upper_dims;
    }
}
