/*
 * Holds one grid cell's views and sizes its image as a square whose side is a third of the screen
 * width after removing 80dp of spacing. Example: if 80dp converts to 240px on a 1080px-wide
 * screen, each side is (1080-240)/3 = 280px.
 */
package com.example.administrator.bangya.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.Utils;

class MyWorkViewHolder extends RecyclerView.ViewHolder  {
    ImageView imageView,quxiao,bofang;
    View view_rel;

    public MyWorkViewHolder(View itemView, Activity mContext) {
        super(itemView);
        quxiao=itemView.findViewById(R.id.quxiao);
        imageView = itemView.findViewById(R.id.masonry_item_img);
        bofang=itemView.findViewById(R.id.bofang);
        view_rel=itemView.findViewById(R.id.view_rel);
        Display defaultDisplay = mContext.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int width = point.x;
        // The cast requires the image to sit directly in a ConstraintLayout; any other parent
        // makes this throw ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = (width - Utils.dipToPixel(MyApplication.getContext(), 80)) / 3;
        // Setting height equal to width keeps the image square at any screen width.
        layoutParams.height = layoutParams.width;
        imageView.setLayoutParams(layoutParams);
    }
}
