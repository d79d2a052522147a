/*
 * Keeps the process in the foreground by showing a notification when the service is created and
 * looping a bundled silent audio clip. onCreate enters the foreground state and prepares the
 * player, onStartCommand starts playback on a new thread on every start request, and onDestroy
 * stops it. All three callbacks share the mMediaPlayer field.
 */
package com.example.administrator.bangya.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

import com.example.administrator.bangya.R;

//播放无声音乐
public class PlayerMusicServicebangya extends Service {

    private static final String TAG = "PlayerMusicServicebangya";

    /**
     * Set in onCreate; the start and stop helpers skip their call while it is null.
     */
    private MediaPlayer mMediaPlayer;

    public PlayerMusicServicebangya() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service must be in the foreground with a notification before the looping playback
        // starts; from Android 8 on that notification needs a channel and a small icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("101", "后台运行", NotificationManager.IMPORTANCE_LOW));
            startForeground(1, new Notification.Builder(this, "101").setSmallIcon(R.drawable.icon_log).build());
        } else {
            startForeground(1, new Notification());
        }
        //准备一首无声音乐
        mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.silent);
        //循环播放
        mMediaPlayer.setLooping(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses every bind request, so the service only runs as a started
        // service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                startPlayMusic();
            }
        }).start();
        // START_STICKY asks the system to recreate the service after killing it and to call
        // onStartCommand again, possibly with a null intent; this method never reads the intent.
        return START_STICKY;
    }



    private void startPlayMusic() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    private void stopPlayMusic() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayMusic();
    }
}
