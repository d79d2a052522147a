/*
 * Shows a bottom popup that lets the user take a camera photo or pick several gallery images,
 * checking runtime permissions before either. The constructor inflates the popup and wires its
 * buttons once; start() then slides it in at the bottom of anchor's window and hides the soft
 * keyboard. No results come back here: the camera, the gallery picker and the permission requests
 * are launched on the activity with codes 8, 10, 9 and 6. The activity's own result handlers must
 * therefore pick them up. For the camera, the planned output path is reported through
 * GobackImagePath as soon as the camera is launched.
 */
package com.example.administrator.bangya.tintdialog_box_class;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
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

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.imagepicker.ImagePicker;
import com.example.administrator.bangya.im.imagepicker.data.ImagePickType;
import com.example.administrator.bangya.im.imagepicker.utils.GlideImagePickerDisplayer;

import java.io.File;

/**
 * des:拍照和相册图片
 */
public class PhotoAndAlbums {
    /**
     * Maximum number of images for the gallery picker. It is static, so one value is shared by
     * every instance and is read at the moment the gallery button is tapped.
     */
    public  static int PHOTONUMNER;
    private PopupWindow pop = null;
    private Activity activity;
    private LinearLayout ll_popup;
    private View anchor;
    private View view;
    /**
     * File the camera is asked to write to; it is replaced on each takeCamera call.
     */
    private File takePhotoFile;
    private String filePath;
    private GobackImagePath gobackImagePath;

    public void setGobackImagePath(GobackImagePath gobackImagePath) {
        this.gobackImagePath = gobackImagePath;
    }

    /**
     * The popup is built at once, but it only appears when start is called; anchor is the view
     * given to showAtLocation.
     */
    public PhotoAndAlbums(Activity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
        initPhoto();
    }

    public void initPhoto() {
        view = activity.getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        pop = new PopupWindow(activity);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with outside-touchable lets taps outside the popup
        // dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt_photograph = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button bt_photo = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button bt_cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        // Tapping the root layout closes the popup the same way Cancel does.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // 打开相机
        bt_photograph.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The camera needs both camera and storage permission. If either is missing, both
                // are requested with code 9 and the camera is not opened on this tap.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        ||
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            9);
                } else {
                    takeCamera();
                }

                // The popup closes whether the camera was launched or permission was requested.
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // 从图库中选取
        bt_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The gallery needs storage permission only; without it, code 6 is requested and
                // the picker is not started.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6);
                } else {
                    // Multi-select picker with no camera tile, capped at PHOTONUMNER; its result
                    // is delivered to the activity under code 10.
                    new ImagePicker().pickType(ImagePickType.MULTI)
                            .maxNum(PHOTONUMNER)
                            .needCamera(false)
                            .setName("提交")
                            .displayer(new GlideImagePickerDisplayer())
                            .start(activity, 10);
                }
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // 取消
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    public void start() {
        ll_popup.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_translate_in));
        pop.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    // 调用相机
    public void takeCamera() {
        // The file name is the current epoch millisecond count plus .jpg, so shots taken in
        // different milliseconds never share a file.
        filePath = getFilePath(System.currentTimeMillis() + ".jpg");
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 下面这句指定调用相机拍照后的照片存储的路径
        takePhotoFile = new File(filePath);
        // A file Uri is handed to the camera as the output location.
        camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takePhotoFile));
        activity.startActivityForResult(camera, 8);
        // The path is reported right after launch, before the camera has written anything, so the
        // receiver gets a location to read once request code 8 returns.
        if (gobackImagePath != null) {
            gobackImagePath.back(filePath);
        }


    }

    /**
     * @param tmpFileName 文件名称
     * @return SD卡根目录 + /bangya/sigin/image/ + 文件名称的返回值
     */
    private String getFilePath(String tmpFileName) {
        String path_pic = Environment.getExternalStorageDirectory().getAbsolutePath();
        File pathfile = new File(path_pic + "/bangya/sigin/image");
        // The folders are created on first use; mkdirs also creates any missing parent folders.
        if (!pathfile.exists()) {
            pathfile.mkdirs();
        }
        return pathfile.getAbsolutePath() + "/" + tmpFileName;
    }


}
