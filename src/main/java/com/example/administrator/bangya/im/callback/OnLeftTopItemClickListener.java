/*
 * Callback for a top-left item click, passing an event string and view.
 */
package com.example.administrator.bangya.im.callback;

import android.view.View;

public interface OnLeftTopItemClickListener {
    void onLeftTopItemClick(String event,View view);
}
