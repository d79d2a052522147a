/*
 * Shows one image file full screen in a zoomable PhotoView: the path extra is decoded into a
 * bitmap, the view is tagged for a shared-element transition, and a tap closes the screen with
 * that transition. The bitmap is recycled in onDestroy.
 */
package com.example.administrator.bangya.workorder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.github.chrisbanes.photoview.PhotoView;

public class PhotoLookActivity2 extends BaseActivity {
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup here runs before super.onCreate, which is called at the end of this method.
        setContentView(R.layout.activity_photoview2);
        ActivityColleror.addActivitymain(this);
        initStateBar();
        String id = getIntent().getStringExtra("path");

        PhotoView imageViewOriginal = (PhotoView) findViewById(R.id.photo_view);

        // decodeFile returns null when the path is missing or unreadable, leaving the view empty.
        bitmap = BitmapFactory.decodeFile(id);

        imageViewOriginal.setImageBitmap(bitmap);

        ViewCompat.setTransitionName(imageViewOriginal, "image");

        imageViewOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below Lollipop the tap does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                }
            }
        });

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    private void initStateBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
        // Recycling frees the pixel memory; the view must not draw this bitmap afterwards.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
