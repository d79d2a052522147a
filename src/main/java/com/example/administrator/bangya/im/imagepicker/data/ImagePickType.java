package com.example.administrator.bangya.im.imagepicker.data;

/**
 * How many pictures the picker lets the user choose: one, or up to the maximum.
 */
public enum ImagePickType {
    SINGLE,
    MULTI
}
