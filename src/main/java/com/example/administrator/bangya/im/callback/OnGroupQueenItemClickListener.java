/*
 * Callback carrying the clicked visitor queue item and its view.
 */
package com.example.administrator.bangya.im.callback;

import android.view.View;

import com.example.administrator.bangya.im.bean.VisitorQueueListItem;

public interface OnGroupQueenItemClickListener {
    void OnQueenItemClick(VisitorQueueListItem item, View view);
}
