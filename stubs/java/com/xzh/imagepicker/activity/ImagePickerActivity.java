// Stand-in for the xzh ImagePicker's picker screen: lists the device's pictures and/or videos from
// the MediaStore (newest first) in a grid, lets the user tick up to the maximum count, and returns
// them as the ArrayList<MediaFile> extra "ImageBeans" plus the "original" (full size) flag.
// Built in code, no resources.
package com.xzh.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xzh.imagepicker.ImagePicker;
import com.xzh.imagepicker.bean.MediaFile;
import com.xzh.imagepicker.utils.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImagePickerActivity extends Activity {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<MediaFile> mediaFiles = new ArrayList<>();
    private final ArrayList<MediaFile> selected = new ArrayList<>();
    private ImagePicker picker;
    private TextView doneView;
    private CheckBox originalBox;
    private MediaAdapter adapter;
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        picker = ImagePicker.getInstance();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);

        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#333333"));
        TextView back = barText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        bar.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        TextView title = barText(picker.getTitle());
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, dp(48), 1f));
        doneView = barText("");
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        bar.addView(doneView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setHorizontalSpacing(dp(2));
        grid.setVerticalSpacing(dp(2));
        adapter = new MediaAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(mediaFiles.get(position));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        originalBox = new CheckBox(this);
        originalBox.setText("原图");
        originalBox.setTextColor(Color.WHITE);
        LinearLayout bottom = new LinearLayout(this);
        bottom.setBackgroundColor(Color.parseColor("#333333"));
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setPadding(dp(12), 0, dp(12), 0);
        bottom.addView(originalBox);
        root.addView(bottom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        setContentView(root);
        updateDone();
        load();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private TextView barText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(dp(12), 0, dp(12), 0);
        return view;
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    private void updateDone() {
        doneView.setText("完成(" + selected.size() + "/" + picker.getMaxCount() + ")");
        doneView.setEnabled(!selected.isEmpty());
        doneView.setAlpha(selected.isEmpty() ? 0.5f : 1f);
    }

    private void toggle(MediaFile file) {
        if (selected.contains(file)) {
            selected.remove(file);
        } else if (selected.size() >= picker.getMaxCount()) {
            Toast.makeText(this, "最多只能选择" + picker.getMaxCount() + "个", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(file);
        }
        updateDone();
        adapter.notifyDataSetChanged();
    }

    private void commit() {
        if (selected.isEmpty()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_SELECT_IMAGES, new ArrayList<>(selected));
        data.putExtra(ImagePicker.EXTRA_ORIGINAL, originalBox.isChecked());
        setResult(RESULT_OK, data);
        finish();
    }

    /** Reads the media store on a worker thread and shows the result on the main thread. */
    private void load() {
        final boolean images = picker.isShowImage();
        final boolean videos = picker.isShowVideo();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MediaFile> files = new ArrayList<>();
                final List<Long> added = new ArrayList<>();
                if (images) {
                    query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, files, added);
                }
                if (videos) {
                    query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, files, added);
                }
                final List<Integer> order = new ArrayList<>();
                for (int i = 0; i < files.size(); i++) {
                    order.add(i);
                }
                Collections.sort(order, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer a, Integer b) {
                        return Long.compare(added.get(b), added.get(a));
                    }
                });
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        mediaFiles.clear();
                        for (int index : order) {
                            mediaFiles.add(files.get(index));
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private void query(Uri uri, boolean video, List<MediaFile> files, List<Long> added) {
        String[] projection = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATE_ADDED, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATE_ADDED};
        try (Cursor cursor = getContentResolver().query(uri, projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                long duration = video ? cursor.getLong(3) : 0;
                files.add(new MediaFile(path, cursor.getString(1), duration));
                added.add(cursor.getLong(2));
            }
        } catch (RuntimeException e) {
            // No permission to read the media store: the grid stays empty.
            e.printStackTrace();
        }
    }

    /** A cell as tall as it is wide. */
    private static class SquareLayout extends FrameLayout {

        SquareLayout(android.content.Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    private class MediaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mediaFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return mediaFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SquareLayout cell = (SquareLayout) convertView;
            if (cell == null) {
                cell = new SquareLayout(ImagePickerActivity.this);
                ImageView image = new ImageView(ImagePickerActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView mark = new TextView(ImagePickerActivity.this);
                mark.setGravity(Gravity.CENTER);
                mark.setTextColor(Color.WHITE);
                FrameLayout.LayoutParams markParams = new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.TOP | Gravity.END);
                markParams.setMargins(dp(4), dp(4), dp(4), dp(4));
                cell.addView(mark, markParams);
                TextView duration = new TextView(ImagePickerActivity.this);
                duration.setTextColor(Color.WHITE);
                duration.setShadowLayer(2, 0, 0, Color.BLACK);
                FrameLayout.LayoutParams durationParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
                durationParams.setMargins(dp(4), dp(4), dp(4), dp(4));
                cell.addView(duration, durationParams);
            }
            MediaFile file = mediaFiles.get(position);
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView mark = (TextView) cell.getChildAt(1);
            TextView duration = (TextView) cell.getChildAt(2);
            ImageLoader loader = picker.getImageLoader();
            if (loader != null) {
                loader.loadImage(image, file.getPath());
            } else {
                image.setImageBitmap(thumbnail(file));
            }
            int index = selected.indexOf(file);
            mark.setText(index >= 0 ? String.valueOf(index + 1) : "");
            mark.setBackgroundColor(index >= 0 ? Color.parseColor("#006EFF") : Color.parseColor("#80000000"));
            if (file.getMime() != null && file.getMime().startsWith("video")) {
                long seconds = file.getDuration() / 1000;
                duration.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
            } else {
                duration.setText("");
            }
            return cell;
        }
    }

    /** A small decode of a picture, for when no image loader was given. */
    private Bitmap thumbnail(MediaFile file) {
        if (file.getMime() != null && file.getMime().startsWith("video")) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        while (options.outWidth / sample > 256 || options.outHeight / sample > 256) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
