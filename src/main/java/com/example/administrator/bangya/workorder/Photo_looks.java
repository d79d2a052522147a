/*
 * Shows work-order attachments as a swipeable, zoomable image pager. onCreate takes the
 * Workorder_Fileinfo list from the info extra, drops entries whose name contains .mp4, and for
 * each kept entry records it in name and builds a PhotoView loaded by Glide from its path; the ID
 * extra is then remapped from the full list to the kept one. initView attaches MyPageAdapter over
 * the built views, opens the remapped page and keeps a current/total counter updated as pages
 * change.
 */
package com.example.administrator.bangya.workorder;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.modlue.visittask_modlue.visittask.workorder.Workorder_Fileinfo;
import com.king.photo.zoom.PhotoView;
import com.king.photo.zoom.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

public class Photo_looks extends BaseActivity {
    private TextView yeshu ;
    private int cont;
    private ViewPagerFixed pager;
    private MyPageAdapter adapter;
    private ArrayList<View> listViews = null;
    public List<Workorder_Fileinfo> names = new ArrayList<>();
    private int location = 0;
    private int id;
    private List<String> list = new ArrayList<>();
    public List<Workorder_Fileinfo> name = new ArrayList<Workorder_Fileinfo>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_looks);
        ActivityColleror.addActivitymain(this);
        Intent intent = getIntent();
        id = intent.getIntExtra("ID",0);
        names = (List<Workorder_Fileinfo>) intent.getSerializableExtra("info");
        initStateBar();
        // Kept entries and their views are appended together, so index i in name always matches
        // index i in listViews.
        for (int i = 0; i < names.size(); i++) {
            if(!names.get(i).name.contains(".mp4")) {
                name.add(names.get(i));
                initListViews(names.get(i).path);
            }
        }
        // Remaps by name: with names [a.jpg, b.mp4, c.jpg] and ID 2, name is [a.jpg, c.jpg] and id
        // becomes 1; if several match, the last wins, and with no match id is unchanged.
        for (int i = 0; i < name.size(); i++) {
            if (names.get(id).name.equals(name.get(i).name)){
                id = i;
            }
        }
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void initView() {
        yeshu = (TextView)findViewById(R.id.yeshu);
        // Counter is one-based: id 1 with two kept images shows 2/2.
        yeshu.setText((id+1) + "/" + name.size());
        pager = (ViewPagerFixed) findViewById(R.id.gallery01);
        adapter = new MyPageAdapter(listViews);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(onpage);

        pager.setCurrentItem(id);
    }

    ViewPager.OnPageChangeListener onpage = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            location = arg0;
            yeshu.setText((arg0 + 1) + "/" + name.size());

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {


        }
    };
    private void initStateBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

    }
    /**
     * Glide loads asynchronously, so the view is added empty and filled once the image arrives.
     */
    private void initListViews(String address) {
        if (listViews == null)
            listViews = new ArrayList<View>();
        PhotoView img = new PhotoView(this);// 构造PhotoView对象
        Glide.with(this).load(address).into(img);
        img.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        listViews.add(img);// 添加view
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }


    /**
     * 常规PagerAdapter
     */
    class MyPageAdapter extends PagerAdapter {

        private ArrayList<View> listViews;

        /**
         * size is fixed when the list is given, so later changes to the list need setListViews to
         * be seen.
         */
        private int size;


        public MyPageAdapter(ArrayList<View> listViews) {
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        public void setListViews(ArrayList<View> listViews) {
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        @Override
        public int getCount() {
            return size;
        }

        /**
         * POSITION_NONE makes the pager discard and rebuild every page on a data change rather
         * than keep existing ones.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPagerFixed) arg0).removeView(listViews.get(arg1 % size));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        /**
         * Positions wrap by modulo, e.g. with three views position 4 uses view 1; any exception
         * from addView is ignored and the view is still returned as the page key.
         */
        @Override
        public Object instantiateItem(View arg0, int arg1) {
            try {
                ((ViewPagerFixed) arg0).addView(listViews.get(arg1 % size), 0);
            } catch (Exception e) {
            }
            return listViews.get(arg1 % size);

        }

        /**
         * Pages are keyed by their own view, so identity comparison suffices.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
