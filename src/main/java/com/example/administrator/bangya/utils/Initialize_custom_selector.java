/*
 * Offers camera capture, album picking or cancel in a popup, and puts each choice behind a
 * runtime-permission check on the held activity. initPhoto wires the popup. The camera button goes
 * to takePhoto1, which either requests CAMERA and storage or calls takeCamera. The album button
 * goes to takePhone, which either requests storage or opens AlbumActivity. Results return to the
 * activity's own result callbacks under the request codes declared here.
 */
package com.example.administrator.bangya.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.visittask.AlbumActivity;
import com.king.photo.util.Bimp;

import java.io.File;

/**
 * 初始化自定义图片选择器的布局
 */
public class Initialize_custom_selector {

	Activity context;
	public static final int REQUEST_CODE_TAKE_PHOTO = 8;
	public static final int TAKE_PICTURE_TO = 2;
	/**
	 * Serves as takePhone's storage-permission request code and also as AlbumActivity's request
	 * code, so both results arrive as 6.
	 */
	public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 6;
	PopupWindow pop;
	LinearLayout ll_popup;
	View view;
	/**
	 * Set by takeCamera on each capture and static, so the latest photo's file and path can still
	 * be read after the camera activity returns.
	 */
	public static File takePhotoFile;
	public static String filePath;
	public String SDPATH = Environment.getExternalStorageDirectory() + "/Photo_LJ/";

    public Initialize_custom_selector(PopupWindow pop, LinearLayout ll_popup, View view , Activity context) {//构造方法
		super();
		this.pop = pop;
		this.ll_popup = ll_popup;
		this.view = view;
        this.context=context;
	}

	/**
	 * Configures and wires the popup but does not show it, so the caller shows it afterwards. Each
	 * action dismisses the popup and clears ll_popup's animation.
	 */
	public void initPhoto() {
		pop.setWidth(WindowManager.LayoutParams.FILL_PARENT);
		pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable()); // 要为popWindow设置一个背景才有效
		pop.setFocusable(true); // 设置popWindow可聚焦
		pop.setOutsideTouchable(true); // 设置popWindow弹出窗体可点击
		pop.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new OnClickListener() {//照相
			public void onClick(View v) {
				takePhoto1();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {//从手机相册挑选
			public void onClick(View v) {
				takePhone();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}


    public void takePhone() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_CALL_PHONE);
        } else {
            //清空选择的图片
            for (int i = Bimp.tempSelectBitmaps.size(); i > 0; i--) {
                // Removing from the last index down to 0 empties Bimp.tempSelectBitmaps, so the
                // album opens with nothing preselected. With 3 entries it removes index 2, then 1,
                // then 0.
                Bimp.tempSelectBitmaps.remove(i - 1);
            }
            Intent intent = new Intent(context, AlbumActivity.class);
            context.startActivityForResult(intent, MY_PERMISSIONS_REQUEST_CALL_PHONE);
            context.overridePendingTransition(R.anim.activity_translate_in,
                    R.anim.activity_translate_out);

        }

    }

    private void takeCamera() {
        // The file is named by the current time in milliseconds plus .jpg, so captures made at
        // different moments get separate files.
        filePath = getFilePath(System.currentTimeMillis() + ".jpg");

        // 这样存到xmppIm/allfiles目录下
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePhotoFile = new File(filePath);
        // With EXTRA_OUTPUT the camera writes the full image into this file, so the photo should
        // be read from takePhotoFile rather than from the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takePhotoFile));
        context.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    /**
     * Creates the allfiles directory, with any missing parents, when it is absent and returns the
     * absolute path of filename inside it.
     */
    private String getFilePath(String filename) {
        String dirpath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(dirpath + "/aldaza/xmppIm/allfiles");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/" + filename;
    }

    /**
     * Opens the camera only when both permissions are already granted. If either is missing it
     * requests both together under TAKE_PICTURE_TO and opens nothing on this call.
     */
    public void takePhoto1() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
            takeCamera();
        } else {
            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    TAKE_PICTURE_TO);

        }
	}

}
