/*
 * Holds at most one process-wide partial wake lock in a static field. requestWakeLock creates and
 * acquires it only when none is held, and releaseWakeLock releases it and clears the field so a
 * later request builds a new one.
 */
package aldaza.com.util;

import android.content.Context;
import android.os.PowerManager;

public class GNLocationWakeLock
{
	private static PowerManager.WakeLock wakeLock;

	/**
	 * requestWakeLock 请求锁住CPU运行状态
	 */
	public static void requestWakeLock(Context context)
	{
		if (wakeLock == null)
		{
			PowerManager pm = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(
					PowerManager.PARTIAL_WAKE_LOCK
							| PowerManager.ON_AFTER_RELEASE, "LocationService");
			if (wakeLock != null)
			{
				wakeLock.acquire();
			}
		}
	}

	public static void releaseWakeLock()
	{
		if (wakeLock != null)
		{
			wakeLock.release();
			wakeLock = null;
		}
	}

}
