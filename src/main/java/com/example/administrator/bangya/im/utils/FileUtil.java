package com.example.administrator.bangya.im.utils;

import android.app.Activity;
import android.net.Uri;

import java.text.DecimalFormat;

import aldaza.com.util.GNUtilFunction;

/**
 * File sizes as text, and the file path behind a picked content Uri.
 */
public class FileUtil {

    /**
     * For example 0 gives "0B", 1536 gives "1.50KB", 3145728 gives "3.00MB".
     */
    public static String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (fileS <= 0) {
            return "0B";
        }
        if (fileS < 1024) {
            return fileS + "B";
        } else if (fileS < 1048576) {
            return df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            return df.format((double) fileS / 1048576) + "MB";
        } else {
            return df.format((double) fileS / 1073741824) + "GB";
        }
    }

    public static String getImagePathFromUriAfter19(Activity activity, Uri uri) {
        return GNUtilFunction.getImagePathFromUriAfter19(activity, uri);
    }
}
