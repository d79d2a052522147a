/*
 * Full-screen pager over a list of image URLs, passed in "imageList" and opened at index
 * "position". The page-change listener copies the current index into selectPage. The download
 * callback reads selectPage to pick the URL, and onBackPressed compares it with the starting
 * position. The download runs on its own thread; when a saved path comes back, it is handed to
 * Autograph.scanFile. The activity joins ActivityColleror in onCreate and leaves it in onDestroy.
 */
package com.example.administrator.bangya.im.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.adapter.PhotoPagerAdapter;
import com.example.administrator.bangya.im.manager.RequestManager;
import com.example.administrator.bangya.im.manager.UiManager;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.workorder.Autograph;

import java.util.ArrayList;

/**
 * 图片查看
 */
public class PhotoLookActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener{
    /**
     * Only onPageSelected writes this field. Both the download thread and onBackPressed read it.
     */
    private int selectPage;//选中的page
    private int position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UiManager.fitSystemWindow(this);

        UiManager.setWhiteStatusBarTextColor(this);

        setContentView(R.layout.activity_photoview);

        ActivityColleror.addActivitymain(this);

        ViewPager photo_view_pager = (ViewPager) findViewById(R.id.photo_view_pager);
        // The listener is registered before setCurrentItem(position), so the starting page's
        // selection can reach onPageSelected.
        photo_view_pager.addOnPageChangeListener(this);
        position = getIntent().getIntExtra("position", 0);
        final ArrayList<String> imageList = (ArrayList<String>) getIntent().getSerializableExtra("imageList");
        PhotoPagerAdapter photoPagerAdapter = new PhotoPagerAdapter(imageList,this,position);
        //点击更多点击事件
        photoPagerAdapter.setOn(new PhotoPagerAdapter.on() {
            @Override
            public void on() {
                //点击下载图标先下载后再存到系统图册
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // This uses the page showing when the thread runs, not necessarily the
                        // page at tap time.
                        String url = imageList.get(selectPage);//网络地址
                        String fileName = UiManager.splitFileNameByFilePath(url);//获取图片名字
                        String savePath = RequestManager.getInstance().downloadFileByUrl(url, "/bangya/im/image", fileName);//图片地址
                        // A null path means the download returned nothing, so there is no file to
                        // scan.
                        if (savePath != null){
                            Autograph.scanFile(PhotoLookActivity.this,savePath);//加入系统相册
                        }
                    }
                }).start();
            }
        });
        photo_view_pager.setAdapter(photoPagerAdapter);
        photo_view_pager.setCurrentItem(position);
        // The name "image" has to match the transition name used by the launching screen for the
        // shared-element animation to pair up.
        ViewCompat.setTransitionName(photo_view_pager, "image");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }
    @Override
    public void onBackPressed() {
        //当选择的page是第一次进入时的page, 执行默认返回, 播放共享元素的退场动画
        if (selectPage == position) {
            super.onBackPressed();
        //当选择的page是非当前正在展示的page, 执行默认的缩放动画
        } else {
            finish();
            overridePendingTransition(R.anim.scale_out_old_show,R.anim.scale_out_new_hide);
        }
    }
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }
    @Override
    public void onPageSelected(int i) {
        this.selectPage = i;
    }
    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
