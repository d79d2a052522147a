/*
 * A callback for a click on a RecyclerView item, passing the clicked view and its adapter
 * position.
 */
package com.example.administrator.bangya.utils;

import android.view.View;

public interface onRecyclerViewItemClickListener {

    void onItemClick(View view, int position);
}
