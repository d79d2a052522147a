/*
 * Reports whether a process with the given name is running by scanning ActivityManager's list of
 * running app processes.
 */
package com.example.administrator.bangya.keeputils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SystemUtils {

    public static boolean isAPPALive(Context context, String PACKAGE_NAME) {
        boolean isAPPRunning = false;
        //获取activity管理者对象
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //获取正在运行的进程列表
        List<ActivityManager.RunningAppProcessInfo> taskList = am.getRunningAppProcesses();
        //按进程名与传入的名称比较
        for (ActivityManager.RunningAppProcessInfo app_process : taskList){
            // The whole process name must match, so a sub-process named like "package:suffix" does
            // not count.
            if(PACKAGE_NAME.equals(app_process.processName)) {
                isAPPRunning = true;
                break;
            }
        }
        // False when no process in the list matches.
        return isAPPRunning;
    }
}
