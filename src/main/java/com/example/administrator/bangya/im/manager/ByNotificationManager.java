/*
 * Posts chat notifications and clears them through a single shared instance. updateNotification2
 * builds a notification that opens the given Intent. On Android O and later the channel governs
 * the notification, and for two specific channels the app also plays the default sound and
 * vibrates itself, following stored per-chat settings. On older versions the channel id picks a
 * bundled ringtone or applies those same settings. Notifications with id 8 also carry a badge
 * count from BadgeManager, and clearAll cancels everything and resets that count.
 */
package com.example.administrator.bangya.im.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import androidx.core.app.NotificationManagerCompat;

import com.example.administrator.bangya.R;
import com.example.administrator.bangya.im.utils.SpHelper;

public class ByNotificationManager {

    /**
     * Incremented for every PendingIntent, so each notification gets a distinct one and
     * FLAG_CANCEL_CURRENT does not cancel the Intent of an older notification.
     */
    private int requestCode = 0;
    private Context context;
    private final NotificationManager notificationManager;

    private Vibrator vibrator;

    private static ByNotificationManager byNotificationManager;

    private ByNotificationManager(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static ByNotificationManager getInstance(Context context) {
        if (byNotificationManager == null) {
            byNotificationManager = new ByNotificationManager(context);
        }
        return byNotificationManager;
    }

    public void clearAll() {
        notificationManager.cancelAll();
        BadgeManager.getInstance(context).clearXiaomiBadge();
    }

    public void updateNotification2(Intent intent, String title,
                                    String text, int notiId, String channelId, String nickname, String anyChatId) {
        PendingIntent pIntent = PendingIntent.getActivity(context,
                requestCode++, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationManager.cancel(notiId);
        Notification.Builder mBuilder = new Notification.Builder(context);
        mBuilder.setContentTitle(title).setContentText(text)
                .setSmallIcon(R.drawable.icon_log)
                .setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(pIntent).setAutoCancel(true);

        // Per-chat preferences keyed by anyChatId and nickname, read once and used by both the O+
        // and the older branch.
        boolean isNoticeSound = SpHelper.getInstance(context).getNotificationSound(anyChatId, nickname);
        boolean isNoticeVibration = SpHelper.getInstance(context).getNotificationVibration(anyChatId, nickname);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.setChannelId(channelId);
            if (channelId.equals("\u666e\u901a\u901a\u77e5\u6d88\u606f") || channelId.equals("\u666e\u901a\u901a\u77e5")) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && !NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                    // notifications are disabled: stay silent

                } else {
                    if (isNoticeSound) {
                        playSound();
                    }
                    if (isNoticeVibration) {
                        playVibration();
                    }
                }
            }
        } else {
            // These two channel ids always get a bundled ringtone regardless of the stored sound
            // setting, and their vibration is left at the builder default.
            if (channelId.equals("help_tooth_new_notice_come")) {
                Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notice_ring);
                mBuilder.setSound(soundUri);
            } else if (channelId.equals("help_tooth_new_call_come")) {
                Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.call_come_ring);
                mBuilder.setSound(soundUri);
            } else {
                if (isNoticeSound) {
                    mBuilder.setDefaults(Notification.DEFAULT_SOUND);
                } else {
                    mBuilder.setSound(null);
                }
                if (isNoticeVibration) {
                    // Timings in milliseconds: wait 100, vibrate 200, pause 300.
                    long[] vibrationPattern = {100L, 200L, 300L};
                    mBuilder.setVibrate(vibrationPattern);
                } else {
                    mBuilder.setVibrate(null);
                }
            }
        }
        Notification notification = mBuilder.build();
        // The badge is written into the built Notification before notify, so the count goes out
        // with it.
        if (notiId == 8) {
            BadgeManager.getInstance(context).badgeXiaomi(notification);
        }
        notificationManager.notify("", notiId, notification);
    }

    private void playSound() {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
        // null where the device has no notification sound (set to none)
        if (ringtone != null) {
            ringtone.play();
        }
    }

    private void playVibration() {
        // Fetched once and cached for later calls.
        if (vibrator == null) {
            vibrator = (Vibrator) context
                    .getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator != null) {
            long[] pattern = {100L, 200L, 300L};
            // Repeat index -1 plays the pattern once instead of looping.
            vibrator.vibrate(pattern, -1);
        }
    }
}
