/*
 * Callbacks invoked when a list header or footer becomes visible.
 */
package com.example.administrator.bangya.im.callback;

public interface OnHeaderOrFooterVisibleListener {
    void onHeaderVisible();
    void onFooterVisible();

}
