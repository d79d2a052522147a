package com.example.administrator.bangya.notice;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;
import com.example.administrator.bangya.upgrade.InitApkBroadCastReceiver;
import com.example.administrator.bangya.upgrade.UpdateManager;
import com.example.administrator.bangya.utils.ActivityColleror;
import com.example.administrator.bangya.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本（UpadaeAct 传来 downloadUrl、apkName、file_introduce），下载到 /sdcard/Download/apkName 后调起安装。
 */
public class DownlodAct extends AppCompatActivity {

    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int DOWN_FAILED = 3;

    private String apkUrl, apkName;
    private ProgressBar progressBar;
    private TextView percent;
    private int progress;
    private volatile boolean interceptFlag = false;

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == DOWN_UPDATE) {
                progressBar.setProgress(progress);
                percent.setText(progress + "%");
            } else if (msg.what == DOWN_OVER) {
                installApk();
                finish();
            } else if (msg.what == DOWN_FAILED) {
                Utils.showShortToast(MyApplication.getContext(), "下载失败");
                finish();
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downlod);
        ActivityColleror.addActivitymain(this);
        setFinishOnTouchOutside(false);
        apkUrl = getIntent().getStringExtra("downloadUrl");
        apkName = getIntent().getStringExtra("apkName");
        // 安装完成后由 InitApkBroadCastReceiver 删除安装包
        InitApkBroadCastReceiver.apkName = apkName;
        progressBar = findViewById(R.id.downlod_progress);
        percent = findViewById(R.id.downlod_percent);
        findViewById(R.id.downlod_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interceptFlag = true;
                finish();
            }
        });
        download();
    }

    private void download() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apkFile = new File(UpdateManager.savePath, apkName);
                try {
                    if (!isInSavePath(apkFile)) {
                        throw new IOException("apk file name is not inside " + UpdateManager.savePath);
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                    conn.connect();
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    File dir = new File(UpdateManager.savePath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buf = new byte[1024];
                    int numread;
                    while (!interceptFlag && (numread = is.read(buf)) > 0) {
                        fos.write(buf, 0, numread);
                        count += numread;
                        if (length > 0) {
                            progress = (int) (((float) count / length) * 100);
                            handler.sendEmptyMessage(DOWN_UPDATE);
                        }
                    }
                    fos.close();
                    is.close();
                    if (!interceptFlag) {
                        handler.sendEmptyMessage(DOWN_OVER);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (!interceptFlag) {
                        handler.sendEmptyMessage(DOWN_FAILED);
                    }
                }
            }
        }).start();
    }

    private void installApk() {
        File file = new File(UpdateManager.savePath, apkName);
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            data = FileProvider.getUriForFile(this, "com.example.administrator.bangya.fileprovider", file);
        } else {
            data = Uri.fromFile(file);
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private static boolean isInSavePath(File file) {
        try {
            String base = new File(UpdateManager.savePath).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        ActivityColleror.removeActivitymain(this);
    }
}
