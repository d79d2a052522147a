/*
 * Callback for a leave-message item click with its position and view.
 */
package com.example.administrator.bangya.im.callback;

import android.view.View;

public interface OnLeaveMessageItemClickListener {
    void leaveItemClick(int position,View v);
}
