/*
 * Schedules one broadcast to this package after a delay, with every call using the same
 * PendingIntent so a new alarm replaces the previous one.
 */
package com.baidu.xclient.gdid.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.baidu.xclient.gdid.PackageProvider;
import com.baidu.xclient.gdid.util.ExceptionLogger;

public class AlarmScheduler {

	public static long MINUTE_MS = 60000L;
	public static long HOUR_MS = 3600000L;
	public static long DAY_MS = 86400000L;

	// Replaces any pending alarm with a one-shot broadcast after the given delay.
	public static void scheduleAlarm(Context context, long delayMillis) {
		// A zero or negative delay returns early and leaves any alarm that is already set in
		// place.
		if (delayMillis <= 0) {
			return;
		}
		try {
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

			Intent intent = new Intent(AlarmAction.ACTION);
			intent.setPackage(PackageProvider.getInstance().getPackageName(context));
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 100, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			// Fixed request code 100, the same action and the same package make this PendingIntent
			// match the earlier one, so cancel removes the old alarm before the new one is set.
			alarmManager.cancel(pendingIntent);
			alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, pendingIntent);
		} catch (Throwable throwable) {
			ExceptionLogger.log(throwable);
		}
	}
}
