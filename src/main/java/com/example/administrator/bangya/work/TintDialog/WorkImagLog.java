/*
 * Uploads a watermarked photo, a video, a copied attachment or a list of images to an Alibaba
 * Cloud OSS bucket while a non-cancelable progress dialog is shown. The upload runs through the
 * OSS asynchronous client. Its progress and completion callbacks post numbered messages to the
 * Handler h, which updates the dialog text, starts the next image in the list, or saves a failed
 * attachment locally. On success it posts a Noticenworkorder event carrying the uploaded WorkFIle
 * records, and after a short delay it dismisses the dialog. The counter m_count, the lists
 * pathList and names, and the fields file and fileName are shared between the entry methods, the
 * callbacks and the Handler. A tintDialog overload must run before shangchuan, because it builds
 * the dialog views and resets the counter.
 */
package com.example.administrator.bangya.work.TintDialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
 * Each tintDialog call replaces the dialog and resets m_count and names, so one instance follows
 * one upload batch at a time.
 */
public class WorkImagLog {
    private AlertDialog dialogupdata;
    private TextView jinxingzhong;
    private Activity activity;
    private ImageView digimage2;
    private ProgressBar digpro2;
    /**
     * Both fields are reassigned on every sendFileHereToOss call and hold only the most recent
     * request and client.
     */
    private PutObjectRequest put;
    private OSS oss;
    /**
     * The list passed in is stored by reference rather than copied. pushImage, pushVideo and
     * pushfile set it to null, which is harmless there because they never start the image loop.
     */
    List<String> pathList = new ArrayList<String>();//所有鹰眼图片集合
    /**
     * Both the success and failure callbacks increment this counter, so after an upload finishes
     * m_count - 1 equals the number of uploads finished. For example, with three images, m_count
     * is 4 after the third result, and 4 - 1 == 3 ends the loop.
     */
    private int m_count = 1;//鹰眼图片当前上传进度
    private File file;
    private String fileName;
    private boolean isdel;
    /**
     * Holds one record per successful upload. It is cleared in tintDialog and handed to the
     * Noticenworkorder event on success.
     */
    public List<WorkFIle> names = new ArrayList<>();
    /**
     * A value of zero skips the local save when message 7 arrives.
     */
    private int ticketId;//ticketId附件点击事件，附件上传失败后保存附件到本地
    private boolean isWork;
    /**
     * The Handler is created with no explicit Looper, so it runs on the Looper of the thread that
     * constructs this object. That lets background OSS callbacks change the dialog views safely.
     */
    Handler h = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            System.out.println("返回的+" + ticketId);
            // Message 1 arrives after an image succeeds and the next one has already started.
            // Because m_count was incremented first, the text shows the index of the image now in
            // flight, such as "2/3".
            if (msg.what == 1) {
                //上传工单图片
                jinxingzhong.setText(MyApplication.getContext().getString(R.string.shangchuantupian) + m_count + "/" + pathList.size());
            } else if (msg.what == 2) {
                //上传工单成功
                chenggong(MyApplication.getContext().getString(R.string.shangchuanchenggong));
                //通知工单刷新
                Noticenworkorder wro = new Noticenworkorder();
                // Type 10 with the records in names is the refresh event posted on every success
                // path; only message 11 also sets the file flag.
                wro.setType(10);
                wro.setWorkFIleList(names);
                wro.setWrok(isWork);
                EventBus.getDefault().post(wro);
            } else if (msg.what == 3) {
                //上传工单失败
                shibai(MyApplication.getContext().getString(R.string.shangchuanshibai));
            } else if (msg.what == 4) {
                //上传工单异常
                shibai(MyApplication.getContext().getString(R.string.network_anomalies));
            } else if (msg.what == 5) {//图片上传完后返回的值5
                //上传工单成功
                chenggong(MyApplication.getContext().getString(R.string.shangchuanchenggong));
                //通知工单刷新
                Noticenworkorder wro = new Noticenworkorder();
                wro.setType(10);
                wro.setWorkFIleList(names);
                wro.setWrok(isWork);
                EventBus.getDefault().post(wro);
            } else if (msg.what == 6) {
                //显示失败进度
                jinxingzhong.setText(m_count + "/" + pathList.size() + MyApplication.getContext().getString(R.string.shangchuanshibai));
                // This runs after an image fails. If that was the last path (m_count - 1 == size),
                // the dialog shows failure even if earlier images succeeded. Otherwise the loop
                // goes on with the next index, m_count - 1.
                if ((m_count - 1) == pathList.size()) {
                    //上传工单失败
                    shibai(MyApplication.getContext().getString(R.string.shangchuanshibai));
                } else {
                    //继续上传下一张
                    updataImage(m_count - 1);
                }
            } else if (msg.what == 7) {
                //上传失败时把附件保存到本地
                if (ticketId != 0) {
                    // Message 7 means a non-image upload failed. The source in the field file is
                    // kept under a folder named by ticketId. Any exception while copying or
                    // decoding is swallowed so the failure text still appears.
                    try {
                        String path = file.getPath();//地址
                        // Any path containing "mp4" is copied byte for byte under its last path
                        // segment. Every other path is decoded and re-saved as a bitmap at quality
                        // 100 under fileName.
                        if (path.contains("mp4")) {
                            String[] split = path.split("/");
                            String value_file = split[split.length - 1];
                            //保存视频到本地
                            ImageUtil.copyFile(path, "" + ticketId, value_file);
                        } else {
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            ImageUtil.saveTicketShibaiImage(bitmap, fileName, 100, "" + ticketId);
                            bitmap.recycle();
                        }
                    } catch (Exception e) {

                    }
                }

                //上传工单失败
                shibai(MyApplication.getContext().getString(R.string.shangchuanshibai));
            } else if (msg.what == 8) {
                // The percentage comes from the progress callback inside a Bundle under the key
                // "baifen".
                Bundle jinshui = msg.getData();
                int baifen = jinshui.getInt("baifen");
                jinxingzhong.setText(MyApplication.getContext().getString(R.string.shipinshangchuanzhong) + baifen + "%");
            } else if (msg.what == 9) {
                //上传提交图片
                jinxingzhong.setText(MyApplication.getContext().getString(R.string.shangchuantupian) + m_count + "/" + pathList.size());
                // Restarts the image list from index 0, or shows the no-valid-file text when the
                // list is empty.
                if (pathList.size() > 0) {
                    updataImage(0);
                } else {
                    shibai(MyApplication.getContext().getString(R.string.wuxiaowenjian));
                }
            } else if (msg.what == 10) {
                // Sent with a one-second delay by chenggong and shibai, so the result stays
                // visible briefly before the dialog closes.
                dialogupdata.dismiss();
            } else if (msg.what == 11) {
                chenggong(MyApplication.getContext().getString(R.string.shangchuanchenggong));
                //通知工单刷新
                Noticenworkorder wro = new Noticenworkorder();
                wro.setType(10);
                wro.setWorkFIleList(names);
                wro.setWrok(isWork);
                // The file flag marks this refresh as coming from a named attachment upload
                // (isFile true in sendFileHereToOss).
                wro.setFile(true);
                EventBus.getDefault().post(wro);
            } else if (msg.what == 12) {
                chenggong(MyApplication.getContext().getString(R.string.shangchuanchenggong));
                //通知工单刷新
                Noticenworkorder wro = new Noticenworkorder();
                wro.setType(10);
                wro.setWorkFIleList(names);
                wro.setWrok(isWork);
                EventBus.getDefault().post(wro);
                //删除图片
                for (int i = 0; i < pathList.size(); i++) {
                    String[] split = pathList.get(i).split("\\/");
                    for (WorkFIle workFIle : names) {
                        if (split[split.length - 1].equals(workFIle.name)) {
                            ImageUtil.removeFotoUpdateFile(pathList.get(i));
                            break;
                        }
                    }
                }

            }


            // Returning false lets the Handler also run its own handleMessage, which is not
            // overridden here.
            return false;
        }
    });

    public WorkImagLog(Activity activity, boolean isWork) {
        this.activity = activity;
        this.isWork = isWork;
    }

    /**
     * Set this before an upload if a failed attachment should be saved locally (see message 7).
     */
    public void setTicketId(int ticketId) {
        this.ticketId = ticketId;
    }

    //最简单的动态对话框上传
    public void tintDialog(String jingshuimoban, File file1, String value_file, boolean b, List<String> list) {
        // Resets the batch state before showing a new dialog. The upload callbacks read m_count,
        // names, file and fileName, so these must be set before any upload starts.
        pathList = list;
        m_count = 1;
        names.clear();//清空集合
        file = file1;
        fileName = value_file;
        View view = LayoutInflater.from(activity).inflate(R.layout.login_dialog, null);
        dialogupdata = new AlertDialog.Builder(activity)
                .setView(view)
                .show();
        Window window = dialogupdata.getWindow();
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // The dialog width is 57 percent of the screen width, truncated; a 1080-pixel-wide screen
        // gives 615.
        p.width = (int) (d.getWidth() * 0.57);
        window.setAttributes(p); // 设置生效
        // The dialog cannot be dismissed by the user; only message 10 closes it.
        dialogupdata.setCanceledOnTouchOutside(false);
        dialogupdata.setCancelable(false);
        dialogupdata.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        jinxingzhong = (TextView) view.findViewById(R.id.text2);
        digimage2 = (ImageView) view.findViewById(R.id.imageto);
        digpro2 = (ProgressBar) view.findViewById(R.id.reg_req_code_gif_view);

        jinxingzhong.setText(jingshuimoban);
        // The single file is sent with isImage false, so its success arrives as message 2 and its
        // failure as message 7.
        if (file1 != null) {
            //用来保存附件的
            sendFileHereToOss(file1, value_file, false, false, "");
        }

        //将鹰眼上传
        if (b) {
            // When b is true, the image loop starts at index 0 and the success and failure
            // callbacks walk through the rest of the list.
            if (pathList.size() > 0) {
                updataImage(0);
            }
        }
    }

    /**
     * Same as the overload above, but isWenJian marks the upload as a named file attachment and
     * folderName becomes the WorkFIle display name. This overload also sets file and fileName.
     */
    public void tintDialog(String jingshuimoban, File file1, String value_file, boolean b, List<String> list, boolean isWenJian, String folderName) {
        pathList = list;
        m_count = 1;
        names.clear();//清空集合
        file = file1;
        fileName = value_file;
        View view = LayoutInflater.from(activity).inflate(R.layout.login_dialog, null);
        dialogupdata = new AlertDialog.Builder(activity)
                .setView(view)
                .show();
        Window window = dialogupdata.getWindow();
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.57);
        window.setAttributes(p); // 设置生效
        dialogupdata.setCanceledOnTouchOutside(false);
        dialogupdata.setCancelable(false);
        dialogupdata.getWindow().setBackgroundDrawableResource(R.drawable.dialog_two);
        jinxingzhong = (TextView) view.findViewById(R.id.text2);
        digimage2 = (ImageView) view.findViewById(R.id.imageto);
        digpro2 = (ProgressBar) view.findViewById(R.id.reg_req_code_gif_view);

        jinxingzhong.setText(jingshuimoban);
        if (file1 != null) {
            //用来保存附件的
            sendFileHereToOss(file1, value_file, false, isWenJian, folderName);
        }

        //将鹰眼上传
        if (b) {
            if (pathList.size() > 0) {
                updataImage(0);
            }
        }
    }
    //加水印保存到本地并上传图片

    public void pushImage(String pathname, boolean isGPS) {
        // The photo is decoded, stamped in the bottom-right corner, saved under its original file
        // name, and then uploaded through tintDialog as a single file.
        Bitmap bitmap = BitmapFactory.decodeFile(pathname);
        //获取水印时间
        String data = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        Bitmap imageOne;
        if (isGPS) {
            // With GPS, three lines are drawn at bottom offsets 25, 15 and 5: the time, then
            // MyApplication.ADDRESS, then MyApplication.LogandLat. Each call draws on the bitmap
            // returned by the previous one.
            Bitmap imageShijian = ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap, data, 15, -1, 5, 25);
            Bitmap imageOne2 = ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), imageShijian, MyApplication.ADDRESS, 15, -1, 5, 15);
            imageOne = ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), imageOne2, MyApplication.LogandLat, 15, -1, 5, 5);
        } else {
            imageOne = com.example.administrator.bangya.utils.ImageUtilpint.drawTextToRightBottom(MyApplication.getContext(), bitmap, MyApplication.getContext().getString(R.string.tupianlaiyuan), 15, -1, 5, 5);
        }


        String[] split = pathname.split("/");
        String value_file = split[split.length - 1];
        // The stamped bitmap is written at JPEG-style quality 90, and the returned path is what
        // gets uploaded.
        String path = ImageUtil.saveBitmap2file(imageOne, value_file, 90);
        File file = new File(path);
        imageOne.recycle();
        //模版动态对话框
        tintDialog(MyApplication.getContext().getString(R.string.shangchuantupian), file, value_file, false, null, false, "");
    }
    //上传视频

    public void pushVideo(String url) {
        // The last path segment becomes both the object name in the bucket and the name used if
        // the file must be saved locally after a failure.
        String[] split = url.split("/");
        String value_file = split[split.length - 1];
        File file = new File(url);
        tintDialog(MyApplication.getContext().getString(R.string.shipinshangchuanzhong), file, value_file, false, null, false, "");

    }

    public void pushfile(String path) {
        System.out.println("文件路径==" + path);
        String replace = "";
        long currentTimeMillis = System.currentTimeMillis();

        String[] split = path.split("/");
        String value_file = split[split.length - 1];
        int dot = value_file.lastIndexOf(".");
        // The copy is renamed to keep only the extension. For example, "report.pdf" at time 1234
        // becomes "BW8_1234.pdf", and a name without a dot gets no extension.
        replace = "BW8_" + currentTimeMillis + (dot >= 0 ? value_file.substring(dot) : "");


        String string = Environment.getExternalStorageDirectory().getPath() + File.separator + "bangya/work/fujian";
        // The upload starts only when the copy into the local attachment folder succeeds.
        // Otherwise no dialog is shown.
        boolean copyFile = Utils.copyFile(path, string, "/" + replace);
        File file2 = new File(string + "/" + replace);

        if (copyFile) {
            // The original file name is passed as folderName, so the WorkFIle record shows it,
            // while the object key uses the renamed copy.
            tintDialog(MyApplication.getContext().getString(R.string.wenjianshangchuanzhong), file2, replace, false, null, true, value_file);
        }

    }


    /**
     * Requires that a tintDialog overload ran first, because jinxingzhong and the reset of m_count
     * come from there. isdel decides between message 12 (delete local images) and message 5 when
     * the batch ends.
     */
    public void shangchuan(List<String> list, boolean isdels) {
        pathList = list;
        isdel = isdels;
        jinxingzhong.setText(MyApplication.getContext().getString(R.string.shangchuantupian) + m_count + "/" + pathList.size());
        if (pathList.size() > 0) {
            updataImage(0);
        } else {
            shibai(MyApplication.getContext().getString(R.string.wuxiaowenjian));
        }
    }

    //上传工单图片
    private void updataImage(int k) {
        // The regex "\\/" splits on a plain slash, and the last segment becomes the object name.
        String pathname = pathList.get(k);
        File file = new File(pathname);
        String[] split = pathname.split("\\/");
        String value_file = split[split.length - 1];//文件名

        sendFileHereToOss(file, value_file, true, false, "");
    }

    //上传文件到oss
    private void sendFileHereToOss(File file, String value_file, boolean isImage, boolean isFile, String names1) {
        String s = file.getPath();
        oss = OssManager.getInstance(activity).getOss();
        String company_id = LoginMessage.getInstance().companyid;
        // The object key is the login company id, a slash, and the file name, in the bucket named
        // by the first argument.
        put = new PutObjectRequest("bangwo8", company_id + "/" + value_file, s);
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("application/octet-stream");
        // Content-Disposition set to attachment with the file name makes downloads save under that
        // name instead of opening inline.
        metadata.setHeader("Content-Disposition", "attachment;filename=" + value_file);
        put.setMetadata(metadata);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                // Progress is reported only for names accepted by Utils.imgLocation or for
                // attachments.
                if (Utils.imgLocation(value_file) || isFile) {
                    // currentSize is a long, so the multiplication by 100 happens in long
                    // arithmetic. For example, 512 of 2048 bytes gives 25.
                    final int baifen = (int) (currentSize * 100 / totalSize);
                    Message msg = new Message();
                    msg.what = 8;
                    Bundle xianchen = new Bundle();
                    xianchen.putInt("baifen", baifen);
                    msg.setData(xianchen);
                    h.sendMessage(msg);
                }

            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The counter is incremented before any branching, so the end-of-list check below
                // sees the finished count plus one.
                m_count++;
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                // Attachments record their display name from names1 and finish with message 11.
                // Images record their object name and either continue or end the list. Any other
                // single file records its object name and finishes with message 2.
                if (isFile) {
                    WorkFIle workFIle = new WorkFIle();
                    workFIle.name = names1;
                    workFIle.uri = "https://oss-files.example/" + LoginMessage.getInstance().companyid + "/" + value_file;
                    long currentTimeMillis = System.currentTimeMillis();
                    String data = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(currentTimeMillis));
                    workFIle.datetime = data;
                    names.add(workFIle);
                    h.sendEmptyMessage(11);
                } else {
                    if (isImage) {
                        WorkFIle workFIle = new WorkFIle();
                        workFIle.name = value_file;
                        workFIle.uri = "https://oss-files.example/" + LoginMessage.getInstance().companyid + "/" + value_file;
                        long currentTimeMillis = System.currentTimeMillis();
                        String data = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(currentTimeMillis));
                        workFIle.datetime = data;
                        names.add(workFIle);
                        // All images are done once m_count - 1 reaches the list size.
                        if ((m_count - 1) == pathList.size()) {
                            if (isdel) {
                                //获取图片名字的集合，删除本地图片
                                h.sendEmptyMessage(12);
                            } else {
                                //上传提交图片成功
                                h.sendEmptyMessage(5);
                            }
                        } else {
                            // The next upload is started here on the callback thread. The progress
                            // text is then posted to the Handler, so the text update runs after
                            // the next upload is already started.
                            updataImage(m_count - 1);
                            h.sendEmptyMessage(1);
                        }
                    } else {
                        WorkFIle workFIle = new WorkFIle();
                        workFIle.name = value_file;
                        workFIle.uri = "https://oss-files.example/" + LoginMessage.getInstance().companyid + "/" + value_file;
                        long currentTimeMillis = System.currentTimeMillis();
                        String data = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(currentTimeMillis));
                        workFIle.datetime = data;
                        names.add(workFIle);
                        //上传提交成功
                        h.sendEmptyMessage(2);
                    }
                }

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // The counter is also incremented on failure, so a failed image still advances the
                // loop via message 6.
                m_count++;
                if (clientExcepion != null) {
                    // A canceled request sends no message.
                    if (!clientExcepion.isCanceledException()) {
                        if (!isImage) {
                            //上传提交失败
                            h.sendEmptyMessage(7);
                        } else {
                            //上传工单失败
                            h.sendEmptyMessage(6);
                        }
                    }
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    // A service-side error is routed exactly like a client error: message 7 for
                    // single files and message 6 for list images.
                    if (!isImage) {
                        //上传提交失败
                        h.sendEmptyMessage(7);
                    } else {
                        //上传工单失败
                        h.sendEmptyMessage(6);
                    }
                }
            }
        });
    }

    //上传成功时调用的方法
    private void chenggong(String chenggong) {
        // Shows the success icon in place of the spinner and schedules the dialog to close one
        // second later.
        digimage2.setVisibility(View.VISIBLE);
        digpro2.setVisibility(View.GONE);
        digimage2.setImageResource(R.mipmap.chenggong);
        jinxingzhong.setText(chenggong);
        h.sendEmptyMessageDelayed(10, 1000);
    }

    //上传失败时调用的方法
    private void shibai(String shibai) {
        // Hides the spinner and shows the failure text. The icon resource is not changed here, and
        // the dialog closes one second later through message 10.
        digimage2.setVisibility(View.VISIBLE);
        digpro2.setVisibility(View.GONE);
        jinxingzhong.setText(shibai);
        h.sendEmptyMessageDelayed(10, 1000);
    }

}
