/*
 * Caches the single TextView with id textview from an item view so an adapter can set its text
 * without looking it up on every bind.
 */
package com.example.administrator.bangya.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;

class WorkHolder extends RecyclerView.ViewHolder {
    TextView textView;

    public WorkHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.textview);
    }
}
