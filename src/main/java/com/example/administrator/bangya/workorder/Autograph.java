/*
 * Lets the user draw a signature on a palette, saves it as a compressed JPEG and uploads it to
 * OSS, then returns the local path, the uploaded URL and qianmingname to the caller. onCreate
 * picks one of three states from the intent: a read-only existing signature, an existing image
 * that can be redone, or an empty palette. After that, the palette's undo callback switches the
 * buttons on and off. Submitting shows a blocking dialog and saves on a background thread; every
 * later step reports to m_handler by message code, which starts the upload, shows errors, or sets
 * the result and finishes. onSaveInstanceState keeps the three intent strings across recreation.
 */
package com.example.administrator.bangya.workorder;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.example.administrator.bangya.BaseActivity;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.autograph.PaletteView;
import com.example.administrator.bangya.bootpage.LoginMessage;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.im.utils.OssManager;
import com.example.administrator.bangya.utils.SetActivityHeight;
import com.example.administrator.bangya.utils.StatusBarUtil;
import com.example.administrator.bangya.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class Autograph extends BaseActivity {
    TextView chexiao;
    TextView chongzuo;
    TextView goback;
    TextView tijiao;
    PaletteView palette;
    /**
     * Comes in through the intent, survives recreation through the saved bundle, and is handed
     * back unchanged in the result intent.
     */
    private String qianmingname;
    private AlertDialog dialogupdata;   //提示框
    private TextView jinxingzhong;
    private ImageView digimage2;
    private ProgressBar digpro2;
    private String savedFile; //保存签名图片的路径
    /**
     * Millisecond timestamp name set by saveImage; sendFileHereToOss uses it as the object key
     * suffix and as the download file name.
     */
    private String fileName;
    private PutObjectRequest put;
    private OSS oss;
    private OSSAsyncTask task;
    /**
     * Set only in the upload success callback and returned to the caller as the imageurl extra.
     */
    private String ossurl;
    RelativeLayout statusBar;
    ImageView image;
    RelativeLayout nativ;
    /**
     * Together with qianmingurl, decides at startup whether an existing image is shown instead of
     * an empty palette.
     */
    private String imageurl;
    private String qianmingurl;

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);  // 沉浸状态栏设置, 请注意: 此设置需要在: setContentView前被调用
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_autograph);
        ButterKnife.bind(this);
        // The orientation picks which height helper sizes the statusBar view; any other
        // orientation value leaves it unchanged.
        int orient = getResources().getConfiguration().orientation;
        if (orient == Configuration.ORIENTATION_LANDSCAPE) {     //横屏
            SetActivityHeight.setbarHeight(MyApplication.getContext(), statusBar);
        } else if (orient == Configuration.ORIENTATION_PORTRAIT) {  //竖屏
            SetActivityHeight.setbarHeight3(MyApplication.getContext(), statusBar);
        }
        ActivityColleror.addActivitymain(this);
        qianmingname = getIntent().getStringExtra("qianmingname");
        imageurl = getIntent().getStringExtra("imageurl");
        qianmingurl = getIntent().getStringExtra("qianmingurl");
        // After recreation the saved bundle replaces the intent extras with the values
        // onSaveInstanceState wrote.
        if (savedInstanceState != null) {
            qianmingname = savedInstanceState.getString("qianmingname");
            this.qianmingurl = savedInstanceState.getString("qianmingurl");
            this.imageurl = savedInstanceState.getString("imageurl");
        }
        // qianmingurl takes precedence and makes the screen read-only: the image is shown, drawing
        // is blocked and undo, redo and submit are greyed and disabled, so only goback still acts.
        if (qianmingurl != null && !qianmingurl.equals("")) {
            Glide.with(this).load(qianmingurl).into(image);
            chexiao.setBackgroundResource(R.drawable.autograph_buttonhui);
            chexiao.setTextColor(Color.parseColor("#ffffff"));
            tijiao.setBackgroundResource(R.drawable.autograph_buttonhui);
            tijiao.setTextColor(Color.parseColor("#ffffff"));
            chongzuo.setBackgroundResource(R.drawable.autograph_buttonhui);
            chongzuo.setTextColor(Color.parseColor("#ffffff"));
            chexiao.setEnabled(false);
            tijiao.setEnabled(false);
            palette.setEnabled(false);
            chongzuo.setEnabled(false);
        } else if (imageurl != null && !imageurl.equals("")) {
            Glide.with(this).load(imageurl).into(image);
            chexiao.setBackgroundResource(R.drawable.autograph_buttonhui);
            chexiao.setTextColor(Color.parseColor("#ffffff"));
            tijiao.setBackgroundResource(R.drawable.autograph_buttonhui);
            tijiao.setTextColor(Color.parseColor("#ffffff"));
            chexiao.setEnabled(false);
            tijiao.setEnabled(false);
            palette.setEnabled(false);
        } else {


            // No existing image: the palette is open, but all three action buttons stay greyed
            // until the first stroke makes undo possible.
            chexiao.setBackgroundResource(R.drawable.autograph_buttonhui);
            chexiao.setTextColor(Color.parseColor("#ffffff"));
            chongzuo.setBackgroundResource(R.drawable.autograph_buttonhui);
            chongzuo.setTextColor(Color.parseColor("#ffffff"));
            tijiao.setBackgroundResource(R.drawable.autograph_buttonhui);
            tijiao.setTextColor(Color.parseColor("#ffffff"));
            chexiao.setEnabled(false);
            chongzuo.setEnabled(false);
            tijiao.setEnabled(false);
        }
        // Whenever the palette has a stroke to undo, undo, redo and submit turn blue and enabled;
        // once the last stroke is undone they return to grey and disabled.
        palette.setCallback(new PaletteView.Callback() {
            @Override
            public void onUndoRedoStatusChanged() { //撤销状态变化时回调
                //根据能否撤销切换按钮状态
                if (palette.canUndo()) {
                    chexiao.setBackgroundResource(R.drawable.autograph_buttonback);
                    chexiao.setTextColor(Color.parseColor("#006EFF"));
                    chongzuo.setBackgroundResource(R.drawable.autograph_buttonback);
                    chongzuo.setTextColor(Color.parseColor("#006EFF"));
                    tijiao.setBackgroundResource(R.drawable.autograph_but_tow);
                    tijiao.setTextColor(Color.parseColor("#ffffff"));
                    chexiao.setEnabled(true);
                    chongzuo.setEnabled(true);
                    tijiao.setEnabled(true);
                } else {
                    chexiao.setBackgroundResource(R.drawable.autograph_buttonhui);
                    chexiao.setTextColor(Color.parseColor("#ffffff"));
                    chongzuo.setBackgroundResource(R.drawable.autograph_buttonhui);
                    chongzuo.setTextColor(Color.parseColor("#ffffff"));
                    tijiao.setBackgroundResource(R.drawable.autograph_buttonhui);
                    tijiao.setTextColor(Color.parseColor("#ffffff"));
                    chexiao.setEnabled(false);
                    chongzuo.setEnabled(false);
                    tijiao.setEnabled(false);
                }
            }
        });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.chexiao:
                palette.undo();
                break;
            case R.id.chongzuo:
                // If an existing image was shown, redo also hides it, unlocks the palette and
                // greys the buttons again, because the cleared palette has nothing to undo or
                // submit.
                if (imageurl != null && !imageurl.equals("")) {
                    image.setVisibility(View.GONE);
                    palette.setEnabled(true);
                    chexiao.setBackgroundResource(R.drawable.autograph_buttonhui);
                    chexiao.setTextColor(Color.parseColor("#ffffff"));
                    chongzuo.setBackgroundResource(R.drawable.autograph_buttonhui);
                    chongzuo.setTextColor(Color.parseColor("#ffffff"));
                    tijiao.setBackgroundResource(R.drawable.autograph_buttonhui);
                    tijiao.setTextColor(Color.parseColor("#ffffff"));
                    chexiao.setEnabled(false);
                    chongzuo.setEnabled(false);
                    tijiao.setEnabled(false);
                    palette.clear();
                } else {
                    palette.clear();
                }
                break;
            case R.id.goback:
                finish();
                break;
            case R.id.tijiao:
                // The dialog is shown before the save starts because each outcome message from 2
                // to 5 dismisses it.
                tintDialog(MyApplication.getContext().getString(R.string.qianmingshangchuan));
                // Building and compressing the bitmap runs off the main thread, and the outcome
                // comes back to m_handler as message 1 or 2.
                new Thread(new Runnable() {  //在子线程中保存签名图片
                    @Override
                    public void run() {
                        Bitmap bitmap = palette.buildBitmap();
                        // savedFile is written before the message is sent, so the handler reads
                        // the path of this save.
                        savedFile = saveImage(bitmap, 100);
                        if (savedFile != null) {
                            scanFile(Autograph.this, savedFile);
                            m_handler.sendEmptyMessage(1);
                        } else {
                            m_handler.sendEmptyMessage(2);
                        }
                    }
                }).start();

                break;
        }
    }

    /**
     * Writes bmp as a JPEG under a Photo_LJ folder of external storage, named by the current time
     * in milliseconds. It returns the absolute path, or null when bmp is null or writing throws.
     */
    private String saveImage(Bitmap bmp, int quality) {
        if (bmp == null) {
            return null;
        }
        File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Photo_LJ");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        fileName = System.currentTimeMillis() + ".jpg";

        File file = new File(appDir, fileName);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int option = 40;
        //将不同质量的数据存放到baos中
        bmp.compress(Bitmap.CompressFormat.JPEG, option, baos);
        //如果大于100K则降低图片质量
        while (baos.toByteArray().length / 1024 > 100) {
            // reset empties the buffer, so the next compress replaces the previous output instead
            // of appending to it.
            baos.reset();
            option -= 20;
            bmp.compress(Bitmap.CompressFormat.JPEG, option, baos);
        }
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(baos.toByteArray());
            outputStream.flush();
            outputStream.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Created with the activity on the main thread, so messages from the save thread and the
     * upload callbacks are handled there. The codes are: 1 saved, upload next; 2 save failed; 3
     * local or network upload failure; 4 server-side failure; 5 uploaded, return the result and
     * close.
     */
    Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // Starts the upload using the path and name that the save thread stored before
                // sending message 1.
                sendFileHereToOss(new File(savedFile), fileName, false);
            } else if (msg.what == 2) {
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.baocunshibai));
                dialogupdata.dismiss();
            } else if (msg.what == 4) {
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.server_error));
                dialogupdata.dismiss();
            } else if (msg.what == 3) {
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.network_anomalies));
                dialogupdata.dismiss();
            } else if (msg.what == 5) {
                Utils.showLongToast(MyApplication.getContext(), MyApplication.getContext().getString(R.string.tupianshangchuanok));
                dialogupdata.dismiss();
                Intent intent = new Intent();
                intent.putExtra("savedFile", savedFile);
                intent.putExtra("imageurl", ossurl);
                intent.putExtra("qianmingname", qianmingname);
                // The caller receives the local path, the uploaded URL
                // and the qianmingname it passed in.
                setResult(RESULT_OK, intent);
                finish();
            }
            return false;
        }
    });

    /**
     * Uploads file asynchronously through the shared OSS client under the key companyid/fileName.
     * It reports to m_handler with 5 on success, 3 on a local failure that was not a cancel, and 4
     * on a service error.
     */
    private void sendFileHereToOss(final File file, final String fileName, final boolean titleHere) {
        final String targetpath = file.getPath();
        oss = OssManager.getInstance(this).getOss();
        // 构造上传请求
        put = new PutObjectRequest("bangwo8", (LoginMessage.getInstance().companyid) + "/" + fileName, targetpath);
        final ObjectMetadata objectMetadata = new ObjectMetadata();
        objectMetadata.setContentType("application/octet-stream");
        // When the object is fetched, these headers mark it as a download named after the file.
        objectMetadata.setHeader("Content-Disposition", "attachment;filename=" + fileName);
        put.setMetadata(objectMetadata);

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // task keeps the handle of the running upload request.
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                // The returned URL ends with the same companyid/fileName key that was uploaded.
                ossurl = "https://files.helpdesk.example/" + LoginMessage.getInstance().companyid + "/" + fileName;
                m_handler.sendEmptyMessage(5);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    if (!clientException.isCanceledException()) {
                        m_handler.sendEmptyMessage(3);
                    }
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    m_handler.sendEmptyMessage(4);
                }
            }
        });
    }

    // 最后别忘了通知 系统更新相册
    public static void scanFile(Context context, String filePath) {
        // Broadcasting the file's URI asks the media scanner to index the saved JPEG so that it
        // shows up in the gallery.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(filePath));
        scanIntent.setData(uri);
        context.sendBroadcast(scanIntent);
    }

    /**
     * Shows the progress dialog that m_handler later dismisses. Back presses and outside taps
     * cannot close it, so it stays until an outcome message arrives.
     */
    private void tintDialog(String string) {
        View viewup = LayoutInflater.from(this).inflate(R.layout.login_dialog, null);
        dialogupdata = new AlertDialog.Builder(this).setView(viewup).show();
        android.view.Display display;
        display = getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = dialogupdata.getWindow().getAttributes();
        // The width is 30% of the display, e.g. 324 px on a 1080 px wide screen.
        lp.width = (int) (display.getWidth() * 0.3); //设置宽度
        dialogupdata.getWindow().setAttributes(lp);
        dialogupdata.setCanceledOnTouchOutside(false);
        dialogupdata.setCancelable(false);
        dialogupdata.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        jinxingzhong = (TextView) viewup.findViewById(R.id.text2);
        digimage2 = (ImageView) viewup.findViewById(R.id.imageto);
        digpro2 = (ProgressBar) viewup.findViewById(R.id.reg_req_code_gif_view);
        jinxingzhong.setText(string);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
        // Clears the static toast held by Utils when this screen is destroyed.
        if (Utils.toast != null) {
            Utils.toast = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the three intent values that onCreate reads back from the bundle after recreation.
        super.onSaveInstanceState(outState);
        outState.putString("qianmingname", qianmingname);
        outState.putString("qianmingurl", qianmingurl);
        outState.putString("imageurl", imageurl);
    }
}
