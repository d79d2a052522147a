/*
 * Shows the logged-in servicer's profile details and lets the user replace their avatar. initView
 * binds the views, builds the photo-source popup and calls getData, which fills the text fields
 * from CompanyService.mySOuyouINfo and loads the avatar URL saved in the "logoimageurl"
 * preferences. Tapping the initials badge opens the popup; the camera or gallery choice goes
 * through a permission check and then comes back through onActivityResult, where ImageUtils crops
 * the picture. tintDialog then shows a progress dialog and uploads the file with OSS. The upload
 * callback posts to handler h, which saves the new URL, redraws the avatar and updates the dialog;
 * m_handler dismisses the dialog one second later.
 */
package com.example.administrator.bangya.my;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.equest_network.CompanyService;
import com.example.administrator.bangya.im.manager.ChatXmppManager;
import com.example.administrator.bangya.utils.ActivityColleror;
import aldaza.com.util.ImageUtil;
import com.example.administrator.bangya.utils.DES;
import com.example.administrator.bangya.utils.ImageUtils;
import com.example.administrator.bangya.im.utils.OssManager;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;

import java.io.File;

public class MyDataInfo extends BaseActivity {

    private ImageView imageView;
    /**
     * Bound in initView and filled by getData, so getData must run only after these lookups.
     */
    private TextView name, zhanghao, phonenumber, companyname, telephone;      //真实姓名  账号  手机号码  公司名称  备用电话
    /**
     * Copied from the profile in getData and read by setphoto to build the initials badge.
     */
    private String servicerName;
    /**
     * Badge that shows the last characters of the name; tapping it opens the photo-source popup.
     */
    private TextView textimage;
    /**
     * Created in initView before initPhoto configures it, so the badge's click handler relies on
     * initView having run.
     */
    private PopupWindow pop = null;
    private LinearLayout ll_popup;
    /**
     * Upload progress dialog; tintDialog creates a new one for each upload, and m_handler
     * dismisses whichever is current.
     */
    private AlertDialog dialog;
    private View views;
    /**
     * Request code for the gallery picker, used both from the popup and after the storage
     * permission is granted.
     */
    private final static int FILE_SELECT_CODE = 2;
    /**
     * Request code for the camera capture started by takeCamera.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 8;
    /**
     * Set by takeCamera before the camera starts and read in onActivityResult to check whether the
     * camera wrote any data.
     */
    private File takePhotoFile;
    private String filePath;
    /**
     * Request code for the storage-only permission request made before opening the gallery.
     */
    public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 6;
    /**
     * Request code for the combined camera and storage permission request;
     * onRequestPermissionsResult reads its two results in that order.
     */
    public static final int TAKE_PICTURE_TO = 9;
    /**
     * Written by the upload success callback on the OSS thread and read by handler h, which runs
     * after the message it posts.
     */
    private String Imageurl;
    private ImageView digimage;
    /**
     * Spinner in the dialog; handler h hides it and shows digimage once the upload finishes either
     * way.
     */
    private ProgressBar digpro;
    private TextView t2;

    /**
     * Badge backgrounds; setphoto picks one by taking a hash-derived int modulo this array's
     * length.
     */
    int colors[] = {R.drawable.servieceimagebacka5d0c5};
    private View status_bar;
    private ImageView yonghu;
    private View goback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The status bar is made transparent with light-mode icons, and setbarHeight2 then sizes
        // the placeholder status_bar view to fill that area.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);

        setContentView(R.layout.activity_my_data_info);
        status_bar = findView(R.id.status_bar);
        SetActivityHeight.setbarHeight2(MyApplication.getContext(), status_bar);
        // Registers this activity with ActivityColleror; onDestroy removes it again.
        ActivityColleror.addActivitymain(this);
        super.onCreate(savedInstanceState);
    }


    /**
     * Fills the profile fields from the shared CompanyService.mySOuyouINfo; when that is null the
     * fields, avatar and badge are left untouched.
     */
    private void getData() {

        if (CompanyService.mySOuyouINfo != null) {
            name.setText(CompanyService.mySOuyouINfo.servicerInfo.servicerName);
            zhanghao.setText(CompanyService.mySOuyouINfo.servicerInfo.passportName);
            phonenumber.setText(CompanyService.mySOuyouINfo.servicerInfo.mobile);
            companyname.setText(CompanyService.mySOuyouINfo.servicerInfo.companyName);
            telephone.setText(CompanyService.mySOuyouINfo.servicerInfo.companyPhone);

            servicerName = CompanyService.mySOuyouINfo.servicerInfo.servicerName;

            // Same preferences file and key that handler h writes after a successful upload, so a
            // previously uploaded avatar reappears on the next visit.
            SharedPreferences sp = MyApplication.getContext().getSharedPreferences("logoimageurl", Context.MODE_PRIVATE);
            String uri = sp.getString("url", "");
            // An empty saved URL means no avatar has been uploaded, so nothing is loaded and the
            // badge remains the only picture.
            if (uri != null && !uri.equals("")) {
                // Glide decodes a Bitmap and setResource wraps it in a circular
                // RoundedBitmapDrawable before showing it.
                Glide.with(this).asBitmap().load(uri)
                        .into(new BitmapImageViewTarget(imageView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                imageView.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }

            // setphoto calls length() and hashes the name, so it runs only when a name is present.
            if (servicerName != null) {
                setphoto();
            }
        }
    }


    /**
     * Looks up all views, wires the click handlers and builds the popup; getData is called last
     * because it writes into the views found here.
     */
    @Override
    protected void initView() {
        imageView = (ImageView) findViewById(R.id.image);
        textimage = (TextView) findViewById(R.id.textimage);
        textimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the slide-in animation on the popup's inner layout and shows the
                // full-screen popup anchored at the bottom.
                ll_popup.startAnimation(AnimationUtils.loadAnimation(MyDataInfo.this, R.anim.activity_translate_in));
                pop.showAtLocation(textimage, Gravity.BOTTOM, 0, 0);
            }
        });

        name = findViewById(R.id.name);
        zhanghao = findViewById(R.id.zhanghao);
        phonenumber = findViewById(R.id.phonenumber);
        companyname = findViewById(R.id.companyname);
        telephone = findViewById(R.id.telephone);
        goback = findViewById(R.id.goback);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back button; closing goes through Utils.finish instead of calling finish
                // directly.
                Utils.finish(MyDataInfo.this);
            }
        });


        pop = new PopupWindow(MyDataInfo.this);
        views = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = views.findViewById(R.id.ll_popup);
        initPhoto();

        getData();
    }


    /**
     * Builds the initials badge: the MD5 of the name is cut to characters 15 to 18, turned into an
     * int by DES.byteToInt2 and reduced modulo colors.length to choose a background.
     */
    private void setphoto() {
        String id_str = "";
        id_str = servicerName;
        String strcode = DES.md5(id_str);
        String substr = strcode.substring(15, 19);

        int indexbyte = DES.byteToInt2(substr.getBytes());
        final int finalindex = indexbyte % colors.length;

        // Names longer than two characters show only their last two, so "abcde" shows "de"; names
        // of two characters or fewer are shown whole.
        if (servicerName.length() > 2) {
            String substring = servicerName.substring(servicerName.length() - 2, servicerName.length());
            textimage.setText(substring);
            textimage.setBackgroundResource(colors[finalindex]);
        } else {
            textimage.setBackgroundResource(colors[finalindex]);
            textimage.setText(servicerName);
        }
    }

    //手机拍照和相册上传的弹框
    public void initPhoto() {
        // The popup fills the screen so that a tap anywhere outside the buttons lands on the
        // parent layout, which dismisses it.
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The background drawable is set together with focusable and outside-touchable so that the
        // popup closes on an outside touch and the Back key.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(views);
        RelativeLayout parent = views.findViewById(R.id.parent);
        Button bt1 = views.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = views.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = views.findViewById(R.id.item_popupwindows_cancel);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        //手机相机
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera needs both CAMERA and WRITE_EXTERNAL_STORAGE; if either is missing,
                // both are requested and onRequestPermissionsResult starts the camera after a
                // grant.
                if (ContextCompat.checkSelfPermission(MyDataInfo.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(MyDataInfo.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MyDataInfo.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, TAKE_PICTURE_TO);
                } else {
                    takeCamera();
                }
                // The popup is closed right away in both branches, whether the camera opens now or
                // after the permission dialog.
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        //本地相册图片
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(MyDataInfo.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MyDataInfo.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                } else {
                    // Opens the system image picker in a chooser; the result comes back to
                    // onActivityResult under FILE_SELECT_CODE.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    try {
                        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_the_file)), FILE_SELECT_CODE);
                    } catch (ActivityNotFoundException ex) {
                        // Shown when no app can handle the pick intent, instead of letting
                        // startActivityForResult throw.
                        Toast.makeText(MyDataInfo.this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
                    }
                }
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    /**
     * Drives the picture flow: a gallery pick or a camera shot is sent to ImageUtils.doCropPhoto,
     * and the cropped result is then resized, saved and passed to tintDialog for upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //选取头像，照片等上传流程；
        if (requestCode == FILE_SELECT_CODE) {
            // A null intent means the picker returned nothing, for example when it was cancelled,
            // so no crop starts.
            if (data != null) {//相册选择图片
                File f = ImageUtils.getPhotoFromResult(MyDataInfo.this, data);
                ImageUtils.doCropPhoto(MyDataInfo.this, f);
            }

        } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            // File.length() is 0 when the camera wrote nothing or the file does not exist, such as
            // after a cancelled capture, so cropping is skipped.
            if (takePhotoFile.length() == 0) {
                return;
            }
            ImageUtils.doCropPhoto(this, new File(filePath));
        } else if (requestCode == 3021) {//截图后  选择图片
            String cropedImageStr = ImageUtils.getCroppedImage();
            if (cropedImageStr != null) {
                // The last "/" segment becomes the saved file name, so "/a/b/c.jpg" gives "c.jpg".
                String[] array = cropedImageStr.split("\\/");
                String fileName = array[array.length - 1];
                // ImageUtil.ratio is called with 200 by 200, and its Bitmap is written out again
                // under that file name before it is uploaded.
                Bitmap bitmap = ImageUtil.ratio(cropedImageStr, 200, 200);
                String filepath = ImageUtil.saveBitmap2file(bitmap, fileName);
                File file = new File(filepath);
                String t2msg = this.getString(R.string.send_it_on_the_head);
                tintDialog(t2msg, file);
            }

        }

    }

    //权限回掉
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results come in the order the permissions were requested: index 0 is CAMERA and index 1
        // is storage, and both must be granted to start the camera.
        if (requestCode == TAKE_PICTURE_TO) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                takeCamera();
            } else {
                Utils.showShortToast(MyApplication.getContext(), this.getString(R.string.permissions));
            }
        } else if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // After the permission is granted, the picker opens directly without the chooser
                // used in the popup path, with the same request code.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, FILE_SELECT_CODE);
            } else {
                Utils.showShortToast(MyApplication.getContext(), this.getString(R.string.permissions));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //拍照的函数
    private void takeCamera() {
        String filename = System.currentTimeMillis() + ".jpg";
        filePath = getFilePath(filename);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePhotoFile = new File(filePath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takePhotoFile));
        startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    /**
     * Returns a path inside bangya/im/head under external storage and creates those folders first
     * if they are missing.
     */
    private String getFilePath(String filename) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(path + "/bangya/im/head");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/" + filename;
    }


    /**
     * Shows a small modal dialog that cannot be cancelled, so only m_handler closes it, and starts
     * the upload under a name derived from the MD5 of the user's uid.
     */
    private void tintDialog(String type, File file) {
        View dialog_Easy = LayoutInflater.from(this).inflate(R.layout.login_dialog, null);
        dialog = new AlertDialog.Builder(this).setView(dialog_Easy).show();
        Window window = dialog.getWindow();
        Display d = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // On a display 1080 pixels wide this gives (int) 572.4, which is 572 pixels.
        p.width = (int) (d.getWidth() * 0.53); // 宽度设置为屏幕的0.53
        window.setAttributes(p);// 设置生效
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        t2 = (TextView) dialog_Easy.findViewById(R.id.text2);
        digimage = (ImageView) dialog_Easy.findViewById(R.id.imageto);
        digpro = (ProgressBar) dialog_Easy.findViewById(R.id.reg_req_code_gif_view);
        t2.setText(type);
        String xmiddd = DES.md5(LoginMessage.getInstance().uid);
        sendFileHereToOss(file, xmiddd + ".jpg");
    }

    /**
     * Closes the upload dialog when it gets message 1; handler h posts that message one second
     * after either result so the user can read the outcome.
     */
    Handler m_handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message paramMessage) {
            if (dialog != null) {
                if (paramMessage.what == 1) {
                    dialog.dismiss();
                }
            }
            return false;
        }
    });

    /**
     * Uploads the file to the "bangwo8" bucket under images/service/ plus the given name. The
     * result is reported back to handler h as message 1 for success or 2 for failure, because the
     * callbacks may run off the UI thread.
     */
    private void sendFileHereToOss(File file, final String xmid) {
        String file2 = file.getPath();
        OSS oss = OssManager.getInstance(this).getOss();
        PutObjectRequest put = new PutObjectRequest("bangwo8", "images/service/" + xmid, file2);
        // Progress is only written to the log; the dialog keeps its spinner until the upload
        // completes.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                long timetoken = System.currentTimeMillis();
                // The object key is the same for each upload by one user, so the time parameter
                // makes every new avatar URL different and prevents Glide from reusing the cached
                // image for an old URL.
                Imageurl = "https://storage.example/images/service/" + xmid + "?time=" + timetoken;
                // Publishes the new avatar URL to the chat server's vCard before the UI is
                // updated.
                ChatXmppManager.getInstance().uploadVCardHead(Imageurl);
                h.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // The failure is sent to the UI first; the details that follow are only logged.
                h.sendEmptyMessage(2);
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();

                }
                if (serviceException != null) {
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * Created when the activity is constructed on the main thread, so its messages are handled
     * there and may touch the views. Message 1 saves the URL and refreshes the avatar, message 2
     * shows a failure, and both then schedule the dialog's dismissal.
     */
    Handler h = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message paramMessage) {
            if (paramMessage.what == 1) {
                // Saves the URL where getData reads it, so the new avatar is used the next time
                // this screen opens.
                SharedPreferences sp = MyApplication.getContext().getSharedPreferences("logoimageurl", Context.MODE_PRIVATE); // 私有数据
                SharedPreferences.Editor editor = sp.edit();// 获取编辑器
                editor.putString("url", Imageurl);
                editor.commit();// 提交修改

                Glide.with(MyDataInfo.this).asBitmap().load(Imageurl)
                        .into(new BitmapImageViewTarget(imageView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                imageView.setImageDrawable(circularBitmapDrawable);
                            }
                        });
                digimage.setVisibility(View.VISIBLE);
                digpro.setVisibility(View.GONE);
                digimage.setImageResource(R.mipmap.chenggong);
                t2.setText(getString(R.string.avatar_upload_successful));
                m_handler.sendEmptyMessageDelayed(1, 1000);
            } else if (paramMessage.what == 2) {
                // On failure digimage is made visible without a new image, and only the text
                // changes.
                digimage.setVisibility(View.VISIBLE);
                digpro.setVisibility(View.GONE);
                t2.setText(getString(R.string.potop_upload_failed));
                m_handler.sendEmptyMessageDelayed(1, 1000);
            }
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from ActivityColleror, balancing the registration done in
        // onCreate.
        ActivityColleror.removeActivitymain(this);
    }
}
