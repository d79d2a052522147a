/*
 * Holds the photo_image view of each check_detailsitem row, so Check_detailsAdapter can load a
 * thumbnail into it and attach a click handler without repeated lookups.
 */
package com.example.administrator.bangya.SignIn.signin_adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;

class Check_deat_item extends RecyclerView.ViewHolder {
    ImageView imageView;

    public Check_deat_item(@NonNull View itemView) {
        super(itemView);
       imageView = itemView.findViewById(R.id.photo_image);

    }
}
