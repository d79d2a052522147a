package com.example.administrator.bangya.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 头像：从相册结果取文件、调系统裁剪（请求码 3021）、取裁剪结果；缩放图片
 */
public class ImageUtils {

    /**
     * 裁剪结果的请求码
     */
    public static final int PHOTO_CROP = 3021;

    private static final String AUTHORITY = "com.example.administrator.bangya.fileprovider";

    /**
     * 最近一次裁剪输出的文件
     */
    private static File croppedFile;

    /**
     * 相册返回的 Intent 里的图片文件
     */
    public static File getPhotoFromResult(Activity activity, Intent data) {
        Uri uri = data.getData();
        String path = Utils.getPath(activity, uri);
        if (path == null) {
            return null;
        }
        return new File(path);
    }

    /**
     * 调系统裁剪，裁成 1:1，结果在 onActivityResult(3021) 里用 getCroppedImage() 取
     */
    public static void doCropPhoto(Activity activity, File file) {
        if (file == null) {
            return;
        }
        File dir = activity.getExternalCacheDir();
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        croppedFile = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        Uri input;
        Uri output;
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            input = FileProvider.getUriForFile(activity, AUTHORITY, file);
            output = FileProvider.getUriForFile(activity, AUTHORITY, croppedFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            input = Uri.fromFile(file);
            output = Uri.fromFile(croppedFile);
        }
        intent.setDataAndType(input, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, output);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setClipData(android.content.ClipData.newRawUri("output", output));
        }
        try {
            activity.startActivityForResult(intent, PHOTO_CROP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 裁剪后的图片路径；没有裁剪结果时为 null
     */
    public static String getCroppedImage() {
        if (croppedFile != null && croppedFile.exists() && croppedFile.length() > 0) {
            return croppedFile.getPath();
        }
        return null;
    }

    /**
     * 把图片缩放到 newWidth x newHeight
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }
}
