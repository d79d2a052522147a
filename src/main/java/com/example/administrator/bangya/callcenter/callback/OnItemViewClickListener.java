/*
 * Callback for a click on a view inside a row, with its position.
 */
package com.example.administrator.bangya.callcenter.callback;

import android.view.View;

public interface OnItemViewClickListener {
    void onItemViewClick(View itemView, int position);
}
