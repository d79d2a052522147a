/*
 * Holds the current Activity in one eagerly created process-wide instance; callers store it with
 * setCurrentActivity and read it back with getCurrentActivity.
 */
package aldaza.com.util;

import android.app.Activity;
import android.os.Build;

import java.lang.ref.WeakReference;

public class MyActyManager {
	private static MyActyManager sInstance = new MyActyManager();
	/**
	 * Held weakly so that the stored Activity can still be garbage-collected.
	 */
	private WeakReference<Activity> sCurrentActivityWeakRef;

	private MyActyManager() {

	}

	public static MyActyManager getInstance() {
		return sInstance;
	}

	/**
	 * Returns null when nothing was stored or the Activity was collected, and on API 17 and above
	 * also when it has already been destroyed.
	 */
	public Activity getCurrentActivity() {
		Activity currentActivity = null;
		if (sCurrentActivityWeakRef != null) {
			currentActivity = sCurrentActivityWeakRef.get();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				if (currentActivity != null && currentActivity.isDestroyed()) {
					currentActivity = null;
				}
			}
		}
		return currentActivity;
	}

	public void setCurrentActivity(Activity activity) {
		sCurrentActivityWeakRef = new WeakReference<Activity>(activity);
	}


}
