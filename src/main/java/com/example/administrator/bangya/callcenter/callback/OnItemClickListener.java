/*
 * Callback for a tapped list row, giving its view and adapter position.
 */
package com.example.administrator.bangya.callcenter.callback;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View itemView, int position);
}
