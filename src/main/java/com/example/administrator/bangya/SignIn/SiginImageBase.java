/*
 * Full-screen image preview that pages through a list of file entries from the launching intent,
 * starting at a given index. init builds one PhotoView per entry, and the pager adapter loads each
 * image with Glide when its page is created, while a page listener keeps the caption and "n/total"
 * counter in step. A long press opens a SavePicture prompt whose confirm callback writes the shown
 * image as a JPEG to external storage and asks the media scanner to index it.
 */
package com.example.administrator.bangya.SignIn;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.tintdialog_box_class.FujiandeleteCall;
import com.example.administrator.bangya.tintdialog_box_class.SavePicture;
import com.example.administrator.bangya.utils.Utils;
import com.example.administrator.bangya.utils.ViewPagerFixed;
import com.example.modlue.visittask_modlue.visittask.workorder.Workorder_Fileinfo;
import com.king.photo.zoom.PhotoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 附件预览
 */
public class SiginImageBase extends BaseActivity {
    /**
     * Each entry supplies name for the caption and file name, and path for Glide.
     */
    private List<Workorder_Fileinfo> list = new ArrayList<Workorder_Fileinfo>();
    /**
     * One view per entry, created once and reused by the adapter; index i matches list entry i.
     */
    private ArrayList<View> listViews;
    /**
     * Index of the first page to show, from the ID extra, 0 if absent.
     */
    private int id;
    ViewPagerFixed viewPager;
    TextView text;
    TextView yeshu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sigin_image_base);
        ButterKnife.bind(SiginImageBase.this);
        initStateBar();
        //初始化activity管理类
        ActivityColleror.addActivitymain(SiginImageBase.this);
        Intent intent = getIntent();
        // The intent must carry a list extra; init calls list.get(id), so the list must be
        // non-empty and id between 0 and size - 1.
        id = intent.getIntExtra("ID", 0);
        list = (List<Workorder_Fileinfo>) intent.getExtras().getSerializable("list");
        init();
    }

    /**
     * 初始化状态栏
     */
    private void initStateBar() {
        // On KitKat and later the status and navigation bars are made translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    private void init() {
        if (listViews == null) {
            listViews = new ArrayList<View>();
        }
        for (int i = 0; i < list.size(); i++) {
            PhotoView img = new PhotoView(this);
            listViews.add(img);
        }
        viewPager = (ViewPagerFixed) findViewById(R.id.view_page);
        text = (TextView) findViewById(R.id.textview);
        yeshu = (TextView) findViewById(R.id.yeshu);
        // Example: id 0 in a list of 3 shows 1/3.
        text.setText(list.get(id).name);
        yeshu.setText((id + 1) + "/" + list.size());
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return listViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Only detaches the view; it stays in listViews and is added again when the page
                // is recreated.
                container.removeView(listViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final PhotoView photoView = (PhotoView) listViews.get(position);
                // Each time a page is created the image is loaded again, and a new SavePicture and
                // long-press listener replace the previous ones.
                Glide.with(SiginImageBase.this).load(list.get(position).path).into(photoView);
                container.addView(listViews.get(position), 0);
                //长按保存图片
                final SavePicture savePicture = new SavePicture(SiginImageBase.this, photoView, getLayoutInflater());
                savePicture.setFujiandeleteCall(new FujiandeleteCall() {
                    @Override
                    public void queding() {
                        photoView.setDrawingCacheEnabled(true);
                        // The drawing cache is copied with createBitmap so caching can be turned
                        // off at once while the copy is written.
                        Bitmap bitmap = Bitmap.createBitmap(photoView.getDrawingCache());
                        photoView.setDrawingCacheEnabled(false);
                        String pathtxt = Environment.getExternalStorageDirectory().getPath() + "/帮我吧";
                        File fileTxt = new File(pathtxt);
                        // mkdir creates only this one directory under the storage root.
                        if (!fileTxt.exists()) {
                            fileTxt.mkdir();
                        }
                        // The entry's name is the file name, so saving the same entry again
                        // overwrites the earlier file.
                        String srr = pathtxt + "/" + list.get(position).name;
                        File file = new File(srr);
                        try {
                            FileOutputStream fos = new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();
                        } catch (FileNotFoundException e) {
                            // On either failure the copy is recycled, a failure toast shown and
                            // the method returns before the media scan.
                            e.printStackTrace();
                            recycleBitmap(bitmap);
                            Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.baocunshibai));
                            return;
                        } catch (IOException e) {
                            e.printStackTrace();
                            recycleBitmap(bitmap);
                            Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.baocunshibai));
                            return;
                        }
                        // 然后通知图库更新
                        Uri localUri = Uri.fromFile(file);
                        Intent localIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                        // The scan broadcast lets gallery apps pick up the new file.
                        MyApplication.getContext().sendBroadcast(localIntent);
                        //回收bitmap
                        recycleBitmap(bitmap);
                        // This toast is shown only when writing the file did not throw.
                        Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.baocunchenggong));
                    }
                });
                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        savePicture.start();
                        // Returning false leaves the long click unconsumed.
                        return false;
                    }
                });
                return listViews.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so an identity check
                // suffices.
                return view == object;
            }
        });

        // The listener is added after this jump, so the first page's caption comes from the
        // setText calls above.
        viewPager.setCurrentItem(id);

        viewPager
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    // position is the new page index, e.g. index 2 in a list of 5 shows 3/5.
                    public void onPageSelected(int position) {
                        text.setText(list.get(position).name);
                        yeshu.setText((position + 1) + "/" + list.size());
                    }

                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    public void onPageScrollStateChanged(int state) {

                    }

                });
    }

    /**
     * Left empty; views are built in init once the extras are read.
     */
    @Override
    protected void initView() {

    }

    /**
     * 回收bitmap
     */
    public static void recycleBitmap(Bitmap... bitmaps) {
        // Takes any number of bitmaps; a null array returns at once, and null or already recycled
        // entries are skipped, so recycling one bitmap twice does nothing the second time.
        if (bitmaps == null) {
            return;
        }
        for (Bitmap bm : bitmaps) {
            if (null != bm && !bm.isRecycled()) {
                bm.recycle();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addActivitymain registration made in onCreate.
        ActivityColleror.removeActivitymain(this);
    }
}
