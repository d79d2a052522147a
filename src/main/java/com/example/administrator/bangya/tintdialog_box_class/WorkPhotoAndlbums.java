/*
 * Builds a full-screen popup of media sources that slides in from the bottom, and sends each
 * choice to a picker or activity whose result returns to the host. The constructor builds the
 * popup once. setTid should be called before start, which hides unwanted buttons, shows the
 * saved-files button only when files exist for that id, animates the panel in and hides the
 * keyboard. Each button closes the popup after acting. Results go to the fragment when one was
 * given, otherwise to the activity, under request codes 8, 402, 403 and 404. Permission requests
 * use codes 9, 6 and 403.
 */
package com.example.administrator.bangya.tintdialog_box_class;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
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
import androidx.fragment.app.Fragment;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.activity.CameraActivity;
import aldaza.com.util.ImageUtil;
import com.example.administrator.bangya.utils.GlideLoader;
import com.example.administrator.bangya.work.Activity.TicketUploadFailedImageList;
import com.xzh.imagepicker.ImagePicker;

import java.util.ArrayList;

public class WorkPhotoAndlbums {
    /**
     * Request code for the storage permission asked for by the file-chooser button. The answer
     * reaches the activity's permission callback even when a fragment is set, since the request
     * goes through the activity.
     */
    public static final int TAKE_PICTURE_TO = 9;

    private Activity activity;
    private Fragment fragment;
    private LayoutInflater layoutInflater;
    private LinearLayout ll_popup2;
    private View popviews;
    private PopupWindow pop2 = null;
    private View anchor;

    /**
     * Read only by start, which turns it into the string key for ImageUtil. It stays 0 until
     * setTid is called.
     */
    private int tid;//工单id
    private boolean watermark;

    public void setTid(int tid) {
        this.tid = tid;
    }

    private Button bt1;
    private Button bt2;
    private Button bt4;
    private Button bt5;
    /**
     * Filled by start and passed as the "files" extra to TicketUploadFailedImageList. It is null
     * until start has run.
     */
    private ArrayList<String> allDataFileName;//本地保存图片路径


    /**
     * fragment may be null for activity-only hosts; results then go to the activity.
     */
    public WorkPhotoAndlbums(Activity activity, View anchor, LayoutInflater layoutInflater, Fragment fragment) {
        this.fragment = fragment;
        this.activity = activity;
        this.anchor = anchor;
        this.layoutInflater = layoutInflater;
        initPhoto2();
    }

    /**
     * The constructor calls this. Calling it again builds a new popup and rebinds every button
     * field. Width and height are MATCH_PARENT, so the popup covers the screen, and the outer
     * parent layout receives taps outside the panel.
     */
    public void initPhoto2() {
        popviews = layoutInflater.inflate(R.layout.work_item_popupwindows, null);
        ll_popup2 = (LinearLayout) popviews.findViewById(R.id.ll_popup);
        pop2 = new PopupWindow(activity);

        pop2.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop2.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // A background drawable is set together with focusable and outside-touchable, so the popup
        // window takes Back and outside touches.
        pop2.setBackgroundDrawable(new BitmapDrawable());
        pop2.setFocusable(true);
        pop2.setOutsideTouchable(true);
        pop2.setContentView(popviews);

        RelativeLayout parent = (RelativeLayout) popviews.findViewById(R.id.parent);
        //拍照
        bt1 = (Button) popviews.findViewById(R.id.item_popupwindows_camera);

        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without storage permission this tap only asks for it and closes the popup. The
                // user must tap again after granting to reach takeCamera.
                if (ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},TAKE_PICTURE_TO);
                }else {
                    takeCamera();
                }
                pop2.dismiss();
                ll_popup2.clearAnimation();
            }
        });
        //相册
        bt2 = (Button) popviews.findViewById(R.id.item_popupwindows_Photo);
        bt2.setText(MyApplication.getContext().getString(R.string.album));
        //取消
        Button bt3 = (Button) popviews.findViewById(R.id.item_popupwindows_cancel);
        //拍摄
        bt4 = (Button) popviews.findViewById(R.id.item_popupwindows_cameras);
        //取本地保存的照片
        bt5 = (Button) popviews.findViewById(R.id.bendibaocun);
        bt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the saved-file list with the paths gathered by the last start call and
                // expects its result under code 404.
                Intent intent = new Intent();
                intent.setClass(activity, TicketUploadFailedImageList.class);
                intent.putExtra("files",allDataFileName);
                if (fragment != null) {
                    fragment.startActivityForResult(intent, 404);
                } else {
                    activity.startActivityForResult(intent, 404);
                }

                pop2.dismiss();
                ll_popup2.clearAnimation();
            }
        });
        // The parent fills the popup, so a tap anywhere outside the inner buttons closes it.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击空白部分关闭窗口
                pop2.dismiss();
                ll_popup2.clearAnimation();
            }
        });
        //相册
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //相册选取
                if (ContextCompat.checkSelfPermission(MyApplication.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // If permission is missing, it is requested under code 6 and the picker does
                    // not open on this tap.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6);
                } else {
                    // The picker lets the user choose up to 100 images or videos and returns them
                    // under 402 to whichever host is present.
                    if (fragment == null) {
                        ImagePicker.getInstance()
                                .setTitle(MyApplication.getContext().getString(R.string.xiangceyushipin))
                                .showImage(true)
                                .showVideo(true)
                                .setMaxCount(100)
                                .setImageLoader(new GlideLoader())
                                .start(activity, 402);
                    } else {
                        ImagePicker.getInstance()
                                .setTitle(MyApplication.getContext().getString(R.string.xiangceyushipin))   //设置标题
                                .showImage(true)         //设置是否展示图片
                                .showVideo(true)         //设置是否展示视频
                                .setMaxCount(100)         //设置最大选择图片数目
                                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                                .start(fragment, 402); // 402为Fragment回调请求码

                    }

                }
                pop2.dismiss();
                ll_popup2.clearAnimation();
            }
        });
        //取消
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pop2.dismiss();
                ll_popup2.clearAnimation();
            }
        });
        //拍摄
        bt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed right after the request, whether the camera opened or
                // permissions were requested.
                getPermissions();
                pop2.dismiss();
                ll_popup2.clearAnimation();
            }
        });
    }
    //请求权限
    private void getPermissions() {
        // From Marshmallow on, the camera activity opens only when storage, audio and camera
        // permissions are all granted. Otherwise all three are requested together under 403. That
        // number matches the camera result code, but the answer arrives through the permission
        // callback instead. Below Marshmallow the camera activity opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(activity, CameraActivity.class);
                // Relative folder names that CameraActivity receives for saving videos and images.
                intent.putExtra("cameraVideoPath", "bangya/work/video");
                intent.putExtra("cameraImagePath", "bangya/work/image");
                if (fragment != null) {
                    fragment.startActivityForResult(intent, 403);
                } else {
                    activity.startActivityForResult(intent, 403);
                }
            } else {
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 403);
            }
        } else {
            Intent intent = new Intent(activity, CameraActivity.class);
            intent.putExtra("cameraVideoPath", "bangya/work/video");
            intent.putExtra("cameraImagePath", "bangya/work/image");
            if (fragment != null) {
                fragment.startActivityForResult(intent, 403);
            } else {
                activity.startActivityForResult(intent, 403);
            }
        }
    }

    /**
     * Each false flag hides one button: xsxj hides the CameraActivity button, xsxc the album
     * button and xsps the file-chooser button. True never makes a button visible again, so a
     * button hidden by one call stays hidden on later calls to the same instance.
     */
    public void start(boolean xsxj, boolean xsxc, boolean xsps ,boolean xsbds) {
        if (!xsxj) {
            bt4.setVisibility(View.GONE);
        }
        if (!xsxc) {
            bt2.setVisibility(View.GONE);
        }
        if (!xsps) {
            bt1.setVisibility(View.GONE);
        }
        // tid 125 becomes the key "125", and the default 0 gives "0". The saved-files button shows
        // only when the returned list holds at least one path.
        allDataFileName = ImageUtil.getAllDataFileName(tid + "");//本地保存图片路径
        if (allDataFileName.size() > 0) {
            bt5.setVisibility(View.VISIBLE);
        } else {
            bt5.setVisibility(View.GONE);
        }
        //设置显示父控件布局为PopupWindow
        ll_popup2.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_translate_in));
        // The panel animation starts first, then the popup is placed at the bottom of the anchor's
        // window. The soft keyboard is then hidden using the activity's window token.
        pop2.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    private static final int REQUEST_CODE_TAKE_PHOTO = 8;

    // 打开系统文件选择器
    private void takeCamera() {
        // Opens the system content picker for any MIME type, limited to items that can be opened,
        // with the result under code 8.
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
        } else {
            activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
        }
    }
}
