/*
 * Pages through image paths in a ViewPager, loading each into a zoomable PhotoView with Glide.
 * Tapping the page the viewer opened on calls finishAfterTransition on Lollipop and later, while
 * tapping any other page finishes the activity with a scale animation. A long press opens a
 * SavePicture built for that page, and its confirm callback is forwarded to the listener set with
 * setOn.
 */
package com.example.administrator.bangya.im.adapter;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.tintdialog_box_class.SavePicture;
import com.example.administrator.bangya.utils.GlideApp;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter {
    private ArrayList<String> pathList;
    private Activity activity;
    private int selectPosition;
    /**
     * Points at the SavePicture of the most recently instantiated page; the long-press handler
     * keeps its own per-page reference instead.
     */
    private SavePicture savePicture;
    /**
     * The last position passed to instantiateItem; the pager also instantiates neighbouring pages,
     * so this is not necessarily the page on screen.
     */
    private int currentPosition;
    private on confirmListener;

    public void setOn(on confirmListener){
        this.confirmListener=confirmListener;
    }

    public PhotoPagerAdapter(ArrayList<String> pathList, Activity activity, int selectPosition) {
        this.pathList = pathList;
        this.activity = activity;
        this.selectPosition = selectPosition;
    }

    @Override
    public int getCount() {
        return pathList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key returned by instantiateItem is the page's root view, so removing it takes the
        // whole page off the pager.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        currentPosition = position;
        View view = View.inflate(activity, R.layout.photo_pager_item, null);
        PhotoView photoView = view.findViewById(R.id.photo_view);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectPosition is the page the viewer was opened on; below Lollipop, tapping
                // that page does nothing.
                if (selectPosition == position) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.finishAfterTransition();
                    }
                } else {
                    activity.finish();
                    activity.overridePendingTransition(R.anim.scale_out_old_show,R.anim.scale_out_new_hide);

                }
            }
        });
        String path = pathList.get(position);
        GlideApp.with(activity).load(path).into(photoView);
        container.addView(view);

        // One SavePicture per page, tied to this page's PhotoView and captured by the long-press
        // handler below.
        final SavePicture pageSavePicture = new SavePicture(activity, photoView, activity.getLayoutInflater());
        savePicture = pageSavePicture;
        savePicture.setFujiandeleteCall(new FujiandeleteCall() {
            @Override
            public void queding() {
                // The confirmation is dropped when setOn has not been called.
                if (confirmListener!=null){
                    confirmListener.on();
                }
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Uses the SavePicture made for this page.
                pageSavePicture.start();
                return true;
            }
        });
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Keys are the page views themselves, so a view matches only the object it was returned
        // as.
        return view == object;
    }

    /**
     * Callback run when a page's SavePicture reports confirmation through queding.
     */
    public interface on {
        void on();
    }

}
