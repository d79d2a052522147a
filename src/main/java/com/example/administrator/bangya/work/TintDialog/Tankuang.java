/*
 * Builds a bottom popup menu for attaching media, whose results return to the given fragment
 * rather than the activity. Construction inflates the menu and wires its buttons; show() then
 * slides it in at the bottom of the screen. The album button opens a multi-select picker for
 * images and videos. The camera button checks storage, audio and camera permissions and opens the
 * in-app camera screen. Each choice, including cancel or a tap on the backdrop, closes the popup.
 */
package com.example.administrator.bangya.work.TintDialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.activity.CameraActivity;
import com.example.administrator.bangya.utils.GlideLoader;
import com.xzh.imagepicker.ImagePicker;

public class Tankuang {
    Activity activity;
    /**
     * Request code for the video pick intent, returned to the fragment's onActivityResult.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 8;
    private static final int REQUEST_LIST_CODE = 0;
    /**
     * Request code used when asking for camera and storage permissions from the hidden camera
     * button.
     */
    public static final int TAKE_PICTURE_TO = 9;
    private LayoutInflater layoutInflater;
    private View popviews;
    /**
     * Created once in the constructor and reused on every show().
     */
    private PopupWindow pop2 = null;
    private LinearLayout ll_popup2;
    private Fragment fragment;

    public Tankuang(Activity activity, LayoutInflater layoutInflater, Fragment fragment) {

        this.activity = activity;
        this.layoutInflater = layoutInflater;
        this.fragment = fragment;
        initPhoto2();
    }

    public void initPhoto2() {
        pop2 = new PopupWindow(activity);
        popviews = layoutInflater.inflate(R.layout.item_popupwindows, null);
        ll_popup2 = (LinearLayout) popviews.findViewById(R.id.ll_popup);
        pop2.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop2.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches close the popup only when it has a background, so an empty drawable is
        // set alongside outside-touchable.
        pop2.setBackgroundDrawable(new BitmapDrawable());
        pop2.setFocusable(true);
        pop2.setOutsideTouchable(true);
        pop2.setContentView(popviews);
        // The root layout covers the area around the menu; tapping it closes the popup.
        RelativeLayout parent = (RelativeLayout) popviews.findViewById(R.id.parent);
        Button bt1 = (Button) popviews
                .findViewById(R.id.item_popupwindows_camera);
        // Hidden, so its video-pick handler below only runs if the button is made visible again.
        bt1.setVisibility(View.GONE);
        Button bt2 = (Button) popviews
                .findViewById(R.id.item_popupwindows_Photo);
        bt2.setText(MyApplication.getContext().getString(R.string.album));
        Button bt3 = (Button) popviews
                .findViewById(R.id.item_popupwindows_cancel);
        Button bt4 = (Button) popviews
                .findViewById(R.id.item_popupwindows_cameras);
        // The visible camera entry; it goes through getPermissions().
        bt4.setVisibility(View.VISIBLE);
        parent.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                pop2.dismiss();
                ll_popup2.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // 先判断权限
                if (ContextCompat.checkSelfPermission(MyApplication.getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) MyApplication.getContext(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            TAKE_PICTURE_TO);
                } else {
                    // Picks a video from shared storage; the result reaches the fragment with
                    // request code 8.
                    Intent getAlbum = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    getAlbum.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    fragment.startActivityForResult(getAlbum, REQUEST_CODE_TAKE_PHOTO);
                }
                pop2.dismiss();
                ll_popup2.clearAnimation();

            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(MyApplication.getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Without storage permission it only requests it with code 6 and closes the
                    // menu; the user must choose the album again after granting.
                    ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6);

                } else {
                    // Up to 100 images or videos can be picked; the selection returns to the
                    // fragment with request code 0.
                    ImagePicker.getInstance()
                            .setTitle(MyApplication.getContext().getString(R.string.xiangceyushipin))//设置标题
                            .showImage(true)//设置是否展示图片
                            .showVideo(true)//设置是否展示视频
                            .setMaxCount(100)//设置最大选择图片数目
                            .setImageLoader(new GlideLoader())
                            .start(fragment, REQUEST_LIST_CODE);
                }
                pop2.dismiss();
                ll_popup2.clearAnimation();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                pop2.dismiss();
                ll_popup2.clearAnimation();
            }
        });
        bt4.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                getPermissions();
                pop2.dismiss();
                ll_popup2.clearAnimation();
            }
        });

    }

    /**
     * Animates the inner layout in, then anchors the popup to the bottom of the window that holds
     * view.
     */
    public void show(View view) {
        ll_popup2.startAnimation(AnimationUtils.loadAnimation(activity,
                R.anim.activity_translate_in));
        pop2.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Uses code 100 both to start the camera and to ask for permissions. The fragment's activity
     * result and the activity's permission result therefore share it, and each handler must tell
     * them apart by callback.
     */
    private void getPermissions() {
        // 检查权限: 1) 存储写入权限 2) 录音权限 3) 相机权限
        String permission_one = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String permission_two = Manifest.permission.RECORD_AUDIO;
        String permission_three = Manifest.permission.CAMERA;
        int isPermission_one = 0;
        int isPermission_two = 0;
        int isPermission_three = 0;
        // 判断系统版本号，Android6.0开始需要动态权限
        int sdkVersion = Build.VERSION.SDK_INT;
        // Runtime permissions apply only from Android 6.0. Below that, they are granted at
        // install, so the camera opens directly.
        if (sdkVersion >= Build.VERSION_CODES.M) {
            isPermission_one = ContextCompat.checkSelfPermission(activity,
                    permission_one);
            isPermission_two = ContextCompat.checkSelfPermission(activity,
                    permission_two);
            isPermission_three = ContextCompat.checkSelfPermission(activity,
                    permission_three);
            // The camera opens only if all three permissions are granted; if any one is missing,
            // all three are requested again.
            if (isPermission_one == PackageManager.PERMISSION_GRANTED
                    && isPermission_two == PackageManager.PERMISSION_GRANTED
                    && isPermission_three == PackageManager.PERMISSION_GRANTED) {
                //开启相机
                Intent intents = new Intent(activity, CameraActivity.class);
                // Relative folder paths passed as extras for saved video and images.
                intents.putExtra("cameraVideoPath", "bangya/work/video");
                intents.putExtra("cameraImagePath", "bangya/work/image");
                fragment.startActivityForResult(intents, 100);
            } else {//请求权限
                // Called on the Activity directly, which is valid here because the API-level check
                // above ensures Android 6.0 or later.
                activity.requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA}, 100);
            }
        } else {
            //开启相机
            Intent intents = new Intent(activity, CameraActivity.class);
            intents.putExtra("cameraVideoPath", "bangya/work/video");
            intents.putExtra("cameraImagePath", "bangya/work/image");
            fragment.startActivityForResult(intents, 100);
        }

    }
}
