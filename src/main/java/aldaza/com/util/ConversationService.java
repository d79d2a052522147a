package aldaza.com.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import aldaza.osp.android.R;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Foreground service that keeps a heartbeat alive, playing a looping silent track and checking the
 * link every 5 seconds.
 */
public class ConversationService extends Service {
    private static final String TAG = ConversationService.class.getSimpleName();

    private MediaPlayer mMediaPlayer;
    private String mClientID;
    private Timer timer;
    private int xxx;


    /**
     * Runs on the Timer thread, so it only bumps the counter and hands the check to the handler.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            GNSocket.link_status_count++ ;
            handler.sendEmptyMessage(1);
        }
    } ;

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if(msg.what == 1){

                updateNotification();
                // The socket side sets link_status back to true on a reply. Since this resets the
                // count to 0, the link counts as alive if a reply came within 3 ticks, about 15
                // seconds.
                if(GNSocket.link_status && (GNSocket.link_status_count <= 3)){//正常相应
                    GNSocket.link_status = false;
                    GNSocket.link_status_count = 0;
                    GNSocket.SendMsgByStun (mClientID,0, "header:heartbeat2",17);
                }else{//链路断开

                    // After cancel the timer cannot be rescheduled, so the heartbeat stays stopped
                    // until onStartCommand creates a new Timer.
                    timer.cancel();//取消定时器

                    EventBus.getDefault().post(new LInkNot());


                }
            }
            return false;
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();


        mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.silent);
        // Looping keeps the player running for the whole service lifetime.
        mMediaPlayer.setLooping(true);//设置循环播放
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "onBind");
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        startnot("远程服务已开启...");
        // A START_STICKY restart may deliver a null intent, in which case no client id is read.
        if (intent != null) {
            mClientID = intent.getStringExtra("mClientID");
        }



        new Thread(new Runnable() {
            @Override
            public void run() {

                startPlayMusic();

                GNSocket.link_status = true;
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                // First tick fires at once, then every 5000 ms. A TimerTask can only be scheduled
                // once, so each call schedules a fresh task that delegates to timerTask.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timerTask.run();
                    }
                }, 0, 5000);

            }
        }).start();


        return super.onStartCommand(intent, flags, startId);
    }


    public Notification startnot(String content){

        Notification notification = null;
        Intent backtomainintent = getApplicationContext().getPackageManager().
                getLaunchIntentForPackage("com.example.administrator.bangya");
        // FLAG_CANCEL_CURRENT replaces the previous pending intent on every refresh, which happens
        // every 5 seconds.
        PendingIntent backtomainpendingintent = PendingIntent.getActivity(
                this,0, backtomainintent,PendingIntent.FLAG_CANCEL_CURRENT);

        // API 26+ requires a channel; re-creating an existing channel is harmless.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

            NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel  notificationChannel = new NotificationChannel("远程服务","主服务", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);

            notification = new NotificationCompat.Builder(this, "远程服务")
                    .setContentTitle("主服务")
                    .setContentText(content)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.icon_log)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_log))
                    .setContentIntent(backtomainpendingintent)
                    .build();

        }else{

            notification = new Notification.Builder(this)
                    .setContentTitle("主服务")
                    .setContentText(content)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.icon_log)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_log))
                    .setPriority(Notification.PRIORITY_LOW)
                    .setContentIntent(backtomainpendingintent)
                    .build();
        }
        // The fixed id 1001 means each call replaces the same notification instead of adding
        // another.
        startForeground(1001,notification);
        return notification;
    }

    /**
     * 更新通知栏信息
     */
    private void updateNotification() {


        startnot("远程服务已开启...");
    }


    /**
     * 开始播放音乐
     */
    private void startPlayMusic() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    /**
     * 停止播放音乐
     */
    private void stopPlayMusic() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy");

        handler.removeCallbacksAndMessages(null);
        // timer is only assigned on the background thread in onStartCommand, so it may still be
        // null if the service is destroyed before that runs.
        timer.cancel();//取消定时器
        
        stopPlayMusic();
        super.onDestroy();
    }
}
