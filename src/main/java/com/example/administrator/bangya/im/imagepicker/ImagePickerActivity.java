package com.example.administrator.bangya.im.imagepicker;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.imagepicker.data.ImageBean;
import com.example.administrator.bangya.im.imagepicker.utils.GlideImagePickerDisplayer;
import com.example.administrator.bangya.im.imagepicker.utils.IImagePickerDisplayer;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * The picture picker: a grid of the device's pictures, newest first; a tap selects or unselects
 * one (up to the maximum) and the confirm button returns the chosen ones. With the camera tile a
 * new photo can be taken and is returned at once.
 */
public class ImagePickerActivity extends AppCompatActivity implements View.OnClickListener {

    static final String EXTRA_MAX_NUM = "maxNum";
    static final String EXTRA_NEED_CAMERA = "needCamera";
    static final String EXTRA_NAME = "name";
    private static final int REQUEST_CAMERA = 1;

    private final ArrayList<String> imagePaths = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxNum;
    private boolean needCamera;
    private String confirmName;
    private TextView confirm;
    private GridAdapter adapter;
    private IImagePickerDisplayer displayer;
    private String cameraPath;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        ActivityColleror.addActivitymain(this);
        maxNum = getIntent().getIntExtra(EXTRA_MAX_NUM, 1);
        needCamera = getIntent().getBooleanExtra(EXTRA_NEED_CAMERA, true);
        confirmName = getIntent().getStringExtra(EXTRA_NAME);
        if (confirmName == null) {
            confirmName = MyApplication.getContext().getString(R.string.im_picker_confirm);
        }
        displayer = ImagePicker.displayer != null ? ImagePicker.displayer : new GlideImagePickerDisplayer();
        findViewById(R.id.image_picker_back).setOnClickListener(this);
        confirm = findViewById(R.id.image_picker_confirm);
        confirm.setOnClickListener(this);
        GridView grid = findViewById(R.id.image_picker_grid);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        updateConfirm();
        new Thread() {
            @Override
            public void run() {
                loadImages();
                handler.sendEmptyMessage(1);
            }
        }.start();
    }

    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (cursor == null) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            if (path != null && new File(path).exists()) {
                paths.add(path);
            }
        }
        cursor.close();
        synchronized (imagePaths) {
            imagePaths.clear();
            imagePaths.addAll(paths);
        }
    }

    private void updateConfirm() {
        if (selected.isEmpty()) {
            confirm.setText(confirmName);
        } else {
            confirm.setText(confirmName + "(" + selected.size() + "/" + maxNum + ")");
        }
    }

    private void finishWith(ArrayList<String> paths) {
        ArrayList<ImageBean> result = new ArrayList<>();
        for (String path : paths) {
            result.add(new ImageBean(path));
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(ImagePicker.INTENT_RESULT_DATA, result);
        setResult(RESULT_OK, data);
        finish();
    }

    private void openCamera() {
        File dir = new File(Environment.getExternalStorageDirectory(), "bangya/im/image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "camera" + System.currentTimeMillis() + ".jpg");
        cameraPath = file.getAbsolutePath();
        Uri uri = FileProvider.getUriForFile(this, "com.example.administrator.bangya.fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraPath != null && new File(cameraPath).length() > 0) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(cameraPath);
            finishWith(paths);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_picker_back) {
            finish();
        } else if (id == R.id.image_picker_confirm) {
            if (!selected.isEmpty()) {
                finishWith(selected);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }

    private class GridAdapter extends BaseAdapter {

        private int offset() {
            return needCamera ? 1 : 0;
        }

        @Override
        public int getCount() {
            synchronized (imagePaths) {
                return imagePaths.size() + offset();
            }
        }

        @Override
        public Object getItem(int position) {
            synchronized (imagePaths) {
                return position < offset() ? null : imagePaths.get(position - offset());
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() / 4;
            FrameLayout tile = new FrameLayout(ImagePickerActivity.this);
            tile.setLayoutParams(new AbsListView.LayoutParams(size, size));
            ImageView image = new ImageView(ImagePickerActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            tile.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (position < offset()) {
                image.setBackgroundColor(Color.parseColor("#333333"));
                image.setScaleType(ImageView.ScaleType.CENTER);
                image.setImageResource(android.R.drawable.ic_menu_camera);
                tile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCamera();
                    }
                });
                return tile;
            }
            final String path = (String) getItem(position);
            displayer.display(ImagePickerActivity.this, path, image, Math.max(size, 1), Math.max(size, 1));
            final CheckBox check = new CheckBox(ImagePickerActivity.this);
            check.setClickable(false);
            check.setChecked(selected.contains(path));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP | Gravity.END;
            tile.addView(check, lp);
            tile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selected.contains(path)) {
                        selected.remove(path);
                    } else if (maxNum == 1) {
                        selected.clear();
                        selected.add(path);
                    } else if (selected.size() < maxNum) {
                        selected.add(path);
                    } else {
                        Utils.showShortToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.im_picker_max, maxNum));
                    }
                    check.setChecked(selected.contains(path));
                    updateConfirm();
                    notifyDataSetChanged();
                }
            });
            return tile;
        }
    }
}
