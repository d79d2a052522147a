/*
 * Offers an update in a dialog, downloads the APK into /sdcard/Download/ on a background thread,
 * and opens the system installer when the download ends. Control runs from showNoticeDialog
 * through the confirm button into showDownloadDialog, which starts the download thread. That
 * thread reports through mHandler, which moves the progress bar and finally calls installApk. The
 * progress and interceptFlag fields are shared between the download thread and the handler's
 * thread. The constructor also hands apkName to InitApkBroadCastReceiver so the file can be
 * removed after installation.
 */
package com.example.administrator.bangya.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.example.administrator.bangya.MyApplication;
import com.example.administrator.bangya.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateManager {
	/* 下载中 */
	private static final int DOWN_UPDATE = 1;
	/* 下载结束 */
	private static final int DOWN_OVER = 2;

	private Activity mContext;
	// 文件保存路径
	public static final String savePath = "/sdcard/Download/";
	/* 更新进度条 */
	private ProgressDialog progressDialog;
	private Dialog noticeDialog;

	private int progress;
	private Thread downLoadThread;
	// 提示语
	private String updateMsg = "有最新的软件包哦，亲快下载吧~";
	/**
	 * Set by the progress dialog's cancel button. The download loop checks it after each chunk and
	 * then stops without sending DOWN_OVER, so no install starts.
	 */
	private boolean interceptFlag = false;
	private String apkName;
	private String apkUrl;
	private String file_introduce;

	/**
	 * Built with the default constructor, so it runs on the looper of the thread that creates this
	 * object. The dialog calls inside need that to be the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DOWN_UPDATE:
					progressDialog.setProgress(progress);
					break;
				case DOWN_OVER:
					progressDialog.dismiss();
					installApk();
					break;
				default:
					break;
			}
		}
	};

	public UpdateManager(Activity context, String apkUrl, String apkName, String file_introduce) {
		this.mContext = context;
		this.apkUrl = apkUrl;
		this.apkName = apkName;
		this.file_introduce = file_introduce;
		InitApkBroadCastReceiver.apkName = apkName;
	}

	// 外部接口让主Activity调用
	public void showNoticeDialog() {

		// 加载dialog的布局
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.upgrade_dialog, null);

		// 得到加载view的布局
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setView(view);
		noticeDialog = builder.create();
		noticeDialog.setCancelable(false);
		noticeDialog.show();
		Window window = noticeDialog.getWindow();
		// 设置高度宽度
        Display display = mContext.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog width is 90% of the display width, e.g. 1080 px gives 972.
        params.width = (int) ((double) (display.getWidth()) * 0.9);
        window.setAttributes(params);

        TextView title = (TextView) view.findViewById(R.id.beta_title);
        title.setText(MyApplication.getContext().getString(R.string.app_name)+apkName);
		TextView content = (TextView) view.findViewById(R.id.beta_upgrade_feature);
        content.setText(file_introduce);
        // 取消
        TextView btn_cancel = (TextView) view.findViewById(R.id.beta_cancel_button);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
            }
        });
        // 确定
        TextView btn_confirm = (TextView) view.findViewById(R.id.beta_confirm_button);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 更新
                noticeDialog.dismiss();
                // The notice closes first, then the progress dialog opens and the download starts.
                showDownloadDialog();
            }
        });

	}

	private void showDownloadDialog() {
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setTitle("下载升级");
		progressDialog.setMessage("loading...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
		progressDialog.setMax(100);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					interceptFlag = true;
					dialog.dismiss();
				}
			});
		progressDialog.setCancelable(false);
		progressDialog.show();
		downloadApk();
	}

	private void downloadApk() {
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// The target is checked before any connection opens. A name that resolves outside
				// the save folder throws and is only logged, so nothing is downloaded.
				if (!isInSavePath(new File(savePath, apkName))) {
					throw new IOException("apk file name is not inside " + savePath);
				}
				URL url = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url
					.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				File file = new File(savePath);
				if (!file.exists()) {
					file.mkdir();
				}
				File ApkFile = new File(savePath, apkName);
				FileOutputStream fos = new FileOutputStream(ApkFile);
				int count = 0;
				byte buf[] = new byte[1024];
				do {
					int numread = is.read(buf);
					count += numread;
					// Percentage of bytes read against the Content-Length, e.g. 512000 of 1024000
					// gives 50.
					progress = (int) (((float) count / length) * 100);
					// 更新进度
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					// A read of zero or less marks the end of the stream. DOWN_OVER then makes the
					// handler dismiss the dialog and call installApk.
					if (numread <= 0) {
						// 下载完成通知安装
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					fos.write(buf, 0, numread);
				} while (!interceptFlag);// 点击取消就停止下载.

				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * 下载完成后自动安装apk
	 *
	 */
	private void installApk() {
		String apkFile = savePath + apkName;
		File file = new File(apkFile);
		// The location and existence are checked again. If either check fails, the method returns
		// without opening the installer.
		if (!isInSavePath(file) || !file.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri data;
		// From Android N on, a content URI from the FileProvider with this authority is used
		// together with a read grant. Older versions get a plain file URI.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			data = FileProvider.getUriForFile(mContext, "com.example.administrator.bangya.fileprovider", file);
		} else {
			data = Uri.parse("file://" + file.toString());
		}
		intent.setDataAndType(data, "application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

	/**
	 * The base ends with a separator after canonicalizing, so a sibling path such as
	 * /sdcard/Downloads/x is not counted as inside.
	 */
	private static boolean isInSavePath(File file) {
		try {
			String base = new File(savePath).getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
}
