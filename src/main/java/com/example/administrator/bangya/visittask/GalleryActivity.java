package com.example.administrator.bangya.visittask;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.king.photo.util.Bimp;
import com.king.photo.zoom.PhotoView;
import com.king.photo.zoom.ViewPagerFixed;

/**
 * 查看已选的图片（Bimp.tempSelectBitmap），可左右翻页，可删除当前这张。
 * 打开时 "ID" 是点的那一张。
 */
public class GalleryActivity extends BaseActivity {
    private ViewPagerFixed pager;
    private TextView yeshu;
    private GalleryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ActivityColleror.addActivitymain(this);
        yeshu = (TextView) findViewById(R.id.yeshu);
        pager = (ViewPagerFixed) findViewById(R.id.gallery01);
        adapter = new GalleryAdapter();
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setYeshu(position);
            }
        });
        int id = getIntent().getIntExtra("ID", 0);
        pager.setCurrentItem(id);
        setYeshu(id);
        findViewById(R.id.go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Bimp.tempSelectBitmap.size() == 0) {
                    finish();
                    return;
                }
                int current = pager.getCurrentItem();
                Bimp.tempSelectBitmap.remove(current);
                if (Bimp.tempSelectBitmap.size() == 0) {
                    finish();
                } else {
                    adapter.notifyDataSetChanged();
                    setYeshu(pager.getCurrentItem());
                }
            }
        });
    }

    @Override
    protected void initView() {

    }

    private void setYeshu(int position) {
        yeshu.setText((position + 1) + "/" + Bimp.tempSelectBitmap.size());
    }

    /**
     * 清空已选的图片
     */
    public void remove() {
        Bimp.tempSelectBitmap.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }

    class GalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Bimp.tempSelectBitmap.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // 删除后每页都重建
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView img = new PhotoView(GalleryActivity.this);
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(GalleryActivity.this).load(Bimp.tempSelectBitmap.get(position).getImagePath()).into(img);
            container.addView(img);
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
