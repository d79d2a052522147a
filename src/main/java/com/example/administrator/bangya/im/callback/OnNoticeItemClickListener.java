/*
 * Click and long-click callbacks for a notice item, with view and position.
 */
package com.example.administrator.bangya.im.callback;

import android.view.View;

public interface OnNoticeItemClickListener {
    void itemClick(View view, int position);

    void itemLongClick(View view, int position);
}
