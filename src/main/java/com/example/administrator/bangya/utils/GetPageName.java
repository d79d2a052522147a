package com.example.administrator.bangya.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.example.administrator.bangya.MyApplication;

/**
 * 应用版本
 */
public class GetPageName {

    /**
     * 版本名，如 "4.12.25"
     */
    public static String packageName() {
        try {
            PackageManager manager = MyApplication.getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(MyApplication.getContext().getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
