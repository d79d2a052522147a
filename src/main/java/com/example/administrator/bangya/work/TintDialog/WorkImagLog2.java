/*
 * Shows a non-cancelable progress dialog while files are uploaded to OSS, then reports what was
 * uploaded. pushImage stamps text onto a photo, pushVideo sends a file as it is, and pushfile
 * copies a file under a timestamped name. Each of these opens the dialog through tintDialog, which
 * starts one upload through sendFileHereToOss, while shangchuan uploads a list of paths one at a
 * time via updataImage. SDK callbacks post numbered messages to messageHandler, which updates the
 * dialog text, moves a batch on to its next item, and finishes through chenggong or shibai,
 * posting the collected WorkFIle entries on EventBus after a success. m_count, pathList, names and
 * the dialog views are shared across these steps, so tintDialog must run before shangchuan.
 */
package com.example.administrator.bangya.work.TintDialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.bootpage.LoginMessage;
import aldaza.com.util.ImageUtil;
import com.example.administrator.bangya.im.utils.OssManager;
import com.example.administrator.bangya.utils.ImageUtilpint;
import com.example.administrator.bangya.utils.Utils;
import com.example.modlue.visittask_modlue.visittask.workorder.Noticenworkorder;
import com.example.modlue.visittask_modlue.visittask.workorder.WorkFIle;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance drives one dialog at a time: each tintDialog call replaces the dialog views and
 * resets the counter and the result list.
 */
public class WorkImagLog2 {
    private Activity activity;
    /**
     * Copied into every Noticenworkorder posted after a success, via setWrok.
     */
    private boolean isWork;
    /**
     * Paths of the current batch. tintDialog and shangchuan replace it, and the single-file entry
     * points set it to null.
     */
    List<String> pathList = new ArrayList<>();
    private OSS oss;
    private PutObjectRequest put;
    /**
     * 1-based number of the batch item being uploaded. Each success or failure advances it, so
     * m_count - 1 is the count of items already handled, and the batch ends when that count equals
     * pathList.size().
     */
    private int m_count = 1;
    //上传进度对话框
    private AlertDialog dialogupdata;
    private TextView jinxingzhong;
    private ImageView digimage2;
    private ProgressBar digpro2;
    /**
     * Gets one entry per successful upload since the last tintDialog call, and this same list is
     * handed to the Noticenworkorder event.
     */
    public List<WorkFIle> names = new ArrayList<>();

    public WorkImagLog2(Activity activity, boolean isWork) {
        this.activity = activity;
        this.isWork = isWork;
    }


    /**
     * Opens the dialog and starts work: a non-null file goes up as a single upload, and with
     * isTupian set a non-empty pathList is uploaded in sequence from index 0. Resetting m_count
     * and names here drops the results of any earlier run.
     */
    public void tintDialog(String congzhong, File file, String name, boolean isTupian, List<String> pathList) {
        this.pathList = pathList;
        m_count = 1;
        names.clear();

        View view = LayoutInflater.from(activity).inflate(R.layout.login_dialog, null);
        dialogupdata = new AlertDialog.Builder(activity).setView(view).show();
        Window window = dialogupdata.getWindow();
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.53); // 宽度设置为屏幕的0.53
        window.setAttributes(p); // 设置生效
        dialogupdata.setCanceledOnTouchOutside(false);
        // Neither back nor outside taps close the dialog, so only message 10 dismisses it.
        dialogupdata.setCancelable(false);
        dialogupdata.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        jinxingzhong = (TextView) view.findViewById(R.id.text2);
        digimage2 = (ImageView) view.findViewById(R.id.imageto);
        digpro2 = (ProgressBar) view.findViewById(R.id.reg_req_code_gif_view);
        jinxingzhong.setText(congzhong);
        if (file != null) {
            sendFileHereToOss(file, name, false, false, "");
        }
        // isTupian is tested first, so size() is never called on the null list that the push
        // methods pass.
        if (isTupian && this.pathList.size() > 0) {
            updataImage(0);
        }
    }

    /**
     * Same as the other overload, except that isTwo and wenjianName are forwarded, so a renamed
     * attachment shows progress and is reported under its original name.
     */
    public void tintDialog(String congzhong, File file, String name, boolean isTupian, List<String> pathList, boolean isTwo, String wenjianName) {
        this.pathList = pathList;
        m_count = 1;
        names.clear();

        View view = LayoutInflater.from(activity).inflate(R.layout.login_dialog, null);
        dialogupdata = new AlertDialog.Builder(activity).setView(view).show();
        Window window = dialogupdata.getWindow();
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.53); // 宽度设置为屏幕的0.53
        window.setAttributes(p); // 设置生效
        dialogupdata.setCanceledOnTouchOutside(false);
        dialogupdata.setCancelable(false);
        dialogupdata.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        jinxingzhong = (TextView) view.findViewById(R.id.text2);
        digimage2 = (ImageView) view.findViewById(R.id.imageto);
        digpro2 = (ProgressBar) view.findViewById(R.id.reg_req_code_gif_view);
        jinxingzhong.setText(congzhong);
        if (file != null) {
            sendFileHereToOss(file, name, false, isTwo, wenjianName);
        }
        if (isTupian && this.pathList.size() > 0) {
            updataImage(0);
        }
    }

    /**
     * 给图片加水印后上传
     *
     * @param imagefilename  图片的绝对路径
     * @param isAddLocation 是否添加时间地点 ⭐
     */
    public void pushImage(String imagefilename, boolean isAddLocation) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagefilename);   //拿到图片
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        Bitmap newbitmap = null;
        // The three stamps are chained, each call drawing on the bitmap returned by the one
        // before. Without location, a single text resource is drawn instead.
        if (isAddLocation) {
            Bitmap secondBitmap = ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap, time, 15, Color.WHITE, 5, 25);
            Bitmap thirdBitmap = ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), secondBitmap, MyApplication.ADDRESS, 15, Color.WHITE, 5, 15);
            newbitmap = ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), thirdBitmap, MyApplication.LogandLat, 15, Color.WHITE, 5, 5);
        } else {
            newbitmap = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap, MyApplication.getContext().getString(R.string.tupianlaiyuan), 15, Color.WHITE, 5, 5);
        }

        // The object key reuses the local file name: /storage/a/IMG_1.jpg gives IMG_1.jpg, so
        // images with the same name map to the same key within the company folder.
        String[] split = imagefilename.split("/");
        String name = split[split.length - 1];
        //压缩
        String filePath = ImageUtil.saveBitmap2file(newbitmap, name, 90);
        File file = new File(filePath);
        // Recycled only after saveBitmap2file has written it, since the upload reads the saved
        // file and not the bitmap.
        newbitmap.recycle();
        //上传
        tintDialog(MyApplication.getContext().getString(R.string.shangchuantupian), file, name, false, null, false, "");
    }


    /**
     * 上传视频
     *
     * @param filePath 视频的路径
     */
    public void pushVideo(String filePath) {
        String[] split = filePath.split("/");
        String name = split[split.length - 1];
        File file = new File(filePath);
        // Sent without copying. Since isTwo is false, percentages appear only if Utils.imgLocation
        // accepts the name.
        tintDialog(MyApplication.getContext().getString(R.string.shipinshangchuanzhong), file, name, false, null, false, "");
    }


    /**
     * 上传文件
     *
     * @param filePath 文件的路径
     */
    public void pushfile(String filePath) {
        System.out.println("文件路径==" + filePath);
        long newtime = System.currentTimeMillis(); //文件名
        String[] fileSplit = filePath.split("/");
        // Example: report.pdf at 123456 ms becomes BW8_123456.pdf, while an extensionless README
        // becomes BW8_123456.
        String wenjianname = fileSplit[fileSplit.length - 1];
        // The copy is renamed with a timestamp so repeated uploads of the same file get distinct
        // object keys; a name without an extension keeps no suffix.
        String newName = "BW8_" + newtime + (wenjianname.lastIndexOf(".") >= 0 ? wenjianname.substring(wenjianname.lastIndexOf(".")) : "");
        String fujian = Environment.getExternalStorageDirectory().getPath() + "/bangya/work/fujian";
        //拷贝到附件位置并重命名
        boolean copyFile = Utils.copyFile(filePath, fujian, "/" + newName);
        File file = new File(fujian + "/" + newName);
        // If the copy fails, no dialog opens and nothing is reported.
        if (copyFile) {
            // With isTwo true, progress is always shown and success sends message 11, with
            // wenjianname as the display name while the key uses newName.
            tintDialog(MyApplication.getContext().getString(R.string.wenjianshangchuanzhong), file, newName, false, null, true, wenjianname);
        }
    }


    /**
     * 上传文件
     *
     * @param lists 要上传的图片路径
     */
    public void shangchuan(List<String> lists, boolean isTab) {
        // Reuses the dialog views from an earlier tintDialog call, so that call must come first.
        // m_count and names are not reset here, so the counter text and the results continue from
        // the last run.
        this.isFuJian = isTab;
        this.pathList = lists;
        jinxingzhong.setText(MyApplication.getContext().getString(R.string.shangchuantupian) + m_count+"/"+pathList.size());
        if (pathList.size() > 0) {
            // An empty list ends at once with the no-valid-files message, followed by the
            // one-second dismiss.
            updataImage(0);
        } else {
            shibai(MyApplication.getContext().getString(R.string.wuxiaowenjian));
        }
    }

    /**
     * 上传列表中第i张图片
     */
    private void updataImage(int i) {
        // Each item is sent with isTab true, which routes its outcome through the batch branches:
        // messages 1 and 5 on success, 6 on failure.
        String path = pathList.get(i);
        File file = new File(path);
        // The regex \\/ matches a single slash, so this splits the same way as the plain "/"
        // splits elsewhere.
        String[] split2 = path.split("\\/");
        String name = split2[split2.length - 1];
        sendFileHereToOss(file, name, true, false, "");
    }


    /**
     * 通过OSS-SDK上传文件
     */
    private void sendFileHereToOss(File file, String name, boolean isTab, boolean isTwo, String wenjianName) {
        String local = file.getPath();
        oss = OssManager.getInstance(activity).getOss();
        // The object key is the company id folder plus the bare file name.
        put = new PutObjectRequest("upload-bucket", LoginMessage.getInstance().companyid + "/" + name, local);
        ObjectMetadata meta = new ObjectMetadata();
        meta.setContentType("application/octet-stream");
        // The metadata marks the object as a generic binary download saved under its file name.
        meta.setHeader("Content-Disposition", "attachment;filename=" + name);
        put.setMetadata(meta);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                // The percentage uses long arithmetic before narrowing, so 512 of 2048 bytes gives
                // 25. It is posted to messageHandler because the SDK reports progress off the UI
                // thread, and the dialog views may only be changed on that thread.
                if (Utils.imgLocation(name) || isTwo) {
                    int baifenbi = (int) ((currentSize * 100) / totalSize);
                    Message message = new Message();
                    message.what = 8;
                    Bundle bundle = new Bundle();
                    bundle.putInt("baifen", baifenbi);
                    message.setData(bundle);
                    messageHandler.sendMessage(message);
                }
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                //成功
                m_count++;
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());

                if (isTwo) {
                    WorkFIle workFIle = new WorkFIle();
                    workFIle.name = wenjianName;
                    workFIle.uri = "https://alioss.upload-host.example/" + LoginMessage.getInstance().companyid + "/" + name;
                    long newtime = System.currentTimeMillis();
                    workFIle.datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(newtime));
                    names.add(workFIle);
                    messageHandler.sendEmptyMessage(11);
                } else if (isTab) { //图片走这里
                    WorkFIle workFIle = new WorkFIle();
                    workFIle.name = name;
                    workFIle.uri = "https://alioss.upload-host.example/" + LoginMessage.getInstance().companyid + "/" + name;
                    long newtime = System.currentTimeMillis();
                    workFIle.datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(newtime));
                    names.add(workFIle);
                    // With three paths, after the first success m_count is 2 and 1 ≠ 3, so index 1
                    // starts and message 1 shows 2/3. After the third success 3 equals 3, and
                    // message 5 ends the batch.
                    if ((m_count - 1) == pathList.size()) {
                        messageHandler.sendEmptyMessage(5);   //图片传完收走这里
                    } else {
                        // The next upload starts before the text update is posted, so it is
                        // already running while message 1 is queued.
                        updataImage(m_count - 1);
                        messageHandler.sendEmptyMessage(1);
                    }
                } else {  //单张图片和视屏走这里
                    WorkFIle workFIle = new WorkFIle();
                    workFIle.name = name;
                    workFIle.uri = "https://alioss.upload-host.example/" + LoginMessage.getInstance().companyid + "/" + name;
                    long newtime = System.currentTimeMillis();
                    workFIle.datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(newtime));
                    names.add(workFIle);
                    messageHandler.sendEmptyMessage(2);   //单张图片和视屏走这里
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    if (!clientExcepion.isCanceledException()) {
                        // Message 7 ends the single upload with a failure; message 6 goes on to
                        // the next batch image, or ends the batch as failed after the last one.
                        if (isTab == false) {
                            messageHandler.sendEmptyMessage(7);
                        } else {
                            messageHandler.sendEmptyMessage(6);
                        }
                    }
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    if (isTab == false) {
                        messageHandler.sendEmptyMessage(7);
                    } else {
                        messageHandler.sendEmptyMessage(6);
                    }
                }
            }
        });
    }


    /**
     * Built with the Looper of the thread that constructs this object, so every UI change
     * requested by the upload callbacks runs on that thread. Messages 2, 5 and 11 end the same
     * way: the success view, then a type 20 Noticenworkorder carrying names.
     */
    Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                jinxingzhong.setText(MyApplication.getContext().getString(R.string.shangchuantupian) + m_count+"/"+pathList.size());
            } else if (msg.what == 2) {
                chenggong(MyApplication.getContext().getString(R.string.shangchuanchenggong));
                Noticenworkorder noticenworkorder = new Noticenworkorder();
                noticenworkorder.setType(20);
                noticenworkorder.setWorkFIleList(names);
                noticenworkorder.setWrok(isWork);
                EventBus.getDefault().post(noticenworkorder);
            } else if (msg.what == 3) {
                shibai(MyApplication.getContext().getString(R.string.shangchuanshibai));
            } else if (msg.what == 4) {
                shibai(MyApplication.getContext().getString(R.string.network_anomalies));
            } else if (msg.what == 5) {
                chenggong(MyApplication.getContext().getString(R.string.shangchuanchenggong));
                Noticenworkorder noticenworkorder = new Noticenworkorder();
                noticenworkorder.setType(20);
                noticenworkorder.setWorkFIleList(names);
                noticenworkorder.setWrok(isWork);
                EventBus.getDefault().post(noticenworkorder);
            } else if (msg.what == 6) {
                // A failed image in a batch counts as handled and the next one starts; the batch
                // only ends as a failure when the failed image was the last one.
                jinxingzhong.setText(m_count + "/" + pathList.size() + MyApplication.getContext().getString(R.string.shangchuanshibai));
                // The failure callback never advances the counter, so it is advanced here. Example
                // with three paths where the second fails: the text shows 2/3, m_count becomes 3,
                // and 2 ≠ 3, so index 2 uploads next.
                m_count++;
                if ((m_count - 1) == pathList.size()) {
                    shibai(MyApplication.getContext().getString(R.string.shangchuanshibai));
                } else {
                    updataImage(m_count - 1);
                }
            } else if (msg.what == 7) {
                shibai(MyApplication.getContext().getString(R.string.shangchuanshibai));
            } else if (msg.what == 8) { //视屏上传进度
                int pro = msg.getData().getInt("baifen");
                jinxingzhong.setText(MyApplication.getContext().getString(R.string.shipinshangchuanzhong) + pro + "%");
            } else if (msg.what == 9) {
                // Repeats shangchuan's start for the current pathList without resetting m_count.
                jinxingzhong.setText(MyApplication.getContext().getString(R.string.shangchuantupian) + m_count + "/" + pathList.size());
                if (pathList.size() > 0) {
                    updataImage(0);
                } else {
                    shibai(MyApplication.getContext().getString(R.string.wuxiaowenjian));
                }
            } else if (msg.what == 10) {
                // Posted 1000 ms after chenggong or shibai, so the result stays readable before
                // the dialog closes.
                dialogupdata.dismiss();
            } else if (msg.what == 11) {
                chenggong(MyApplication.getContext().getString(R.string.shangchuanchenggong));
                Noticenworkorder noticenworkorder = new Noticenworkorder();
                noticenworkorder.setType(20);
                noticenworkorder.setWorkFIleList(names);
                noticenworkorder.setWrok(isWork);
                EventBus.getDefault().post(noticenworkorder);
            }
            // Returning false also lets the Handler's own handleMessage run, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    private boolean isFuJian;

    //成功
    private void chenggong(String chenggong) {
        // Swaps the spinner for the success icon, then queues the delayed dismiss.
        digimage2.setVisibility(View.VISIBLE);
        digpro2.setVisibility(View.GONE);
        digimage2.setImageResource(R.mipmap.chenggong);
        jinxingzhong.setText(chenggong);
        messageHandler.sendEmptyMessageDelayed(10, 1000);
    }

    //失败
    private void shibai(String shibai) {
        // Unlike chenggong, this sets no image resource, so the now visible view shows whatever
        // drawable it already had.
        digimage2.setVisibility(View.VISIBLE);
        digpro2.setVisibility(View.GONE);
        jinxingzhong.setText(shibai);
        messageHandler.sendEmptyMessageDelayed(10, 1000);
    }


}
