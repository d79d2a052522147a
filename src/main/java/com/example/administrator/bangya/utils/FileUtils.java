package com.example.administrator.bangya.utils;

import android.os.Environment;

import java.io.File;

/**
 * 拍照、选图时的临时图片目录
 */
public class FileUtils {

    public static String SDPATH = Environment.getExternalStorageDirectory() + "/Photo_LJ/";

    /**
     * 清空临时图片目录
     */
    public static void deleteDir() {
        File dir = new File(SDPATH);
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
