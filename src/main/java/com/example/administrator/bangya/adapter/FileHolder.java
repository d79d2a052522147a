/*
 * A RecyclerView holder that finds a file row's text view and its tv_delete text view once, so
 * binding code can fill them without more lookups.
 */
package com.example.administrator.bangya.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;

class FileHolder extends RecyclerView.ViewHolder {
    TextView textView;
    TextView textView1;

    public FileHolder(View itemView) {

        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.text);
        textView1 = (TextView) itemView.findViewById(R.id.tv_delete);
    }
}
