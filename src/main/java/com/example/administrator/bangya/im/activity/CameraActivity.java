package com.example.administrator.bangya.im.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.utils.ActivityColleror;

import java.io.File;

/**
 * Takes a photo or records a video with the device's camera app. The files go under external
 * storage in the folders given as extras cameraImagePath and cameraVideoPath; the result is code
 * 11 with imagePath, or 12 with videoPath.
 */
public class CameraActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_VIDEO = 2;
    private static final String AUTHORITY = "com.example.administrator.bangya.fileprovider";

    private String imageDir;
    private String videoDir;
    private String outputPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ActivityColleror.addActivitymain(this);
        imageDir = getIntent().getStringExtra("cameraImagePath");
        videoDir = getIntent().getStringExtra("cameraVideoPath");
        if (imageDir == null) {
            imageDir = "bangya/image";
        }
        if (videoDir == null) {
            videoDir = "bangya/video";
        }
        if (savedInstanceState != null) {
            outputPath = savedInstanceState.getString("outputPath");
        }
        findViewById(R.id.camera_back).setOnClickListener(this);
        findViewById(R.id.camera_take_photo).setOnClickListener(this);
        findViewById(R.id.camera_record_video).setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("outputPath", outputPath);
    }

    private Uri newOutput(String dirName, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        outputPath = file.getAbsolutePath();
        return FileProvider.getUriForFile(this, AUTHORITY, file);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.camera_back) {
            finish();
        } else if (id == R.id.camera_take_photo) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, newOutput(imageDir, "IMG_" + System.currentTimeMillis() + ".jpg"));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_PHOTO);
        } else if (id == R.id.camera_record_video) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, newOutput(videoDir, "VID_" + System.currentTimeMillis() + ".mp4"));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_VIDEO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || outputPath == null || new File(outputPath).length() == 0) {
            return;
        }
        Intent result = new Intent();
        if (requestCode == REQUEST_PHOTO) {
            result.putExtra("imagePath", outputPath);
            setResult(11, result);
            finish();
        } else if (requestCode == REQUEST_VIDEO) {
            result.putExtra("videoPath", outputPath);
            setResult(12, result);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }
}
