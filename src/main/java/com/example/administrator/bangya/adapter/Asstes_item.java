package com.example.administrator.bangya.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;

/**
 * Holder of one asset-table row of Company_asstes_adapter: the table's name.
 */
class Asstes_item extends RecyclerView.ViewHolder {
    TextView textview;

    public Asstes_item(View itemView) {
        super(itemView);
        textview = itemView.findViewById(R.id.textview);
    }
}
