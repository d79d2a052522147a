/*
 * Deletes the downloaded installer from the shared Download folder whenever the system reports a
 * package being added, removed or replaced. The file name comes from the static apkName, which
 * UpdateManager's constructor sets. Until an UpdateManager exists, nothing is deleted.
 */
package com.example.administrator.bangya.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class InitApkBroadCastReceiver extends BroadcastReceiver {
    /**
     * Shared with UpdateManager. While it is null or blank, removeFile returns false and no toast
     * appears.
     */
    public static String apkName;//当前下载apk的名字
    public InitApkBroadCastReceiver(){

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())){
            if(removeFile(apkName)){
                Toast.makeText(context, "安装包删除完成", Toast.LENGTH_SHORT).show();
            }
        }
        if(Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())){
            if(removeFile(apkName)){
                Toast.makeText(context, "安装包删除完成", Toast.LENGTH_SHORT).show();
            }
        }
        // All three actions run the same deletion. The toast shows only when File.delete returned
        // true, so a file that is already gone stays silent.
        if(Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())){
            if(removeFile(apkName)){
                Toast.makeText(context, "安装包删除完成", Toast.LENGTH_SHORT).show();
            }
        }
    }
    public File getPathFile(String pathName){
        return new File("/sdcard/Download/", pathName);
    }

    /**
     * 删除已经安装的文件，即apk文件
     * */
    public boolean removeFile(String pathName){
        if(pathName == null || pathName.trim().length() == 0){
            return false;
        }
        File file = getPathFile(pathName);
        // Both paths are canonicalized before comparing, so a name such as "../a.apk" resolves
        // outside /sdcard/Download/ and is not deleted.
        if (!isInDownloadDir(file)) {
            return false;
        }
        return file.delete();
    }

    private static boolean isInDownloadDir(File file) {
        try {
            String base = new File("/sdcard/Download/").getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
