/*
 * Holds the tag text and the image of a submittagitem row. SubmitcheckinAdapter recolors the text
 * and shows the image only for selected items.
 */
package com.example.administrator.bangya.SignIn.signin_adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;

class SunBase extends RecyclerView.ViewHolder {
    TextView textView;
    ImageView imageView;
    public SunBase(@NonNull View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.textView);
        imageView = itemView.findViewById(R.id.image);


    }
}
