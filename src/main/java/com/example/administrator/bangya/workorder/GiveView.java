/*
 * Caches the row's TextView with id text once, so GiveRec can set the label on bind without
 * searching the row again.
 */
package com.example.administrator.bangya.workorder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;

class GiveView extends RecyclerView.ViewHolder {
    TextView textView;

    public GiveView(View itemView) {
        super(itemView);
        textView =  itemView.findViewById(R.id.text);

    }
}
