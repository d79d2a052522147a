/*
 * Single-method callback; SavePicture and SaveVideo call queding() when their save button is
 * tapped.
 */
package com.example.administrator.bangya.tintdialog_box_class;

public interface FujiandeleteCall {
    void queding();
}
