/*
 * Holds the image and label views of one quick-entry item that Fast_Entry_adapter.getView fills.
 */
package com.example.administrator.bangya.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class Fast_Entry {
    public ImageView imageView;
    public TextView textview;
}
