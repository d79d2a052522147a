/*
 * Sets launcher badge counts on two device makers' phones, chosen by Build.MANUFACTURER. One path
 * writes an absolute count through a launcher content provider; the other writes a running counter
 * onto each notification by reflection. A single shared instance keeps the first Context it was
 * given, the counter, and a flag that stops provider calls once one has failed.
 */
package com.example.administrator.bangya.im.manager;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BadgeManager {

    private Context context;
    /**
     * Next count handed out by badgeXiaomi; starts at 1 and clearXiaomiBadge sets it back to 1.
     */
    private int badge = 1;

    private boolean mIsSupportedBade = true;

    private static BadgeManager badgeManager;

    private BadgeManager(Context context) {
        this.context = context;
    }

    public static BadgeManager getInstance(Context context) {
        if (badgeManager == null) {
            badgeManager = new BadgeManager(context);
        }
        return badgeManager;
    }

    public void updateBadgeOnly(int badgeCount) {
        if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
            huawei(badgeCount);
        }
    }

    public void badgeXiaomi(Notification notification) {
        // Taken and incremented before the manufacturer check, so the counter advances on every
        // device: successive calls send 1, 2, 3 until cleared.
        int badgeCount = badge++;
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            try {
                // These members are looked up by name; where they do not exist the exception is
                // printed and the notification is left as it was.
                Field extraNotificationField = notification.getClass().getDeclaredField("extraNotification");
                Object extraNotification = extraNotificationField.get(notification);
                Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
                method.invoke(extraNotification, badgeCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("NewApi")
    private void huawei(int badgeCount) {
        // Once a provider call has thrown, every later call returns here without trying again.
        if (mIsSupportedBade == false) {
            return;
        }
        try {
            // "class" names the launcher activity of the app
            Bundle extra = new Bundle();
            extra.putString("package", "com.example.administrator.bangya");
            extra.putString("class", "com.example.administrator.bangya.bootpage.BootPage");
            extra.putInt("badgenumber", badgeCount);
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extra);
        } catch (Exception e) {
            e.printStackTrace();
            mIsSupportedBade = false;
        }
    }

    public void clearXiaomiBadge() {
        badge = 1;
    }
}
