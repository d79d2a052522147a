/*
 * Row callbacks for a list: a tap and a long press, each passed the row's view and its adapter
 * position.
 */
package com.example.administrator.bangya.work.Interface;

import android.view.View;

public interface onRecyclerViewItemLongClickListener {
    void onItemClick(View view, int position);
    void onItemLongClick(View view, int position);
}
