/*
 * Holds the tag name text, the checkbox and the yidong image of a singlabeitem row. LabeAdapter
 * fills the text, sets and listens to the checkbox, and shows yidong only when isxianshi is true.
 */
package com.example.administrator.bangya.SignIn.signin_adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;

class LabeAdp extends RecyclerView.ViewHolder {
    TextView textView;
    CheckBox checkBox;
    ImageView yidong;
    public LabeAdp(@NonNull View itemView) {
        super(itemView);

        textView = itemView.findViewById(R.id.textview);
        checkBox = itemView.findViewById(R.id.check);
        yidong = itemView.findViewById(R.id.yidong);
    }
}
