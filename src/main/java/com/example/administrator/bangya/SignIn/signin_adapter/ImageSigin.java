/*
 * Holds the three image views of a siginimageitem row. Submit_Adapter uses it for items of type 1,
 * loading photo_image, hiding bofang and forwarding quxiao taps to its item click listener.
 */
package com.example.administrator.bangya.SignIn.signin_adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.R;

class ImageSigin extends RecyclerView.ViewHolder {
    ImageView imageView;
    ImageView quxiao;
    ImageView videobofang;
    public ImageSigin(@NonNull View itemView) {
        super(itemView);
        quxiao = itemView.findViewById(R.id.quxiao);
        imageView = itemView.findViewById(R.id.photo_image);
        videobofang= itemView.findViewById(R.id.bofang);
    }
}
