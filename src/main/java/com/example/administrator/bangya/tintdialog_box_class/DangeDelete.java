/*
 * Single-method callback with no arguments and no return value, invoked as delete().
 */
package com.example.administrator.bangya.tintdialog_box_class;

public interface DangeDelete {
    void delete();
}
