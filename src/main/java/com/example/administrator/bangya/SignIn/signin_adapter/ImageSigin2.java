/*
 * Holds the photo_image view of a siginitemtwo row, which Submit_Adapter creates for every item
 * whose type is not 1.
 */
package com.example.administrator.bangya.SignIn.signin_adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;

class ImageSigin2 extends RecyclerView.ViewHolder {
     ImageView imageView;


    public ImageSigin2(@NonNull View itemView) {
        super(itemView);

        imageView = itemView.findViewById(R.id.photo_image);
    }
}
