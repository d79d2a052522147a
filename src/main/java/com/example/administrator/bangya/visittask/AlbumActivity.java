package com.example.administrator.bangya.visittask;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;
import com.king.photo.util.Bimp;
import com.king.photo.util.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册：列出手机里的图片，多选后加入 Bimp.tempSelectBitmap（上门任务详情页显示和上传的图片）。
 * 选择过程中记在 Bimp.tempSelectBitmaps，点完成才加入。
 */
public class AlbumActivity extends BaseActivity {
    /**
     * 上门任务每次最多上传的图片数
     */
    public static final int MAX = 9;
    private GridView gridView;
    private TextView queding;
    private AlbumAdapter adapter;
    private List<String> paths = new ArrayList<>();

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                adapter.notifyDataSetChanged();
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_album);
        ActivityColleror.addActivitymain(this);
        SetActivityHeight.setbarHeight(this, findViewById(R.id.status_bar));
        findViewById(R.id.go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bimp.tempSelectBitmaps.clear();
                finish();
            }
        });
        queding = (TextView) findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bimp.tempSelectBitmap.addAll(Bimp.tempSelectBitmaps);
                Bimp.tempSelectBitmaps.clear();
                setResult(RESULT_OK);
                finish();
            }
        });
        gridView = (GridView) findViewById(R.id.album_grid);
        adapter = new AlbumAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                int index = indexOf(path);
                if (index >= 0) {
                    Bimp.tempSelectBitmaps.remove(index);
                } else if (Bimp.tempSelectBitmap.size() + Bimp.tempSelectBitmaps.size() >= MAX) {
                    Utils.showShortToast(MyApplication.getContext(), "每次最多上传" + MAX + "张");
                    return;
                } else {
                    ImageItem item = new ImageItem();
                    item.setImagePath(path);
                    Bimp.tempSelectBitmaps.add(item);
                }
                setCount();
                adapter.notifyDataSetChanged();
            }
        });
        setCount();
        loadImages();
    }

    @Override
    protected void initView() {

    }

    private void setCount() {
        queding.setText("完成(" + (Bimp.tempSelectBitmap.size() + Bimp.tempSelectBitmaps.size()) + "/" + MAX + ")");
    }

    private int indexOf(String path) {
        for (int i = 0; i < Bimp.tempSelectBitmaps.size(); i++) {
            if (path.equals(Bimp.tempSelectBitmaps.get(i).getImagePath())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 新拍的在前
     */
    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> list = new ArrayList<>();
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        list.add(cursor.getString(0));
                    }
                    cursor.close();
                }
                paths = list;
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        ActivityColleror.removeActivitymain(this);
    }

    class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.album_grid_item, parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            ImageView choose = (ImageView) convertView.findViewById(R.id.choose);
            String path = paths.get(position);
            Glide.with(AlbumActivity.this).load(path).into(image);
            choose.setVisibility(indexOf(path) >= 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
