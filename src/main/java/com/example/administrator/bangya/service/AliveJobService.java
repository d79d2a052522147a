/*
 * Runs as a scheduled job that, each time the system starts it, posts the job's parameters to a
 * main-thread Handler. The handler relaunches MainActivity in a new task when SystemUtils reports
 * the app package as not alive, then ends the job without asking for a reschedule. onStartJob
 * stores the running instance in a static field that isJobServiceAlive checks, and onStopJob drops
 * any check still queued.
 */
package com.example.administrator.bangya.service;

import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.administrator.bangya.MainActivity;
import com.example.administrator.bangya.keeputils.SystemUtils;

/**
 * 使用JobService保活
 */
public class AliveJobService extends JobService {
    private static final String TAG = "KeepAliveService";
    private static volatile Service mKeepAliveService = null;
    private static final int MESSAGE_ID_TASK = 0x01;
    /**
     * Built while the service is constructed, so it runs on the main thread's looper; message.obj
     * must hold the JobParameters passed in by onStartJob so that jobFinished closes the right
     * job.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            //如果 未存活 弹出主页面
            if (SystemUtils.isAPPALive(getApplicationContext(), "com.example.administrator.bangya")) {

            } else {
                Intent intentgr = new Intent(getApplicationContext(), MainActivity.class);
                // A Service context has no activity task of its own, so NEW_TASK is required for
                // startActivity to succeed from here.
                intentgr.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentgr);
            }
            jobFinished((JobParameters) message.obj, false);
            return true;
        }
    });

    /**
     * 用于判断服务是否开启
     *
     * @return true 在运行 false 服务被杀死
     */
    public static boolean isJobServiceAlive() {
        // The field is set only in onStartJob, so this reports true once a job has started in this
        // process.
        return mKeepAliveService != null;
    }

    /**
     * 当系统执行我们的任务的时候会回调这里。这里执行完了之后需要调用 jobFinished()方法告知执行结果。
     * 由于JobService也是由主线程调度的，因此不能在这里做耗时操作。
     *
     * @param jobParameters 任务参数
     * @return false 代表 当前无活动任务 不需要再进行任务 true 代表 当前仍有活动继续执行
     */
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.d(TAG, "KeepAliveService----->" + "JobService服务被启动...");
        //记录服务启动
        mKeepAliveService = this;
        //发送handler执行任务
        Message message = Message.obtain(mHandler, MESSAGE_ID_TASK, jobParameters);
        mHandler.sendMessage(message);
        // Returning true keeps the job open until the handler calls jobFinished.
        return true;
    }


    /**
     * 系统停止任务时会执行这里 用于结束服务
     *
     * @param jobParameters 任务参数
     * @return false 不重新安排任务
     */
    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        mHandler.removeMessages(MESSAGE_ID_TASK);
        Log.d(TAG, "KeepAliveService----->" + "JobService服务被关闭");
        return false;
    }

}
