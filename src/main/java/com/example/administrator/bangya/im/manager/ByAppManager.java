/*
 * Counts started activities, as reported by callers of onActivityStarted and onActivityStopped, to
 * tell whether the app is visible.
 */
package com.example.administrator.bangya.im.manager;

public class ByAppManager {

    /**
     * Number of currently started activities
     */
    private int onStartActivityCount = 0;

    private static ByAppManager activityManager;

    private ByAppManager() {
    }

    public static ByAppManager getInstance() {
        if (activityManager == null) {
            activityManager = new ByAppManager();
        }
        return activityManager;
    }

    public boolean isAppBackground() {
        if (onStartActivityCount == 0) {
            return true;
        }
        return false;
    }

    public boolean isAppForeground() {
        // True only at exactly one started activity: with two, both this and isAppBackground
        // return false.
        if (onStartActivityCount == 1) {
            return true;
        }
        return false;
    }

    public void onActivityStarted() {
        onStartActivityCount++;
    }

    public void onActivityStopped() {
        onStartActivityCount--;
    }
}
