package com.example.administrator.bangya.workorder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.activity.CameraActivity;
import com.example.administrator.bangya.utils.GlideLoader;
import com.example.administrator.bangya.work.Activity.TicketUploadFailedImageList;
import com.xzh.imagepicker.ImagePicker;

import java.util.ArrayList;

import aldaza.com.util.ImageUtil;

/**
 * Bottom popup of the attachment manager: camera, album, file picker and the images of this
 * ticket that failed to upload earlier. The results come back to the activity's onActivityResult:
 * album 0, file 8, camera 100 (result codes 11 image / 12 video), saved images 404.
 */
public class AddImage {
    private static final int REQUEST_LIST_CODE = 0;
    private static final int REQUEST_CODE_TAKE_PHOTO = 8;
    public static final int TAKE_PICTURE_TO = 9;
    public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 6;

    private Activity activity;
    private String tid;
    private PopupWindow pop;
    private LinearLayout ll_popup;
    private Button camera;
    private Button album;
    private Button file;
    private Button bendi;
    private ArrayList<String> allDataFileName;

    public AddImage(Activity activity, String tid) {
        this.activity = activity;
        this.tid = tid;
        initPop();
    }

    private void initPop() {
        View popview = LayoutInflater.from(activity).inflate(R.layout.work_item_popupwindows, null);
        ll_popup = (LinearLayout) popview.findViewById(R.id.ll_popup);
        pop = new PopupWindow(activity);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(popview);
        RelativeLayout parent = (RelativeLayout) popview.findViewById(R.id.parent);
        //文件
        file = (Button) popview.findViewById(R.id.item_popupwindows_camera);
        //相册
        album = (Button) popview.findViewById(R.id.item_popupwindows_Photo);
        album.setText(MyApplication.getContext().getString(R.string.album));
        //拍摄
        camera = (Button) popview.findViewById(R.id.item_popupwindows_cameras);
        //本地保存的上传失败的图片
        bendi = (Button) popview.findViewById(R.id.bendibaocun);
        Button cancel = (Button) popview.findViewById(R.id.item_popupwindows_cancel);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, TAKE_PICTURE_TO);
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
                }
                dismiss();
            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without storage permission only the request is sent; the activity opens the
                // picker when request 6 is granted.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                } else {
                    ImagePicker.getInstance()
                            .setTitle(MyApplication.getContext().getString(R.string.xiangceyushipin))
                            .showImage(true)
                            .showVideo(true)
                            .setMaxCount(100)
                            .setImageLoader(new GlideLoader())
                            .start(activity, REQUEST_LIST_CODE);
                }
                dismiss();
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera, write and read, in the order the activity reads the grant results of
                // request 100.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(activity, CameraActivity.class);
                    intent.putExtra("cameraVideoPath", "bangya/work/video");
                    intent.putExtra("cameraImagePath", "bangya/work/image");
                    activity.startActivityForResult(intent, 100);
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                }
                dismiss();
            }
        });
        bendi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, TicketUploadFailedImageList.class);
                intent.putExtra("files", allDataFileName);
                activity.startActivityForResult(intent, 404);
                dismiss();
            }
        });
    }

    private void dismiss() {
        pop.dismiss();
        ll_popup.clearAnimation();
    }

    /**
     * Shows the popup at the bottom of the window of view. photo, albums and files say which
     * sources the field allows; the saved-images button shows only when this ticket has images
     * that failed to upload.
     */
    public void sdf(View view, boolean photo, boolean albums, boolean files) {
        camera.setVisibility(photo ? View.VISIBLE : View.GONE);
        album.setVisibility(albums ? View.VISIBLE : View.GONE);
        file.setVisibility(files ? View.VISIBLE : View.GONE);
        allDataFileName = ImageUtil.getAllDataFileName(tid);
        if (allDataFileName.size() > 0) {
            bendi.setVisibility(View.VISIBLE);
        } else {
            bendi.setVisibility(View.GONE);
        }
        ll_popup.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_translate_in));
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
